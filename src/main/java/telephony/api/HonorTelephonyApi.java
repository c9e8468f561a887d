/*
 * Keeps the inherited static managers but reads the VSim id and card presence from the Honor
 * manager and the operator from the generic TelephonyManager; each failure falls back to -1, false
 * or null as in the parent.
 */
package telephony.api;

import java.lang.reflect.Method;

/**
 * 基于 HonorTelephonyManager 的电话管理类包装
 */
public class HonorTelephonyApi extends DefaultTelephonyApi {
    // VSim 功能获取 SubscriptionId 的方法
    public final Method vsimSubIdMethod2 = ReflectUtil.getPublicMethod(honorTelephonyManagerClass, "getVSimSubId");
    // 获取当前注册的网络运营商的方法
    public final Method getNetworkOperatorMethod = ReflectUtil.getPublicMethod(telephonyManagerClass, "getNetworkOperator", long.class);
    // 判断该插槽内是否有 SIM 卡的方法
    public final Method hasIccCardMethod2 = ReflectUtil.getPublicMethod(honorTelephonyManagerClass, "hasIccCardForVSim", int.class);

    @Override
    public int getVSimSubId() {
        Integer subId = (Integer) ReflectUtil.invoke(honorDefaultManager, vsimSubIdMethod2);
        return subId != null ? subId : -1;
    }

    @Override
    public boolean hasIccCard(int slotId) {
        return (boolean) ReflectUtil.invokeWithDefault(honorDefaultManager, false, hasIccCardMethod2, slotId);
    }

    @Override
    public String getNetworkOperator(int subscriptionId) {
        // Method.invoke boxes the int argument and widens it to match the long parameter the
        // method was looked up with.
        return (String) ReflectUtil.invoke(defaultTelephonyManager, getNetworkOperatorMethod, subscriptionId);
    }
}
