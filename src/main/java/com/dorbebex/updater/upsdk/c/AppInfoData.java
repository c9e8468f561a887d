/*
 * Wraps a result code and message, both strings, with a list of AppInfo records; the list may be
 * null and is stored without copying, and toString prints it through each AppInfo's own toString.
 */
package com.dorbebex.updater.upsdk.c;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 应用信息数据类，包含返回码、消息和应用信息列表
 */
public class AppInfoData {
    public String code;
    public String message;
    public List<AppInfo> data;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<AppInfo> data) {
        this.data = data;
    }

    public List<AppInfo> getData() {
        return this.data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    @NotNull
    public String toString() {
        return "AppInfoData{code='" + this.code + '\'' + ", message='" + this.message + '\'' + ", data=" + this.data
                + '}';
    }
}
