/*
 * Pairs each intent name with the VerifyType it requests, so a caller can go from an intent to its
 * verification code through getVerifyType().getCode().
 */
package evrovia.verify;

/**
 * 协同验证的Intent及其对应的验证类型
 * */
public enum VerifyIntent {

    /**
     * 协同补录实名的Intent
     * */
    REAL_NAME_VERIFY("RealNameVerifyIntent", VerifyType.REAL_NAME_VERIFY),

    /**
     * 协同补录绑定手机的Intent
     * */
    BIND_MOBILE_PHONE("BindMobilePhoneIntent", VerifyType.BIND_MOBILE_PHONE),

    /**
     * 绑定邮箱协同
     * */
    BIND_EMAIL("BindEmailIntent", VerifyType.BIND_EMAIL);

    /**
     * Shadows Enum.name(): getName returns this intent string, while name() still returns the
     * constant identifier, e.g. BindMobilePhoneIntent versus BIND_MOBILE_PHONE.
     */
    public final String name;

    public final VerifyType verifyType;

    VerifyIntent(String name, VerifyType verifyType) {
        this.name = name;
        this.verifyType = verifyType;
    }

    public VerifyType getVerifyType() {
        return verifyType;
    }

    public String getName() {
        return name;
    }
}
