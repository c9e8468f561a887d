/*
 * Analytics string constants: the app package name, scene ids, parameter keys, config ids and
 * event point ids, kept as public static finals for HiAnalyticsHelper and others to read.
 */
package app.analytics;

public class AnalyticsConstants {
    // 包名
    public static final String PACKAGE_NAME = "com.example.helpapp";

    // 埋点大数据id
    public static final String SCENE_FAQ_SEARCH = "881900100";
    public static final String SCENE_SUGGESTION_SUBMIT = "881900101";
    public static final String SCENE_LOG_UPLOAD = "881900102";

    // 埋点key
    public static final String KEY_SDK_VERSION = "sdkVer";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SIZE = "size";

    public static final String KEY_UDID = "udid";
    public static final String KEY_APP_CODE = "appcode";

    public static final String CONFIG_ID_1 = "900000089";
    public static final String CONFIG_ID_2 = "900000090";
    public static final String CONFIG_ID_3 = "900000091";

    // 埋点点位
    public static final String ID_FAQ_SEARCH = "100000030";
    public static final String ID_SUGGESTION_SUBMIT = "100000028";
    public static final String ID_LOG_UPLOAD = "100000029";

}
