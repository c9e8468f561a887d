/*
 * Implements a protocol interface at run time with a java.lang.reflect.Proxy, whose calls all land
 * in invoke. invoke reads and writes a shared, insertion-ordered map of property names to values.
 * Setters store values, getters and bare no-argument methods read them with conversion to the
 * declared return type, and Object methods are answered by identity. The map can also be filled
 * directly through put, which ResultResolver uses, so values need not arrive through setters.
 */
package app.module.host.bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Backs a protocol interface with a map of property values: setX(v) stores v under "x", getX()
 * and isX() read it back, and a no-argument method x() reads "x". A missing value reads as null,
 * or as 0 / false for primitive return types. BundleCodec writes and reads the map.
 *
 * @param <T> the protocol interface
 */
public class ProtocolProxy<T> implements InvocationHandler {
    public final Class<T> protocolClass;
    /**
     * Kept in insertion order, so the toString text lists properties in the order they were first
     * stored.
     */
    public final Map<String, Object> values = new LinkedHashMap<>();
    public final T target;

    @SuppressWarnings("unchecked")
    public ProtocolProxy(Class<T> protocolClass) {
        this.protocolClass = protocolClass;
        // The proxy is created against the interface's own class loader and dispatches to this
        // handler; the handler and the proxy refer to each other for their whole life.
        this.target = (T) Proxy.newProxyInstance(protocolClass.getClassLoader(),
                new Class<?>[] {protocolClass}, this);
    }

    public T getTarget() {
        return target;
    }

    public Class<T> getProtocolClass() {
        return protocolClass;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        int count = args == null ? 0 : args.length;
        // A proxy forwards equals, hashCode and toString here too. The first two are answered by
        // proxy identity, and toString, the remaining case, gets the interface name followed by
        // the map.
        if (method.getDeclaringClass() == Object.class) {
            switch (name) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return protocolClass.getName() + values;
            }
        }
        Class<?> returnType = method.getReturnType();
        // A one-argument method named set plus at least one letter stores its argument, so
        // setName(v) stores v under name. A setter whose return type the proxy fits gets the proxy
        // back so calls can chain; any other return type gets its default.
        if (count == 1 && name.startsWith("set") && name.length() > 3) {
            values.put(propertyName(name.substring(3)), args[0]);
            return returnType.isInstance(proxy) ? proxy : defaultValue(returnType);
        }
        // Any other no-argument method with a result reads the map. getAge() and age() both read
        // age, and isActive() reads active only when it returns boolean or Boolean; otherwise it
        // reads isActive.
        if (count == 0 && returnType != void.class) {
            String key = name;
            if (name.startsWith("get") && name.length() > 3) {
                key = propertyName(name.substring(3));
            } else if (name.startsWith("is") && name.length() > 2
                    && (returnType == boolean.class || returnType == Boolean.class)) {
                key = propertyName(name.substring(2));
            }
            return convert(values.get(key), returnType);
        }
        // Calls of other shapes, such as void no-argument methods or setters with several
        // arguments, store nothing and return the default of their type.
        return defaultValue(returnType);
    }

    /**
     * Lower-cases only the first character, with the root locale, so Url becomes url and URL
     * becomes uRL. The suffix is never empty because callers require at least one character after
     * the prefix.
     */
    public static String propertyName(String suffix) {
        return suffix.substring(0, 1).toLowerCase(Locale.ROOT) + suffix.substring(1);
    }

    public static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return defaultValue(type);
        }
        // Numbers are narrowed or widened to the numeric return type: a stored Double 3.7 read
        // through an int getter returns 3. Other target types fall through to the checks below.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            }
        }
        // A value of the matching type is returned as is; for a primitive return type, the stored
        // value, such as a Boolean for boolean, is handed back for the proxy to unbox.
        if (type.isPrimitive() || type.isInstance(value)) {
            return value;
        }
        // A value of an unrelated type reads as null rather than failing with a cast.
        return defaultValue(type);
    }

    /**
     * A primitive result must never be null, because the proxy could not unbox it, so each
     * primitive gets its zero; void and reference types get null.
     */
    public static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        // Only int remains at this point.
        return 0;
    }
}
