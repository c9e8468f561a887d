/*
 * Defines the public entry points for starting, stopping and querying network diagnosis. It hands
 * out one lazily created EvroViaManagerImpl as the shared instance. Callers need to run init
 * before the other operations, because the implementation ignores or rejects most calls until
 * then.
 */
package evrovia.core;

import android.content.Context;

import app.cloud.sdk.network.evrovia.info.EvroViaInfo;

public abstract class EvroViaManager {
    public static final String LOG_TAG = "NetDiagnosisManager";

    public static volatile EvroViaManager instance;

    /**
     * Double-checked locking on the volatile field creates the instance at most once, even when
     * several threads call this first.
     */
    public static EvroViaManager getInstance() {
        if (instance == null) {
            synchronized (EvroViaManager.class) {
                if (instance == null) {
                    instance = new EvroViaManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 启动网络探测
     *
     */
    public abstract boolean startDiagnosis(Context context, String traceId);

    /**
     * 停止网络探测
     *
     */
    public abstract void stopDiagnosis();

    /**
     * 设置调试模式
     */
    public abstract void setDebug(boolean debug);

    /**
     * 查询探测详情
     *
     * @param callBack 回调函数
     */
    public abstract void queryInfo(EvroViaCallback callBack);

    /**
     * 网络评分
     *
     * @return 返回探测评分
     */
    public abstract int getNetworkScore();

    /**
     * 网络探测详情
     *
     * @return EvroViaInfo 网络探测详情
     */
    public abstract EvroViaInfo getEvroViaInfo();

    /**
     * init
     *
     */
    public abstract void init(Context context);

    /**
     * isDebug
     *
     * @return isDebug返回值
     */
    public abstract boolean isDebug();

    /**
     * Registers traceId with its end time; the implementation caps how many ids it keeps and
     * throws if init has not run.
     */
    public abstract void addTraceId(String traceId, long endTime);

    public abstract void removeTraceId(String traceId, boolean isReset);
}
