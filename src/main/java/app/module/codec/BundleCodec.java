/*
 * Serializes objects to and from Android Bundles by reflection. encode walks the fields, or a
 * ProtocolProxy's value map, and hands each value to put. put picks a typed Bundle method,
 * recurses for Message2 values and registers unsupported objects in ObjectRegistry. decode
 * reverses this: read turns nested bundles back into registered objects or new Message2 instances,
 * and fit converts numbers to the field's type or rejects values of the wrong type. Both
 * directions use fieldsOf, so field names must match on each side, and class lookups prefer
 * BundleInitializer's class loader.
 */
package app.module.codec;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.Message2;
import app.module.framework.services.host.bundle.BundleInitializer;
import app.module.host.bundle.ObjectRegistry;
import app.module.host.bundle.ProtocolProxy;

/**
 * Writes an object's fields into a Bundle and reads them back. Every non-static, non-transient
 * field of the class and its superclasses travels under its own name (a ProtocolProxy's values
 * under their property names). Values a Bundle holds directly (boxed primitives, strings, char
 * sequences, bundles, primitive and string arrays, Parcelables, Serializables) are put as they
 * are; a nested Message2 becomes a nested bundle naming its class; any other object stays in this
 * process: it is kept in ObjectRegistry and only its id is put. Null values are left out.
 */
public class BundleCodec {
    /**
     * Key in a nested bundle naming the Message2 class that read should instantiate.
     */
    public static final String CLASS_KEY = "__class__";
    /**
     * Key of a registry id; a bundle holding only this key is read back as a reference.
     */
    public static final String REF_KEY = "__ref__";

