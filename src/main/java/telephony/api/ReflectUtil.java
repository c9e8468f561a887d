package telephony.api;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectUtil {
    /**
     * 日志标识
     */
    public static final String TAG = "ReflectUtil";

    /**
     * 获取类
     *
     * @param className 类名
     * @return 反射得到的 {@link Class} 对象, 出错时返回 {@code null} (匹配不到类或抛了异常)
     */
    public static Class<?> forName(String className) {
        // A null name returns null without logging.
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException: " + className);
        } catch (ExceptionInInitializerError e) {
            // Must stay ahead of the LinkageError catch, its superclass; the reverse order does
            // not compile.
            Log.e(TAG, "ExceptionInInitializerError: " + className);
        } catch (LinkageError e) {
            Log.e(TAG, "LinkageError: " + className);
        }

        return null;
    }

    /**
     * 获取公开方法
     *
     * @param clz        所属类
     * @param methodName 方法名
     * @param paramTypes 方法参数
     * @return 反射得到的方法, 出错时返回 {@code null} (类为空、找不到方法或安全异常)
     */
    public static Method getPublicMethod(Class<?> clz, String methodName, Class<?>... paramTypes) {
        // A null class gives null, so a missing manager class makes every lookup on it yield null
        // instead of throwing.
        if (clz == null) {
            return null;
        }
        try {
            return clz.getMethod(methodName, paramTypes);
        } catch (SecurityException e) {
            Log.w(TAG, "SecurityException: " + e.getCause());
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "NoSuchMethodException: " + methodName);
        }
        return null;
    }

    /**
     * 调用方法
     *
     * @param receiver     调用者
     * @param defaultValue 返回值为 {@code null} 或出错时的默认值
     * @param method       方法
     * @param args         参数
     * @return 调用方法得到的返回值, 或出错时的默认值
     */
    public static Object invokeWithDefault(Object receiver, Object defaultValue, Method method, Object... args) {
        // A missing method returns the default, so callers unboxing a primitive default never see
        // null.
        if (method == null) {
            return defaultValue;
        }
        try {
            AccessChecker.checkAccess(receiver, method);
            Object result = method.invoke(receiver, args);
            // A null result is also replaced by the default.
            return result != null ? result : defaultValue;
        } catch (IllegalAccessException e) {
            // Only these three are caught; a null receiver for an instance method makes invoke
            // throw NullPointerException, which reaches the caller.
            Log.e(TAG, "IllegalAccessException in invoke: " + e.getCause() + ", method: " + method.getName());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in invoke: " + e.getCause() + ", method: " + method.getName());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException in invoke: " + e.getCause() + ", method: " + method.getName());
        }
        return defaultValue;
    }

    /**
     * 调用方法
     *
     * @param receiver 调用者
     * @param method   方法
     * @param args     参数
     * @return 调用方法得到的返回值, 出错时返回 {@code null} (方法为空、访问、参数或调用目标异常)
     */
    public static Object invoke(Object receiver, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            AccessChecker.checkAccess(receiver, method);
            // Null stands both for a failure and for a method that really returned null.
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException: " + e.getCause() + ", method: " + method.getName());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException: " + e.getCause() + ", method: " + method.getName());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException: " + e.getCause() + ", method: " + method.getName());
        }
        return null;
    }
}
