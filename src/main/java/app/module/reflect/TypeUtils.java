/*
 * Reduces any reflective Type to a Class by recursion, so that generic declarations can be handled
 * through plain classes.
 */
package app.module.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Helpers for java.lang.reflect.Type.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /**
     * The class a type erases to: a class itself, the raw type of a parameterized type, the array
     * class of a generic array, and the first upper bound of a type variable or wildcard.
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // The raw type is itself a Type and is recursed on; for List<String> this yields List.
            return getRawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            // The component is erased first, and then an empty array of it supplies the array
            // class, so T[] with T extends Number becomes Number[].
            Class<?> component = getRawClass(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            // For <T extends Comparable<T>>, the first bound erases to Comparable; a variable
            // declared without a bound reports Object, so the empty case is only a guard.
            return bounds.length == 0 ? Object.class : getRawClass(bounds[0]);
        }
        if (type instanceof WildcardType) {
            Type[] bounds = ((WildcardType) type).getUpperBounds();
            // ? extends Number gives Number, and ? super X has Object as its upper bound, so it
            // erases to Object.
            return bounds.length == 0 ? Object.class : getRawClass(bounds[0]);
        }
        // Any other Type implementation is rejected rather than guessed.
        throw new IllegalArgumentException("unsupported type: " + type);
    }
}