    /**
     * Returns the bundle it was given, with the object's fields added; a null object adds
     * nothing.
     */
    public Bundle encode(Object object, Bundle bundle) {
        // A null bundle is returned as null.
        if (object == null || bundle == null) {
            return bundle;
        }
        if (object instanceof ProtocolProxy) {
            // Proxy values go in by property name; no fields of the proxy object itself are
            // written.
            for (Map.Entry<String, Object> entry : ((ProtocolProxy<?>) object).getValues().entrySet()) {
                put(bundle, entry.getKey(), entry.getValue());
            }
            return bundle;
        }
        for (Field field : fieldsOf(object.getClass())) {
            try {
                // fieldsOf lists subclass fields first. So when a subclass field shares a name
                // with an inherited one, the inherited value, if not null, is written last and
                // replaces it.
                put(bundle, field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                // An unreadable field is not written.
            }
        }
        return bundle;
    }

    /**
     * Sets the target's fields from the bundle's entries of the same names and returns the
     * target. Fields without an entry, and entries that don't fit the field's type, are left
     * alone. A null bundle leaves the target unchanged.
     */
    public <T> T decode(Bundle bundle, T target) {
        if (bundle == null || target == null) {
            return target;
        }
        ClassLoader loader = BundleInitializer.getClassLoader();
        // The class loader is set before any value is read, so Parcelable and Serializable values
        // unmarshal with classes from that loader.
        bundle.setClassLoader(loader != null ? loader : target.getClass().getClassLoader());
        if (target instanceof ProtocolProxy) {
            ProtocolProxy<?> proxy = (ProtocolProxy<?>) target;
            for (String key : bundle.keySet()) {
                // Each entry goes through read with Object as the type. References and named
                // messages are rebuilt, any other nested bundle stays a Bundle, and no fit step
                // runs.
                proxy.put(key, read(bundle.get(key), Object.class));
            }
            return target;
        }
        for (Field field : fieldsOf(target.getClass())) {
            // A missing key skips the field, so decoding into an existing object keeps its current
            // values.
            if (!bundle.containsKey(field.getName())) {
                continue;
            }
            Object value = read(bundle.get(field.getName()), field.getType());
            Object fitted = fit(value, field.getType());
            // Skips the field when a non-null value didn't fit and when null would go into a
            // primitive. A null for a reference field is written as null.
            if (fitted == null && (value != null || field.getType().isPrimitive())) {
                continue;
            }
            try {
                field.set(target, fitted);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // A value that can't be written leaves the field as it was.
            }
        }
        return target;
    }

    public static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object, with subclass fields first.
        for (Class<?> clazz = type; clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // skipped along with static and transient ones.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // setAccessible lets private fields be read and written, and the returned fields
                // stay accessible for the caller.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The order of checks matters. String comes before CharSequence, and Bundle before
     * CharSequence and Parcelable. Message2 comes before Parcelable and Serializable, so a message
     * that also implements either is still written field by field.
     */
    public void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(key, (Character) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof int[]) {
            bundle.putIntArray(key, (int[]) value);
        } else if (value instanceof long[]) {
            bundle.putLongArray(key, (long[]) value);
        } else if (value instanceof boolean[]) {
            bundle.putBooleanArray(key, (boolean[]) value);
        } else if (value instanceof double[]) {
            bundle.putDoubleArray(key, (double[]) value);
        } else if (value instanceof float[]) {
            bundle.putFloatArray(key, (float[]) value);
        } else if (value instanceof byte[]) {
            bundle.putByteArray(key, (byte[]) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof Message2) {
            // The class name is stored so that read can rebuild the exact subclass rather than the
            // declared field type.
            Bundle nested = encode(value, new Bundle());
            nested.putString(CLASS_KEY, value.getClass().getName());
            bundle.putBundle(key, nested);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // Only the long id travels in the bundle, so the object can be recovered only where
            // that ObjectRegistry instance lives.
            Bundle ref = new Bundle();
            ref.putLong(REF_KEY, ObjectRegistry.getInstance().put(value));
            bundle.putBundle(key, ref);
        }
    }

    /**
     * Turns a bundle entry back into a value: a registry reference into the registered object, a
     * nested message bundle into a new instance of its class; anything else as it is.
     */
    public Object read(Object raw, Class<?> type) {
        if (!(raw instanceof Bundle)) {
            return raw;
        }
        Bundle nested = (Bundle) raw;
        // The size check tells a reference bundle apart from a message bundle that happens to hold
        // a field of the same name.
        if (nested.size() == 1 && nested.containsKey(REF_KEY)) {
            return ObjectRegistry.getInstance().get(nested.getLong(REF_KEY));
        }
        // A field declared as Bundle takes a nested bundle without CLASS_KEY unchanged; one with
        // CLASS_KEY still becomes a message.
        if (Bundle.class.isAssignableFrom(type) && !nested.containsKey(CLASS_KEY)) {
            return nested;
        }
        // Without a class name, the declared field type is tried, so a Message2 field can still be
        // filled from a bundle that lacks CLASS_KEY.
        Class<?> target = type;
        String className = nested.getString(CLASS_KEY);
        if (className != null) {
            try {
                ClassLoader loader = BundleInitializer.getClassLoader();
                // With initialize set to true, Class.forName runs the class's static initializer
                // when the class is first loaded.
                target = Class.forName(className, true,
                        loader != null ? loader : BundleCodec.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return nested;
            }
        }
        // Only concrete Message2 classes are built. Anything else returns the bundle, which fit
        // then rejects unless the field accepts a Bundle.
        if (!Message2.class.isAssignableFrom(target) || target.isInterface()
                || Modifier.isAbstract(target.getModifiers())) {
            return nested;
        }
        try {
            // Needs a no-argument constructor, which may be private. Without one, the exception
            // path returns the raw bundle.
            Constructor<?> constructor = target.getDeclaredConstructor();
            constructor.setAccessible(true);
            return decode(nested, constructor.newInstance());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return nested;
        }
    }

    /**
     * The value in the field's type: numbers are converted between numeric types; null when the
     * value doesn't fit.
     */
    public static Object fit(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        // Numbers go to any numeric primitive or Number type through ProtocolProxy.convert, e.g.
        // an Integer 5 bound for a long field. boolean and char are excluded and take the instance
        // check below.
        if (value instanceof Number && (type.isPrimitive() || Number.class.isAssignableFrom(type))
                && type != boolean.class && type != char.class) {
            Object converted = ProtocolProxy.convert(value, type);
            return converted;
        }
        // Other values must be instances of the field type, boxed for primitives. For example, a
        // Boolean fits a boolean field, but a String in an int field gives null.
        Class<?> boxed = box(type);
        return boxed.isInstance(value) ? value : null;
    }

    /**
     * Maps a primitive class to its wrapper so isInstance can test boxed values; reference types
     * pass through unchanged.
     */
    public static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // void.class is the only primitive not listed above, so it maps to Void.
        return Void.class;
    }
}
