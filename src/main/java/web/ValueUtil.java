/*
 * Provides two small helpers for the white list state: unboxing with a fallback, and telling
 * whether the state is the pending one.
 */
package web;

/**
 * Helpers for the white list's filter state (0 not set, 1 pending, 2 filtering off).
 */
public class ValueUtil {
    public static final int STATE_PENDING = 1;

    public static int valueOrDefault(Integer value, int defValue) {
        // Unboxing null would throw, so null gives defValue; valueOrDefault(null, 0) is 0.
        return value == null ? defValue : value;
    }

    /**
     * While pending, URL checks wait for the white list to arrive.
     */
    public static boolean isPending(int state) {
        return state == STATE_PENDING;
    }
}
