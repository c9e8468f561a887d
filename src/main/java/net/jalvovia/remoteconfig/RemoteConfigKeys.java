/*
 * Key names read from the remote config JSON. ENABLE_CONFIG decides whether
 * RemoteConfigInterceptor applies the others.
 */
package net.jalvovia.remoteconfig;

public interface RemoteConfigKeys {
    /**
     * Boolean master switch; an absent key counts as false.
     */
    String ENABLE_CONFIG = "enableConfig";

    /** 设置连接超时 */
    String CONNECT_TIMEOUT = "connectTimeout";
    /** 设置 读超时 */
    String READ_TIMEOUT = "readTimeout";
    /** 设置连接失败的时候重试 */
    String RETRY_TIME_ON_CONNECTION_FAILURE = "retryTimeOnConnectionFailure";

    /** 设置心跳的间隔 */
    String PING_INTERVAL = "pingInterval";

    String WRITE_TIMEOUT = "writeTimeout";
    String CONNECTION_ATTEMPT_DELAY = "connectionAttemptDelay";
}
