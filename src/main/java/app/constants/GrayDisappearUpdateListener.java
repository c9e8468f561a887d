/*
 * Holds two shared public string constants in a final, non-extendable class.
 */
package app.constants;

public final class GrayDisappearUpdateListener {
    public static final String EMPTY_VALUE_B = "";
    public static final String EMPTY_VALUE_C = "";
}
