package telephony.api;

/**
 * 电话管理类的接口
 */
public interface TelephonyApi {
    /**
     * 获取 VSim SubscriptionId
     *
     * @return VSim SubscriptionId, 出错时或不支持时返回 -1
     */
    int getVSimSubId();

    /**
     * 判断该插槽内是否有 SIM 卡.
     *
     * @param slotId 卡槽编号
     * @return 该插槽内是否有 SIM 卡, 出错时视为未插入, 不支持时视为未插入.
     */
    boolean hasIccCard(int slotId);

    /**
     * 获取当前注册的网络运营商, 支持对每个卡槽分别调用
     *
     * @param slotId 卡槽编号
     * @return 当前注册的网络运营商 {M,H,G}CC和 {M,H,G}NC 组合, 出错时返回空字符串
     */
    String getNetworkOperator(int slotId);
}
