/*
 * Code strings carried by the VerifyType constants and returned by their getCode.
 */
package evrovia.verify;

public class VerifyCodes {

    public static final String realNameVerifyCode = "AR000FVSC4";

    public static final String collaborativeLoginCode = "AR000FVSPM";

    public static final String lowLoginLevelCode = "AR000FVSPM_LOW_LOGIN_LEVEL";
}
