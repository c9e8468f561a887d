/*
 * Null-safe string checks: empty means null or zero length, and blank also accepts strings made
 * only of whitespace as judged by Character.isWhitespace.
 */
package app.util2;

public final class StringUtil2 {
    public static boolean isBlank(String str) {
        if (isEmpty(str)) {
            return true;
        }
        // A string of only spaces and tabs is therefore blank but not empty.
        for (char c : str.toCharArray()) {
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
