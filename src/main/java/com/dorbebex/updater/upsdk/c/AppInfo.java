/*
 * Holds one application's update record as public fields with matching getters and setters, plus
 * an optional AppPatchInfo describing a patch. Most values, including versionCode, forced and
 * needUpdate, are strings; apkSize and updateTime are longs; appSourceType and downloadType are
 * ints. clone gives a copy that owns its own patch object, and toString prints every field,
 * including the patch through its own toString, for logging.
 */
package com.dorbebex.updater.upsdk.c;

import com.dorbebex.updater.upsdk.b.PackageTypeConstants;
import com.dorbebex.updater.upsdk.g.Logger2;

import org.jetbrains.annotations.NotNull;

/**
 * 应用信息类，表示应用的详细信息
 */
public class AppInfo implements Cloneable {
    public String pkgName;
    public String appName;
    public String versionCode;
    public String versionName;
    public long apkSize;
    public String apkName;
    public String iconName;
    public String iconAddr;
    public String apkAddr;
    public String forced;
    public String signature;
    public String needUpdate;
    public long updateTime;
    public String desc;
    public String ignoreVerCode;
    /**
     * Starts at the apk type, so a record whose content type is never set still reports "apk"
     * rather than null.
     */
    public String contentType = PackageTypeConstants.APK_TYPE;
    /**
     * Defaults to true, unlike the other boolean, inAppMarket, which starts false.
     */
    public boolean warnForIcon = true;
    public boolean inAppMarket;
    public int appSourceType;
    public int downloadType;
    public String appType;
    public String pkgChannel;
    public String subChannel;
    /**
     * Null when there is no patch; clone copies it, but setPatchInfo keeps the caller's object
     * itself, so later changes to that object show through.
     */
    public AppPatchInfo patchInfo;

    /**
     * super.clone makes a field-by-field copy, so strings are shared, which is harmless as they
     * are immutable, but patchInfo would be shared too; the patch is therefore cloned and set on
     * the copy so edits to one record's patch do not reach the other. On any Throwable the error
     * is logged and a fresh AppInfo holding only defaults (contentType apk, warnForIcon true) is
     * returned, so the result is never null.
     */
    @Override
    @NotNull
    public AppInfo clone() {
        AppInfo info = null;
        try {
            info = (AppInfo) super.clone();
            AppPatchInfo patch = this.patchInfo;
            // A null patch stays null on the copy, because super.clone already copied the null.
            if (patch != null) {
                info.setPatchInfo(patch.clone());
            }
        } catch (Throwable e) {
            Logger2.error(AppInfo.class.getSimpleName(), "clone error");
            info = new AppInfo();
        }
        return info;
    }

    public void setAppSourceType(int appSourceType) {
        this.appSourceType = appSourceType;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    /**
     * Stores the reference without copying; clone relies on this to attach its own patch copy.
     */
    public void setPatchInfo(AppPatchInfo patchInfo) {
        this.patchInfo = patchInfo;
    }

    public void setApkAddr(String apkAddr) {
        this.apkAddr = apkAddr;
    }

    public void setInAppMarket(boolean inAppMarket) {
        this.inAppMarket = inAppMarket;
    }

    public String getApkAddr() {
        return this.apkAddr;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setWarnForIcon(boolean warnForIcon) {
        this.warnForIcon = warnForIcon;
    }

    public String getApkName() {
        return this.apkName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getApkSize() {
        return this.apkSize;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getAppSourceType() {
        return this.appSourceType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAppType() {
        return this.appType;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getDownloadType() {
        return this.downloadType;
    }

    public void setIgnoreVerCode(String ignoreVerCode) {
        this.ignoreVerCode = ignoreVerCode;
    }

    public String getForced() {
        return this.forced;
    }

    public void setNeedUpdate(String needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getIconAddr() {
        return this.iconAddr;
    }

    public void setPkgChannel(String pkgChannel) {
        this.pkgChannel = pkgChannel;
    }

    public String getIconName() {
        return this.iconName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getIgnoreVerCode() {
        return this.ignoreVerCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNeedUpdate() {
        return this.needUpdate;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public AppPatchInfo getPatchInfo() {
        return this.patchInfo;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPkgChannel() {
        return this.pkgChannel;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    /**
     * String fields are wrapped in single quotes while numbers and booleans are not; a null field
     * prints as null, and patchInfo prints through AppPatchInfo.toString or as null.
     */
    @Override
    @NotNull
    public String toString() {
        return "AppInfo{pkgName='" + this.pkgName + '\'' + ", appName='" + this.appName + '\'' + ", versionCode='"
                + this.versionCode + '\'' + ", versionName='" + this.versionName + '\'' + ", apkSize=" + this.apkSize
                + ", apkName='" + this.apkName + '\'' + ", iconName='" + this.iconName + '\'' + ", iconAddr='"
                + this.iconAddr + '\'' + ", apkAddr='" + this.apkAddr + '\'' + ", forced='" + this.forced + '\''
                + ", signature='" + this.signature + '\'' + ", needUpdate='" + this.needUpdate + '\''
                + ", updateTime=" + this.updateTime + ", desc='" + this.desc + '\'' + ", ignoreVerCode='"
                + this.ignoreVerCode + '\'' + ", contentType='" + this.contentType + '\'' + ", warnForIcon="
                + this.warnForIcon + ", inAppMarket=" + this.inAppMarket + ", appSourceType=" + this.appSourceType
                + ", downloadType=" + this.downloadType + ", appType='" + this.appType + '\'' + ", pkgChannel='"
                + this.pkgChannel + '\'' + ", subChannel='" + this.subChannel + '\'' + ", patchInfo=" + this.patchInfo + '}';
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean getInAppMarket() {
        return this.inAppMarket;
    }

    public boolean getWarnForIcon() {
        return this.warnForIcon;
    }
}
