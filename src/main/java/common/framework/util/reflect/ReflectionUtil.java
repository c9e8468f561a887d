/*
 * A single static-call helper over java.lang.reflect that lets every lookup and invocation
 * exception reach the caller unchanged.
 */
package common.framework.util.reflect;

import java.lang.reflect.InvocationTargetException;

/**
 * Reflection helpers for platform classes that are not part of the public SDK.
 */
public class ReflectionUtil {
    /**
     * Calls the public static method of the named class with the given parameter types and
     * arguments and returns its result.
     */
    public static Object invokeStatic(String className, String methodName, Class<?>[] parameterTypes,
        Object[] args) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
        InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        // getMethod finds only public methods, inherited ones included; the null receiver works
        // only for static methods.
        return clazz.getMethod(methodName, parameterTypes).invoke(null, args);
    }
}
