package telephony.operator.wrapper;

import android.util.Log;

import telephony.api.TelephonyApiFactory;

/**
 * 电话管理类包装
 */
public final class OperatorWrapper {
    /**
     * 日志标识
     */
    public static final String TAG = "OperatorWrapper";

    /**
     * 获取当前注册的网络运营商
     *
     * @param slotId 卡槽编号
     * @return 当前注册的网络运营商 {M,H,G}CC和 {M,H,G}NC 组合, 出错时返回空字符串
     */
    public static String getNetworkOperator(int slotId) {
        // Exceptions become "", so callers only need an emptiness check; a null from the API is
        // passed through unchanged.
        try {
            return TelephonyApiFactory.API.getNetworkOperator(slotId);
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.getNetworkOperator(" + slotId + ")'.");
            return "";
        }
    }

    /**
     * 获取 VSim SubscriptionId
     *
     * @return VSim SubscriptionId, 出错时或不支持时返回 -1
     */
    public static int getVSimSubId() {
        try {
            // -1 means no VSim; getOperatorCode only uses ids of 0 or more.
            return TelephonyApiFactory.API.getVSimSubId();
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.getVSimSubId()'.");
            return -1;
        }
    }

    /**
     * 判断该插槽内是否有 SIM 卡
     *
     * @param slotId 卡槽编号
     * @return 该插槽内是否有 SIM 卡, 出错时视为未插入, 不支持时视为未插入.
     */
    public static boolean hasIccCard(int slotId) {
        try {
            // false on error makes getOperatorCode skip this slot.
            return TelephonyApiFactory.API.hasIccCard(slotId);
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.hasIccCard(" + slotId + ")'.");
            return false;
        }
    }
}
