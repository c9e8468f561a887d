/*
 * Reflection helpers that read and write fields and call methods by name, on a class given as an
 * object or as a fully qualified name. The name-based overloads resolve the class with
 * Class.forName and delegate to the Class-based ones. Those look the member up through the
 * superclass chain, make it accessible and use it. Each failure is logged under TAG and turned
 * into a null or false result, so a null cannot tell a missing member from a member whose value is
 * null.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 * Every lookup failure is logged and answered with null (or false for setObject), so callers can
 * probe for system classes and members that exist only on some devices.
 */
public class HwReflectUtil {
    public static final String TAG = "HwReflectUtil";

    /**
     * Reads a field; obj null reads a static field.
     *
     * @param obj the instance, or null
     * @param fieldName the field name
     * @param className the class declaring the field
     * @return the value, or null
     */
    public static Object getObject(Object obj, String fieldName, String className) {
        // A class that cannot be found or linked yields null here, before any field lookup.
        Class<?> clazz = findClass(className);
        return clazz == null ? null : getObject(obj, fieldName, clazz);
    }

    /**
     * Reads a field; obj null reads a static field.
     *
     * @param obj the instance, or null
     * @param fieldName the field name
     * @param clazz the class declaring the field
     * @return the value, or null
     */
    public static Object getObject(Object obj, String fieldName, Class<?> clazz) {
        // findField has already logged why the lookup failed, so a null simply returns.
        Field field = findField(clazz, fieldName);
        if (field == null) {
            return null;
        }
        try {
            // Since findField made the field accessible, private fields can be read too; primitive
            // values come back boxed. An obj of the wrong type throws IllegalArgumentException,
            // which is caught below.
            return field.get(obj);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "getObject " + fieldName + ": " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Writes a field; obj null writes a static field.
     *
     * @param fieldName the field name
     * @param obj the instance, or null
     * @param value the new value
     * @param clazz the class declaring the field
     * @return whether the value was written
     */
    public static boolean setObject(String fieldName, Object obj, Object value, Class<?> clazz) {
        Field field = findField(clazz, fieldName);
        if (field == null) {
            return false;
        }
        try {
            // Field.set unboxes values for primitive fields; a value that cannot be converted
            // raises IllegalArgumentException and the method returns false.
            field.set(obj, value);
            return true;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "setObject " + fieldName + ": " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Calls a method; obj null calls a static method.
     *
     * @param obj the instance, or null
     * @param methodName the method name
     * @param paramTypes the parameter types, null for none
     * @param args the arguments, null for none
     * @param className the class declaring the method
     * @return the result, or null
     */
    public static Object callMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args,
        String className) {
        Class<?> clazz = findClass(className);
        return clazz == null ? null : callMethod(obj, methodName, paramTypes, args, clazz);
    }

    /**
     * Calls a method; obj null calls a static method.
     *
     * @param obj the instance, or null
     * @param methodName the method name
     * @param paramTypes the parameter types, null for none
     * @param args the arguments, null for none
     * @param clazz the class declaring the method
     * @return the result, or null
     */
    public static Object callMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args,
        Class<?> clazz) {
        // A null class or method name gives null without logging, unlike the other failures.
        if (clazz == null || methodName == null) {
            return null;
        }
        // getDeclaredMethod treats an empty array as no parameters, so null inputs become empty
        // arrays and describe a call without arguments.
        Class<?>[] types = paramTypes == null ? new Class<?>[0] : paramTypes;
        Object[] values = args == null ? new Object[0] : args;
        try {
            Method method = findMethod(clazz, methodName, types);
            // Needed for private and protected methods found on the declared-method path; without
            // it invoke throws IllegalAccessException.
            method.setAccessible(true);
            // For a static method, Method.invoke ignores obj. A void method returns null, which is
            // the same result a failure gives.
            return method.invoke(obj, values);
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "callMethod " + methodName + ": " + e.getClass().getSimpleName());
        } catch (InvocationTargetException e) {
            // Here the target method itself threw. The cause is logged rather than the wrapper,
            // and the call still returns null.
            Log.w(TAG, "callMethod " + methodName + " threw " + e.getCause());
        } catch (SecurityException e) {
            Log.w(TAG, "callMethod " + methodName + ": SecurityException");
        }
        return null;
    }

    /**
     * The one-argument Class.forName also initializes the class. LinkageError covers a class that
     * is present but cannot be loaded on this device.
     */
    private static Class<?> findClass(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "class not found: " + className);
            return null;
        }
    }

    /**
     * Looks in the class and then its superclasses, so inherited and non-public fields are found.
     */
    private static Field findField(Class<?> clazz, String fieldName) {
        // A null field name skips the loop entirely and falls through to the not-found log.
        for (Class<?> current = clazz; current != null && fieldName != null; current = current.getSuperclass()) {
            try {
                // getDeclaredField sees every field of exactly this class, whatever its access,
                // but not inherited ones; hence the walk up the superclasses.
                Field field = current.getDeclaredField(fieldName);
                // Made accessible once here, so both readers and writers can reach private fields.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (RuntimeException e) {
                // Any other runtime failure, such as a SecurityException, stops the search instead
                // of trying the superclasses.
                Log.w(TAG, "field " + fieldName + ": " + e.getClass().getSimpleName());
                return null;
            }
        }
        // Reached when no class up to Object declares the field.
        Log.w(TAG, "field not found: " + fieldName);
        return null;
    }

    /**
     * Mirrors findField for methods. The first class in the chain that declares a matching
     * signature wins, so an override is found before the method it overrides.
     */
    private static Method findMethod(Class<?> clazz, String methodName, Class<?>[] types)
        throws NoSuchMethodException {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        // Last resort: getMethod also searches public interface members, so public default methods
        // are found. If it fails too, its NoSuchMethodException goes on to callMethod.
        return clazz.getMethod(methodName, types);
    }
}
