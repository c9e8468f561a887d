/*
 * String keys, verifyType and isCloseActivity, shared by code that builds or reads intent extras.
 */
package evrovia.verify;

public class IntentExtras {

    public static final String KEY_VERIFY_TYPE = "verifyType";

    public static final String KEY_CLOSE_ACTIVITY = "isCloseActivity";
}
