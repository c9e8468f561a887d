/*
 * Wraps the platform telephony managers through reflection, resolving each manager class and its
 * getDefault singleton once when the class initializes, and answers the interface from the
 * dual-SIM manager's methods. Every lookup goes through ReflectUtil, so a class or method missing
 * on the device yields null instead of an exception, and the calls below then fall back to -1,
 * false or null. The Method fields are looked up again for each instance, and subclasses reuse the
 * static managers while adding their own Method fields.
 */
package telephony.api;

import java.lang.reflect.Method;

/**
 * 默认的电话管理类包装
 */
public class DefaultTelephonyApi implements TelephonyApi {
    // 通用电话管理类
    public static final Class<?> telephonyManagerClass = ReflectUtil.forName("android.telephony.TelephonyManager");
    // 通用电话管理类默认单例
    public static final Object defaultTelephonyManager = ReflectUtil.invoke(null, ReflectUtil.getPublicMethod(telephonyManagerClass, "getDefault"));

    // 双 SIM 卡平台电话管理类
    public static final Class<?> msimTelephonyManagerClass = ReflectUtil.forName("android.telephony.MSimTelephonyManager");
    // 双 SIM 卡平台电话管理类默认单例
    public static final Object msimDefaultManager = ReflectUtil.invoke(null, ReflectUtil.getPublicMethod(msimTelephonyManagerClass, "getDefault"));

    // HonorTelephonyManager 类
    public static final Class<?> honorTelephonyManagerClass = ReflectUtil.forName("com.hihonor.telephony.HonorTelephonyManager");
    // HonorTelephonyManager 默认单例
    public static final Object honorDefaultManager = ReflectUtil.invoke(null, ReflectUtil.getPublicMethod(honorTelephonyManagerClass, "getDefault"));

    // HwTelephonyManager 类
    public static final Class<?> hwTelephonyManagerClass = ReflectUtil.forName("android.telephony.HwTelephonyManager");
    // HwTelephonyManager 默认单例
    public static final Object hwDefaultManager = ReflectUtil.invoke(null, ReflectUtil.getPublicMethod(hwTelephonyManagerClass, "getDefault"));

    // VSim 功能获取 SubscriptionId 的方法
    public final Method vsimSubIdMethod = ReflectUtil.getPublicMethod(msimTelephonyManagerClass, "getVSimSubId");
    // 获取当前注册的网络运营商的方法
    public final Method networkOperatorMethod = ReflectUtil.getPublicMethod(msimTelephonyManagerClass, "getNetworkOperator", int.class);
    // VSim 功能判断该插槽内是否有 SIM 卡的方法
    public final Method hasIccCardMethod = ReflectUtil.getPublicMethod(msimTelephonyManagerClass, "hasIccCardForVSim", int.class);

    @Override
    public int getVSimSubId() {
        // A null manager, a null method or a failed call all come back as null here, which is
        // mapped to -1.
        Integer vsimSubId = (Integer) ReflectUtil.invoke(msimDefaultManager, vsimSubIdMethod);
        return vsimSubId != null ? vsimSubId : -1;
    }

    @Override
    public boolean hasIccCard(int slotId) {
        // invokeWithDefault also substitutes false when the call returns null, so the unboxing
        // cast never sees null.
        return (boolean) ReflectUtil.invokeWithDefault(msimDefaultManager, false, hasIccCardMethod, slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return (String) ReflectUtil.invoke(msimDefaultManager, networkOperatorMethod, slotId);
    }
}
