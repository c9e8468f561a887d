/*
 * Routes calls by slot: slot 2, the fixed VSim id, goes to the Hw manager's VSim methods, and
 * every other slot goes to the generic TelephonyManager's per-slot methods. The VSim id itself is
 * read from the Hw manager. Method fields are resolved per instance through ReflectUtil, so absent
 * APIs produce -1, false or null.
 */
package telephony.api;

import java.lang.reflect.Method;

/**
 * VSim 平台电话管理类包装
 */
public class VSimTelephonyApi extends HonorTelephonyApi {
    // VSim 功能 SubscriptionId
    public static final int VSIM_SUB_ID = 2;

    // VSim 功能获取 SubscriptionId 的方法
    public final Method vsimSubIdMethod3 = ReflectUtil.getPublicMethod(hwTelephonyManagerClass, "getVSimSubId");
    // 获取当前注册的网络运营商的方法
    public final Method getNetworkOperatorForPhoneMethod = ReflectUtil.getPublicMethod(telephonyManagerClass, "getNetworkOperatorForPhone", int.class);
    // VSim 功能获取当前注册的网络运营商的方法
    public final Method vsimNetworkOperatorMethod = ReflectUtil.getPublicMethod(hwTelephonyManagerClass, "getVSimNetworkOperator");
    // 判断该插槽内是否有 SIM 卡的方法
    public final Method hasIccCardMethod3 = ReflectUtil.getPublicMethod(telephonyManagerClass, "hasIccCard", int.class);
    // VSim 功能判断该插槽内是否有 SIM 卡的方法
    public final Method hasIccCardForVSimMethod = ReflectUtil.getPublicMethod(hwTelephonyManagerClass, "hasIccCardForVSim", int.class);


    @Override
    public int getVSimSubId() {
        Integer vsimSubId = (Integer) ReflectUtil.invoke(hwDefaultManager, vsimSubIdMethod3);
        return vsimSubId != null ? vsimSubId : -1;
    }

    @Override
    public boolean hasIccCard(int slotId) {
        // For example, slot 0 calls hasIccCard(0) on the TelephonyManager singleton, while slot 2
        // calls hasIccCardForVSim(2); both default to false on failure.
        return slotId == VSIM_SUB_ID
                ? (boolean) ReflectUtil.invokeWithDefault(hwDefaultManager, false, hasIccCardForVSimMethod, slotId)
                : (boolean) ReflectUtil.invokeWithDefault(defaultTelephonyManager, false, hasIccCardMethod3, slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        // The VSim branch drops the slot argument because getVSimNetworkOperator was looked up
        // with no parameters.
        return slotId == VSIM_SUB_ID
                ? (String) ReflectUtil.invoke(hwDefaultManager, vsimNetworkOperatorMethod)
                : (String) ReflectUtil.invoke(defaultTelephonyManager, getNetworkOperatorForPhoneMethod, slotId);
    }
}
