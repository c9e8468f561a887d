/*
 * Reports whether the app market and the system apps updater are installed. Each check passes the
 * application context and that app's package name to DeviceManager.checkApplication.
 */
package dralenor.util;

import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * 系统应用检查工具类
 */
public class SystemAppChecker {
    /**
     * 检查应用市场是否已安装
     * @return true表示已安装，false表示未安装
     */
    public static boolean isAppMarketInstalled() {
        return DeviceManager.getInstance().checkApplication(BaseApplication.getAppContext(), "com.hihonor.appmarket");
    }

    /**
     * 检查系统更新是否已安装
     * @return true表示已安装，false表示未安装
     */
    public static boolean isSystemUpdaterInstalled() {
        return DeviceManager.getInstance().checkApplication(BaseApplication.getAppContext(), "com.hihonor.systemappsupdater");
    }
}
