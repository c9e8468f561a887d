/*
 * Keeps request settings in static fields: base URL, app id and key, client id, a second app id, a
 * channel id and two login channels. loadConfig fills them from the app's string and integer
 * resources. Each getter only returns its field, so the string values stay null and the login
 * channels stay 0 until loadConfig has run with a non-null Context.
 */
package base.config;

import android.content.Context;
import android.content.res.Resources;

/**
 * 请求相关配置，从资源中读取。
 */
public class AppConfig {
    public static String appId;
    public static String baseUrl;
    public static String appKey;
    public static String clientId;
    public static String hwAppId;
    public static String liteChannelId;
    public static int loginChannel;
    public static int loginChannelSecondary;

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 获取AppKey
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * 获取AppId
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * 获取client_id
     */
    public static String getClientId() {
        return clientId;
    }

    /**
     * 获取登录来源（LOGIN_CHANNEL_001）
     */
    public static int getLoginChannelSecondary() {
        return loginChannelSecondary;
    }

    /**
     * 获取登录来源（LOGIN_CHANNEL）
     */
    public static int getLoginChannel() {
        return loginChannel;
    }

    public static String getHwAppId() {
        return hwAppId;
    }

    /**
     * Looks up a resource id by name and type in the running app's package; getIdentifier returns
     * 0 when no such resource exists.
     */
    public static int getResourceId(Context context, String name,
        String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getLiteChannelId() {
        return liteChannelId;
    }
    /**
     * Resource names must match exactly. A missing name gives id 0, and the Resources getter then
     * throws Resources.NotFoundException, which leaves the fields read before it set and the rest
     * unchanged.
     */
    public static void loadConfig(Context context){
        // A null Context leaves every field as it was.
        if(context == null){
            return;
        }
        Resources resources = context.getResources();
        baseUrl = resources.getString(getResourceId(context, "baseUrl", "string"));
        appId = resources.getString(getResourceId(context, "appId", "string"));
        appKey = resources.getString(getResourceId(context, "appKey", "string"));
        clientId = resources.getString(getResourceId(context, "CLIENT_ID", "string"));
        hwAppId = resources.getString(getResourceId(context, "HW_APP_ID", "string"));
        liteChannelId = resources.getString(getResourceId(context, "LITE_CHANNEL_ID", "string"));
        // The two login channels come from integer resources, not strings.
        loginChannel = resources.getInteger(getResourceId(context, "LOGIN_CHANNEL", "integer"));
        loginChannelSecondary = resources
            .getInteger(getResourceId(context, "LOGIN_CHANNEL_001", "integer"));
    }
}
