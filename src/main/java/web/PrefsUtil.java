/*
 * Wraps SharedPreferences so every call first picks the file, then reads or writes one key. With a
 * null context writes do nothing and reads give the default; writes go through apply, which
 * updates memory at once and writes to disk in the background.
 */
package web;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values of the member card SDK kept in SharedPreferences files; a null file name means the app's
 * default preferences.
 */
public class PrefsUtil {
    public static SharedPreferences getPrefs(Context context, String fileName) {
        if (fileName == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the context is null or the key holds no string.
     */
    public static String getString(Context context, String fileName, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            // A key stored as another type, such as an int written by put, makes getString throw
            // ClassCastException, which becomes the default here.
            return getPrefs(context, fileName).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putString(Context context, String fileName, String key, String value) {
        if (context == null) {
            return;
        }
        getPrefs(context, fileName).edit().putString(key, value).apply();
    }

    /**
     * Stores booleans, ints, longs and floats as such, anything else as its string form.
     */
    public static void put(Context context, String fileName, String key, Object value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs(context, fileName).edit();
        // The stored type must match what the reader asks for later: a value written with putInt
        // can't be read back through getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its string, e.g. a Double 1.5 as "1.5"; a null value
            // reaches putString as null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
