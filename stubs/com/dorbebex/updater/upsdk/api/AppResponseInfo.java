// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// the answer of an update check (code 0 = a newer version, described by the other fields).
package com.dorbebex.updater.upsdk.api;

public class AppResponseInfo {
    private final int resultCode;
    private final String message;
    private final String versionCode;
    private final String versionName;
    private final long apkSize;
    private final String desc;
    private final boolean force;

    public AppResponseInfo(int resultCode) {
        this(resultCode, null);
    }

    public AppResponseInfo(int resultCode, String message) {
        this(resultCode, message, null, null, 0L, null, false);
    }

    public AppResponseInfo(int resultCode, String message, String versionCode, String versionName, long apkSize,
            String desc, boolean force) {
        this.resultCode = resultCode;
        this.message = message;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkSize = apkSize;
        this.desc = desc;
        this.force = force;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "AppResponseInfo{resultCode=" + resultCode + ", message=" + message + ", versionCode=" + versionCode
                + ", versionName=" + versionName + ", apkSize=" + apkSize + ", force=" + force + "}";
    }
}
