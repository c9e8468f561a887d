package app.device;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Get value from framework system property
 */
public class SystemPropertyUtil {

    public static class SystemPropertyInvoker {
        public static final String TAG = "SystemPropertiesInvoke";

        public static Method getMethod;

        public static Method getWithDefaultMethod;

        public static Method getLongMethod;

        public static Method getBooleanMethod;

        public static Method getIntMethod;

        public static Method setMethod;

        static {
            try {
                // Lookups run in order, so an exception at one leaves that Method and every later
                // one null. Each accessor below then falls back to its default.
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                getMethod = clazz.getMethod("get", String.class);
                getWithDefaultMethod = clazz.getMethod("get", String.class, String.class);
                getLongMethod = clazz.getMethod("getLong", String.class, long.class);
                getBooleanMethod = clazz.getMethod("getBoolean", String.class, boolean.class);
                getIntMethod = clazz.getMethod("getInt", String.class, int.class);
                setMethod = clazz.getMethod("set", String.class, String.class);
            } catch (Exception exception) {
                Log.e(TAG, "init SystemProperties Method error", exception);
            }
        }

        /**
         * get property, null if it can not be read
         *
         * @param key key, non null.
         * @return the value of key.
         */
        public static String getProperty(String key) {
            // Null when the method is unavailable or the call throws.
            String property = null;

            try {
                if (getMethod != null) {
                    property = (String) getMethod.invoke(null, key);
                }
            } catch (Exception exception) {
                Log.e(TAG, "Platform error: " + exception.toString());
            }

            return property;
        }

        /**
         *
         * get property or default
         *
         * @param key key, non null.
         * @param def default value.
         * @return the value of key.
         */
        public static String getPropertyOrDefault(String key, String def) {
            // def is returned both when the method is unavailable and when the call throws.
            String property = def;

            try {
                if (getWithDefaultMethod != null) {
                    property = (String) getWithDefaultMethod.invoke(null, key, def);
                }
            } catch (Exception exception) {
                Log.e(TAG, "Platform error: " + exception.toString());
            }

            return property;
        }

        /**
         *
         * get boolean property or default
         *
         * @param key key, non null.
         * @param def default value.
         * @return the value of key.
         */
        public static boolean getBooleanProperty(String key, boolean def) {
            boolean property = def;

            try {
                if (getBooleanMethod != null) {
                    // invoke returns a boxed value, and the cast unboxes it.
                    property = (boolean) getBooleanMethod.invoke(null, key, def);
                }
            } catch (Exception exception) {
                Log.e(TAG, "Platform error: " + exception.toString());
            }

            return property;
        }

        /**
         *
         * get int property or default
         *
         * @param key key, non null.
         * @param def default value.
         * @return the value of key.
         */
        public static int getIntProperty(String key, int def) {
            int property = def;

            try {
                if (getIntMethod != null) {
                    property = (int) getIntMethod.invoke(null, key, def);
                }
            } catch (Exception exception) {
                Log.e(TAG, "Platform error: " + exception.toString());
            }

            return property;
        }

        /**
         *
         * get long property or default
         *
         * @param key key, non null.
         * @param def default value.
         * @return the value of key.
         */
        public static long getLongProperty(String key, long def) {
            long property = def;

            try {
                if (getLongMethod != null) {
                    property = (long) getLongMethod.invoke(null, key, def);
                }
            } catch (Exception exception) {
                Log.e(TAG, "Platform error: " + exception.toString());
            }

            return property;
        }

        /**
         *
         * set property
         *
         * @param key key, non null.
         * @param value value to set.
         */
        public static void setProperty(String key, String value) {
            try {
                if (setMethod != null) {
                    // Without the method nothing is written. A call the platform rejects is caught
                    // and only logged, so callers cannot tell whether the write happened.
                    setMethod.invoke(null, key, value);
                }
            } catch (Exception exception) {
                Log.e(TAG, "SystemPropertiesInvoke set : " + exception.toString());
            }
        }
    }
}
