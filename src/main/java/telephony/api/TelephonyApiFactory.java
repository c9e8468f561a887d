/*
 * Picks one TelephonyApi implementation once, when the class initializes, from the SDK level, and
 * keeps it in API for all callers.
 */
package telephony.api;

import android.os.Build;

/**
 * 电话管理类的工厂类.
 */
public class TelephonyApiFactory {
    /**
     * 创建一个电话管理类的单例
     */
    public static final TelephonyApi API = createTelephonyApi();

    /**
     * 构造电话管理类
     *
     * @return 按系统版本和平台构造的电话管理类
     */
    public static TelephonyApi createTelephonyApi() {
        int version = Build.VERSION.SDK_INT;
        // Checks run from the newest level down, so the first threshold met wins; below Lollipop
        // the default dual-SIM wrapper is used.
        if (version >= Build.VERSION_CODES.M) {
            return new VSimTelephonyApi();
        }
        if (version >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return HwTelephonyApi.create();
        }
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return new HonorTelephonyApi();
        }
        return new DefaultTelephonyApi();
    }
}
