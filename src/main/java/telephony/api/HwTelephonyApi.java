/*
 * Chooses between itself and VSimTelephonyApi by the VSim platform capability the Hw manager
 * reports, and otherwise differs from its parent only in reading the operator through
 * getNetworkOperatorForPhone.
 */
package telephony.api;

import java.lang.reflect.Method;

/**
 * 基于 HwTelephonyManager 平台能力选择的电话管理类包装
 */
public class HwTelephonyApi extends HonorTelephonyApi {
    // 获取当前注册的网络运营商的方法
    public final Method getNetworkOperatorForPhoneMethod = ReflectUtil.getPublicMethod(telephonyManagerClass, "getNetworkOperatorForPhone", int.class);

    /**
     * 获取 VSim 平台能力
     *
     * @return 平台能力值, 出错时返回 -1
     */
    public static int getPlatformCapability() {
        // Looked up on every call rather than cached; a missing class or method gives a null
        // result and so -1.
        Method vsimPlatformMethod = ReflectUtil.getPublicMethod(hwTelephonyManagerClass, "getVSimPlatformCapability");
        Integer platform = (Integer) ReflectUtil.invoke(hwDefaultManager, vsimPlatformMethod);
        return platform != null ? platform : -1;
    }

    /**
     * 按平台能力构造电话管理类
     *
     * @return 构造好的电话管理类, 平台能力为 3 时为 {@link VSimTelephonyApi}
     */
    public static TelephonyApi create() {
        // Only capability 3 selects VSimTelephonyApi; every other value, including the -1 error
        // value, gives HwTelephonyApi.
        return getPlatformCapability() != 3
                ? new HwTelephonyApi()
                : new VSimTelephonyApi();
    }

    @Override
    public String getNetworkOperator(int subscriptionId) {
        return (String) ReflectUtil.invoke(defaultTelephonyManager, getNetworkOperatorForPhoneMethod, subscriptionId);
    }
}
