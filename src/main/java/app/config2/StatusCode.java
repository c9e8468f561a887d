/*
 * Three named integer codes, 0, 1 and 2, shared as constants.
 */
package app.config2;

public class StatusCode {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
}
