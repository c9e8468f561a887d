package app.cloud.switches;

/**
 * 云侧开关监听器
 */
public interface CloudSwitchListener {

    /**
     * 触发状态改变时调用该方法
     * @param isChanger 开关状态信息是否改变
     */
    void onChange(boolean isChanger);
}
