/*
 * Three int state constants, none, active and paused, valued 0 to 2.
 */
package app.config;

public class ErrorCode {
    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
}
