package reflect.spec;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射方法
 */
public class Reflector {
    /**
     * 创建好的构造函数类
     */
    public static Map<String, Constructor<?>> constructors = new HashMap<>();
    /**
     * 用文字描述的构造函数规范类
     */
    public static Map<String, ConstructorSpec> constructorSpecs = new HashMap<>();

    /**
     * 创建类的实例
     *
     * @param className 注册构造方法时给它起的名字
     * @param args      构造方法的参数
     * @return 类的实例, 未注册时返回 {@code null}
     * @throws ClassNotFoundException    缺少相关类
     * @throws NoSuchMethodException     缺少相关方法
     * @throws InstantiationException    类是抽象类或接口
     * @throws IllegalAccessException    构造方法是私有的或跨包, 没有访问权限
     * @throws IllegalArgumentException  参数数量不符或类型不匹配
     * @throws InvocationTargetException 构造方法内发生异常
     */
    public static Object newInstance(String className, Object... args) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Constructors are built lazily: the first call for a name resolves its registered spec
        // and caches the result, and later calls reuse the cache.
        Constructor<?> constructor = constructors.get(className);
        if (constructor == null) {
            ConstructorSpec constructorSpec = constructorSpecs.get(className);
            if (constructorSpec != null) {
                constructor = constructorSpec.createConstructor();
                // Once cached, the constructor wins over the spec, so registering a new spec under
                // the same name after the first call has no effect.
                constructors.put(className, constructor);
            }
        }
        // A name with neither a cached constructor nor a spec returns null instead of throwing.
        return constructor != null ? constructor.newInstance(args) : null;
    }

    /**
     * 获取类的域的值
     *
     * @param field  域
     * @param object 包含该域的类实例, 若该域是静态域则应为 {@code null}
     * @return 域的值
     * @throws IllegalAccessException   域不能访问
     * @throws IllegalArgumentException object 不是有效的类实例
     */
    public static Object getFieldValue(Field field, Object object) throws IllegalAccessException, IllegalArgumentException {
        return field.get(object);
    }

    /**
     * 调用类的方法
     *
     * @param method 方法
     * @param object 包含该方法的类实例, 若该方法是静态的则应为 {@code null}
     * @param args   传入的参数
     * @return 该方法的返回值
     * @throws IllegalAccessException    方法不允许访问
     * @throws IllegalArgumentException  参数无效
     * @throws InvocationTargetException 调用方法的内部异常
     */
    public static Object invokeMethod(Method method, Object object, Object... args) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        return method.invoke(object, args);
    }

    /**
     * 根据全限定名获取类
     *
     * @param className 全限定名
     * @return 该名字对应的类
     * @throws ClassNotFoundException 缺少相关类
     */
    public static Class<?> classForName(String className) throws ClassNotFoundException {
        // Class.forName also runs the class's static initialisation on first load.
        return Class.forName(className);
    }

    /**
     * 获取公开域
     *
     * @param clz       类 {@link Class} 对象
     * @param fieldName 域名
     * @return 该名字对应的域
     * @throws NoSuchFieldException 缺少相关域
     */
    public static Field getPublicField(Class<?> clz, String fieldName) throws NoSuchFieldException {
        return clz.getField(fieldName);
    }

    /**
     * 获取公开方法
     *
     * @param clz        类 {@link Class} 对象
     * @param methodName 方法名
     * @param args       方法参数
     * @return 该名字和参数对应的方法
     * @throws ClassNotFoundException 缺少相关类
     * @throws NoSuchMethodException  缺少相关方法
     */
    public static Method getPublicMethod(Class<?> clz, String methodName, Object... args) throws ClassNotFoundException, NoSuchMethodException {
        // Each entry is a Class or a fully qualified class name; any other kind leaves its slot
        // null.
        Class<?>[] argClasses = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Class<?>) {
                argClasses[i] = (Class<?>) arg;
            } else if (arg instanceof String) {
                argClasses[i] = classForName((String) arg);
            }
        }
        // getMethod finds public methods, including inherited ones.
        return clz.getMethod(methodName, argClasses);
    }

    /**
     * 注册一个类的构造方法
     *
     * @param constructorName 给构造方法起的名字 (其实也是作为 constructors 的 key)
     * @param targetType      该构造方法所属类的全限定名
     * @param params          该构造方法的参数类型
     */
    public static void registerConstructor(String constructorName, String targetType, Object... params) {
        // Only stores the spec, replacing any earlier one of that name; the class is first
        // resolved in newInstance, so a wrong name surfaces there as ClassNotFoundException.
        constructorSpecs.put(constructorName, new ConstructorSpec(targetType, params));
    }
}
