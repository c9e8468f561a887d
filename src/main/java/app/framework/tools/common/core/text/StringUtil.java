/*
 * String helpers that accept null.
 */
package app.framework.tools.common.core.text;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * str.substring(beginIndex), or "" for a null string or an index outside it.
     */
    public static String substring(String str, int beginIndex) {
        // An index equal to the length is allowed. For "abc", index 3 gives "" from substring
        // itself, and index 4 or -1 gives "" here.
        if (str == null || beginIndex < 0 || beginIndex > str.length()) {
            return "";
        }
        return str.substring(beginIndex);
    }
}
