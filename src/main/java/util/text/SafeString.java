/*
 * Guards String.substring by checking the text and indexes first, so callers get "" where
 * substring would throw.
 */
package util.text;

/**
 * substring without exceptions: null text or indexes outside the text give "".
 */
public final class SafeString {
    private SafeString() {
    }

    public static String substringFrom(String text, int begin) {
        // begin equal to the length passes and gives "", as substring does; substringFrom("abc",
        // 4) fails the check and also gives "".
        if (text == null || begin < 0 || begin > text.length()) {
            return "";
        }
        return text.substring(begin);
    }

    public static String substringRange(String text, int begin, int end) {
        // substringRange("abc", 1, 3) gives "bc"; begin equal to end gives "", and begin 2 with
        // end 1 is turned away before substring could throw.
        if (text == null || begin < 0 || end > text.length() || begin > end) {
            return "";
        }
        return text.substring(begin, end);
    }
}
