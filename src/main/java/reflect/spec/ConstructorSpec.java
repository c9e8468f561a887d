/*
 * Describes a constructor by its class name and parameter types, given as Class objects or fully
 * qualified names, and resolves it only on demand through Reflector.classForName;
 * Reflector.newInstance caches the resolved result.
 */
package reflect.spec;

import java.lang.reflect.Constructor;

/**
 * 用文字描述的构造函数规范
 */
public class ConstructorSpec {
    /**
     * 构造方法所属类的全限定名
     */
    public String className;
    /**
     * 构造方法参数类型
     */
    public Object[] args;

    /**
     * 初始化构造函数规范
     *
     * @param className 构造方法所属类的全限定名
     * @param args      构造方法参数类型
     */
    public ConstructorSpec(String className, Object... args) {
        this.className = className;
        this.args = args;
    }

    /**
     * 创建构造函数
     *
     * @return 构造函数
     * @throws ClassNotFoundException 缺少相关类
     * @throws NoSuchMethodException  缺少相关方法
     */
    public Constructor<?> createConstructor() throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clz = Reflector.classForName(className);
        Class<?>[] argClasses = new Class<?>[args.length];
        // Each element of args becomes one parameter type, in order; an element that is neither a
        // Class nor a String leaves its slot null.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Class<?>) {
                argClasses[i] = (Class<?>) arg;
            } else if (arg instanceof String) {
                argClasses[i] = Reflector.classForName((String) arg);
            }
        }
        return clz.getConstructor(argClasses);
    }
}
