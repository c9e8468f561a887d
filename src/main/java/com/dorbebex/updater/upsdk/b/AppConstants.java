/*
 * Package-name constants plus a market URI template whose four positional placeholders are filled
 * as id, appName, caller and channel.
 */
package com.dorbebex.updater.upsdk.b;

/**
 * 应用常量类
 */
public interface AppConstants {
    String UPSDK_PACKAGE = "com.dorbebex.updater.upsdk";
    String UPDATER_PACKAGE = "com.hihonor.systemappsupdater";
    String APP_MARKET_PACKAGE = "com.hihonor.appmarket";
    String MARKET_URI_TEMPLATE = "market://details?id=%1$s&appName=%2$s&caller=%3$s&channel=%4$s"
            + "&sceneType=0401&launch_type=3";
}
