/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties getters
 * through reflection. Each typed getter boxes its default and passes it to getProperty together
 * with the getter name and parameter type. When the class cannot be loaded, or the call fails with
 * a reflection error, the caller's default is returned.
 */
package device.identity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflect.spec.Reflector;

public class SystemPropertyReader {
    /**
     * Loaded once when the class initializes. If it is null, every getter returns its default
     * without trying reflection.
     */
    public static Class<?> SYSTEM_PROPERTIES_CLASS;

    static {
        try {
            SYSTEM_PROPERTIES_CLASS = Reflector.classForName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            SYSTEM_PROPERTIES_CLASS = null;
        }
    }

    public static String getString(String key, String defaultProp) {
        return (String) getProperty(key, defaultProp, "get", String.class);
    }

    public static boolean getBoolean(String key, boolean defaultProp) {
        // Boolean.TYPE picks the getter that takes a primitive boolean, and the boxed default is
        // unboxed when it is passed to that getter.
        return ((Boolean) getProperty(key, Boolean.valueOf(defaultProp), "getBoolean", Boolean.TYPE)).booleanValue();
    }

    public static int getInt(String key, int defaultProp) {
        return ((Integer) getProperty(key, Integer.valueOf(defaultProp), "getInt", Integer.TYPE)).intValue();
    }

    public static long getLong(String key, long defaultProp) {
        return ((Long) getProperty(key, Long.valueOf(defaultProp), "getLong", Long.TYPE)).longValue();
    }

    // Calls SystemProperties.<methodName>(key, defaultProp), falling back to defaultProp on any reflection failure.
    public static <T> T getProperty(String key, T defaultProp, String methodName, Class<?> type) {
        if (SYSTEM_PROPERTIES_CLASS == null) {
            return defaultProp;
        }
        try {
            Method m = Reflector.getPublicMethod(SYSTEM_PROPERTIES_CLASS, methodName, String.class, type);
            // The static method is called with a null receiver. Only the exception types listed
            // below are mapped to the default, and any others propagate to the caller.
            return (T) Reflector.invokeMethod(m, null, key, defaultProp);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            return defaultProp;
        }
    }
}
