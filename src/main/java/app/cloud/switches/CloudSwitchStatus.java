package app.cloud.switches;

/**
 * 云侧开关状态
 */
public interface CloudSwitchStatus {

    /**
     * 查询开关是否打开
     * @param swtichType 开关类型 参考 {@link CloudSwitchStatusHelper#FLAG_BIT_1} 等
     * @return true：打开 false：关闭
     */
    boolean isSwitchOn(int swtichType);

    /**
     * 设置开关状态
     * @param switchStatus 开关二进制结果值
     */
    void setSwitchStatus(int switchStatus);

    /**
     * 打开状态
     * @param switchType {@link CloudSwitchStatusHelper#FLAG_BIT_1} 等，也可以
     *                   {@link CloudSwitchStatusHelper#FLAG_BIT_1}|{@link CloudSwitchStatusHelper#FLAG_BIT_2} 等
     */
    void openSwitch(int switchType);

    /**
     * 返回开关状态
     * @return int值
     */
    int getSwitchStatus();

    /**
     * 关闭状态状态
     * @param switchType 参考 {@link CloudSwitchStatusHelper#FLAG_BIT_1} 等，也可以
     *                   {@link CloudSwitchStatusHelper#FLAG_BIT_1}|{@link CloudSwitchStatusHelper#FLAG_BIT_2} 等
     */
    void closeSwitch(int switchType);
}
