package com.hihonor.heartstudykit.utils;

/**
 * This class contains utils to work with string.
 */
public class StringUtil {
    public static final String TAG = "StringUtil";

    /**
     * Determine whether the string is null or empty
     *
     * @param string String
     * @return Whether the string is empty
     */
    public static boolean isNullOrEmpty(String string) {
        // A whitespace-only string such as " " counts as non-empty.
        if (string == null || string.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Same as isNullOrEmpty; the member card code calls it under this name.
     */
    public static boolean isEmpty(String string) {
        return isNullOrEmpty(string);
    }
}
