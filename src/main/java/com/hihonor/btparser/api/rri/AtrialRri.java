package com.hihonor.btparser.api.rri;

import java.util.List;

/**
 * rri 数据
 */

public abstract class AtrialRri {

    /**
     * 获取rri 检测结束的绝对时间
     *
     * @return 绝对时间
     */
    public abstract long getEndTime();

    /**
     * 获取rri 检测开始的绝对时间
     *
     * @return 绝对时间
     */
    public abstract long getStartTime();

    /**
     * 获取超时标志
     *
     * @return 数据超时标识
     */
    public abstract int getOverTimeFlag();

    /**
     * 检测出的脉搏数量
     *
     * @return 脉搏数量
     */
    public abstract int getValleyCount();

    /**
     * 加速度状态列表
     *
     * @return 加速度状态列表
     */
    public abstract List<Integer> getAccStateList();

    /**
     * 波谷索引列表
     *
     * @return 波谷索引列表
     */
    public abstract List<Integer> getValleyIdxResultList();

    /**
     * 波谷值列表
     *
     * @return 波谷值列表
     */
    public abstract List<Integer> getValleyAmpResultList();

    /**
     * 波峰索引列表
     *
     * @return 波峰索引列表
     */
    public abstract List<Integer> getPeakIdxResultList();

    /**
     * 波峰值列表
     *
     * @return 波峰值列表
     */
    public abstract List<Integer> getPeakAmpResultList();

    /**
     * 分型结果
     *
     * @return 分型结果列表
     */
    public abstract List<Integer> getWaveClassList();

    /**
     * af分型sqi
     *
     * @return 分型sqi
     */
    public abstract List<Integer> getSqiAfList();

    /**
     * 其它分型sqi
     *
     * @return 其它分型sqi
     */
    public abstract List<Integer> getSqiOthersList();
}
