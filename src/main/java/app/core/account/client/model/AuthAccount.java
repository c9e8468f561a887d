/*
 * Plain data holder for one account record. Every field is a string that starts null and is read
 * and written only through its getter and setter, with no checks, conversion or defaults. An
 * incomplete or inconsistent record is therefore kept exactly as given.
 */
package app.core.account.client.model;

/**
 * A signed-in account as the account app hands it to the app: who it is, the device and
 * session it was signed in on, and the server auth code the app exchanges for its own token.
 */
public class AuthAccount {
    private String accountName;
    private String userId;
    private String sessionFlag;
    private String deviceId;
    /**
     * Held as text; nothing here parses it as a time.
     */
    private String requestTime;
    private String loginMode;
    private String source;
    private String appVersion;
    /**
     * accessToken and serverAuthCode are returned as stored, with no copy or masking. There is no
     * toString override, so printing the object shows only the class name and hash, not these
     * values.
     */
    private String accessToken;
    private String loginUserName;
    /**
     * status is free text; no set of allowed values is checked.
     */
    private String status;
    private String serviceCountryCode;
    /**
     * Set on the account passed to AuthListener.onAuthSuccess, as that listener's contract
     * describes.
     */
    private String serverAuthCode;
    private String openId;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * userId and openId are separate fields, and nothing here links them.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(String sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public void setServiceCountryCode(String serviceCountryCode) {
        this.serviceCountryCode = serviceCountryCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
