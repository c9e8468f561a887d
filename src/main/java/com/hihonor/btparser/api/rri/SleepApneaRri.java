package com.hihonor.btparser.api.rri;

import java.util.List;

/**
 * RRI
 */

public abstract class SleepApneaRri {

    /**
     * 获取rri 检测开始的绝对时间
     *
     * @return 绝对时间
     */
    public abstract long getStartTimeStamp();


    /**
     * 获取数据长度
     *
     * @return 数据长度
     */
    public abstract int getDataLength();

    /**
     * 获取波谷值列表
     *
     * @return 波谷值列表
     */
    public abstract List<Integer> getValleyAmpList();

    /**
     * 获取血氧值
     *
     * @return 血氧值
     */
    public abstract List<Integer> getSpo2DataList();

    /**
     * 获取血氧sqi
     *
     * @return 血氧sqi
     */
    public abstract List<Integer> getSpo2SqiList();
}
