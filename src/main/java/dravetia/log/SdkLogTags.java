/*
 * Holds log tags fixed once at class load: a "tv" device type gets its own tag, and the second tag
 * appends a version marker.
 */
package dravetia.log;

import android.text.TextUtils;

import base.core.support.util.DeviceUtils;

public class SdkLogTags {

    /*
     *日志标签
     */
    public static final String logTag = TextUtils.equals(DeviceUtils.getDeviceType(), "tv") ? "DraveTia_tvSDK_log" : "DraveTia_SDK_log";

    /*
     *带有版本号标识的日志标签
     */
    public static final String logTagWithVersion = logTag + "[7.0.6.350]";
}
