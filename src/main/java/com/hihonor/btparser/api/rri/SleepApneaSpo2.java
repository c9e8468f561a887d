package com.hihonor.btparser.api.rri;

import java.util.List;

/**
 * SPO2
 */

public abstract class SleepApneaSpo2 {


    /**
     * 获取 检测开始的绝对时间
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
     * 获取得出的血氧值
     *
     * @return 血氧结果
     */
    public abstract List<Integer> getSpo2DataList();

    /**
     * 获取血氧sqi
     *
     * @return 血氧sqi
     */
    public abstract List<Integer> getSpo2SqiList();

}
