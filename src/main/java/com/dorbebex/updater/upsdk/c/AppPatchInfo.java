/*
 * Describes a patch for an application as public fields: a path, a size, a signature, and source
 * and target version codes and signatures, all strings except the long size. AppInfo holds one of
 * these and calls clone on it when it is itself cloned, and toString prints every field for
 * logging.
 */
package com.dorbebex.updater.upsdk.c;

import com.dorbebex.updater.upsdk.g.Logger2;

import org.jetbrains.annotations.NotNull;

/**
 * 应用补丁信息类
 */
public class AppPatchInfo implements Cloneable {
    public String patchPath;
    public long patchSize;
    public String signature;
    public String sourceVersionCode;
    public String targetVersionCode;
    public String sourceSignature;
    public String targetSignature;

    /**
     * A field-by-field copy is already complete here, because every field is either a long or an
     * immutable String, so no nested object needs its own copy. If cloning fails for any reason
     * the error is logged and a new empty instance is returned, so callers such as AppInfo.clone
     * never receive null.
     */
    @Override
    @NotNull
    public AppPatchInfo clone() {
        AppPatchInfo info = null;
        try {
            info = (AppPatchInfo) super.clone();
        } catch (Throwable e) {
            Logger2.error(AppPatchInfo.class.getSimpleName(), "clone error");
            info = new AppPatchInfo();
        }
        return info;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public String getPatchPath() {
        return patchPath;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getPatchSize() {
        return patchSize;

    }

    public void setSourceSignature(String sourceSignature) {
        this.sourceSignature = sourceSignature;
    }

    public String getSignature() {
        return signature;
    }

    public void setSourceVersionCode(String sourceVersionCode) {
        this.sourceVersionCode = sourceVersionCode;
    }

    public String getSourceSignature() {
        return sourceSignature;
    }

    public void setTargetSignature(String targetSignature) {
        this.targetSignature = targetSignature;
    }

    public String getSourceVersionCode() {
        return sourceVersionCode;
    }

    public void setTargetVersionCode(String targetVersionCode) {
        this.targetVersionCode = targetVersionCode;
    }

    public String getTargetSignature() {
        return targetSignature;
    }

    public String getTargetVersionCode() {
        return targetVersionCode;
    }

    @Override
    @NotNull
    public String toString() {
        // Strings are quoted and the size is not; null fields print as null.
        return "AppPatchInfo{" +
                "patchPath='" + patchPath + '\'' +
                ", patchSize=" + patchSize +
                ", signature='" + signature + '\'' +
                ", sourceVersionCode='" + sourceVersionCode + '\'' +
                ", targetVersionCode='" + targetVersionCode + '\'' +
                ", sourceSignature='" + sourceSignature + '\'' +
                ", targetSignature='" + targetSignature + '\'' +
                '}';
    }
}
