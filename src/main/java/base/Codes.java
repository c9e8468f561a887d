/*
 * Defines three plain integer codes, 0, 1 and 2, as shared constants.
 */
package base;

public class Codes {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

}
