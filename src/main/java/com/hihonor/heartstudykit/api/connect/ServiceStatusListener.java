package com.hihonor.heartstudykit.api.connect;

/**
 * onServiceReady reports a successful connection. onServiceLost reports a failed connection with
 * an error code.
 */
public interface ServiceStatusListener {
    /**
     * 连接成功
     *
     */
    void onServiceReady();

    /**
     * 连接失败
     *
     * @param errCode 错误码
     */
    void onServiceLost(int errCode);
}
