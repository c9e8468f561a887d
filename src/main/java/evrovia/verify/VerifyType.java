/*
 * Maps each verification type to the VerifyCodes string that getCode returns. Several types share
 * one code, so a code cannot be mapped back to a single type.
 */
package evrovia.verify;

/**
 * 针对不同的验证码（协同验证的错误码）枚举
 * 实名，绑定手机与邮箱共用 REAL_NAME_VERIFY 协同验证码
 * 协同登录使用 COLLABORATIVE_LOGIN 协同验证码
 * */
public enum VerifyType {

    /**
     * 实名验证
     * */
    REAL_NAME_VERIFY(VerifyCodes.realNameVerifyCode),

    /**
     * 绑定手机
     * */
    BIND_MOBILE_PHONE(VerifyCodes.realNameVerifyCode),

    /**
     * 绑定邮箱
     * */
    BIND_EMAIL(VerifyCodes.realNameVerifyCode),

    /**
     * 协同登录
     * */
    COLLABORATIVE_LOGIN(VerifyCodes.collaborativeLoginCode),


    /**
     * 协同登录,登录等级不满足要求
     * */
    COLLABORATIVE_LOGIN_LOW_LOGIN_LEVEL(VerifyCodes.lowLoginLevelCode);

    /**
     * Fixed for each constant at construction; compare codes with equals, since distinct types can
     * return the same string.
     */
    public final String code;

    VerifyType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
