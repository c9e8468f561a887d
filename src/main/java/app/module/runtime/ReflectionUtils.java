/*
 * Finds fields and methods by name through reflection and makes them accessible. The two find
 * methods start at the instance's runtime class and walk up the superclass chain. The get and set
 * helpers look only in the class they are given, then read or write the field.
 */
package app.module.runtime;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射工具：沿类层级查找字段和方法
 */
public class ReflectionUtils {
     /**
      * The most derived class that declares the name wins, so a subclass field hides a superclass
      * field with the same name. A null instance fails at getClass with a NullPointerException.
      */
     public static Field findDeclaredField(Object instance, String fieldName) throws NoSuchFieldException {
        Class<?> clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass(); // 继续查找父类
            }
        }
        // Reached once getSuperclass has returned null above Object, meaning no class in the chain
        // declares the name.
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + instance.getClass());
    }


    public static Method findDeclaredMethod(Object instance, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Class<?> clazz = instance.getClass();
        while (clazz != null) {
            try {
                // getDeclaredMethod needs the exact declared parameter types, so passing a
                // subclass of a parameter type finds nothing.
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass(); // 继续查找父类
            }
        }
        throw new NoSuchMethodException("Method " + methodName + " with parameters " +
                java.util.Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }

    /**
     * @param obj 如果字段是静态的，则此参数传递为空
     */
    public static Object getFieldValue(Object obj, Class<?> cls,String fieldName) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException
    {
        // Only cls itself is searched, not its superclasses, so an inherited field throws
        // NoSuchFieldException here.
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * @param obj 如果字段是静态的，则此参数传递为空
     * @param value 设置的值
     */
    public static void setFieldValue(Object obj, Class<?> cls,String fieldName,Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException
    {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }
}
