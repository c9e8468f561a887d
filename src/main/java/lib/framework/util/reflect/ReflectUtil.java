/*
 * Creates objects reflectively by matching call arguments against a class's public constructors.
 * newInstance tries the constructors in the order getConstructors returns them and takes the first
 * match. wrap maps primitive parameter types to their box classes so that boxed arguments match
 * them.
 */
package lib.framework.util.reflect;

import java.lang.reflect.Constructor;

/**
 * Reflection helpers for optional platform classes.
 */
public class ReflectUtil {
    /**
     * A new instance made by the first public constructor that takes the given arguments, or null
     * when there is none or it fails.
     */
    public static Object newInstance(Class<?> clazz, Object... args) {
        if (clazz == null) {
            return null;
        }
        for (Constructor<?> constructor : clazz.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // Argument count is checked first, so only constructors of the same arity are tested.
            if (types.length != args.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < types.length; i++) {
                // A null argument matches any parameter type, so among overloads that differ only
                // at that position the first one returned wins. A null for a primitive parameter
                // passes this check, but newInstance then throws IllegalArgumentException, which
                // yields null.
                if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                try {
                    // The args array is passed as the argument list. An exception thrown inside
                    // the constructor arrives as InvocationTargetException, a
                    // ReflectiveOperationException, and also yields null.
                    return constructor.newInstance(args);
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // Among value primitives only char is left at this point, so it maps to Character.
        return Character.class;
    }
}
