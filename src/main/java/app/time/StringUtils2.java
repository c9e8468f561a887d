/*
 * Null-tolerant emptiness tests for any CharSequence.
 */
package app.time;

/**
 * Checks of text values.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Whether the text is null or only white space.
     */
    public static boolean isBlank(CharSequence text) {
        // trim drops only characters up to U+0020, so a text of one non-breaking space (U+00A0) is
        // not blank.
        return text == null || text.toString().trim().isEmpty();
    }
}
