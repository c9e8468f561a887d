package com.hihonor.btparser.api.rri;

import java.util.List;

/**
 * ppg 数据
 */

public abstract class AtrialPpg {

    /**
     * 获取数据包个数
     *
     * @return 数据包个数
     */
    public abstract int getPpgCount();

    /**
     * 获取数据包起始时间戳
     *
     * @return 数据包起始时间戳
     */
    public abstract int getStartTimestamp();

    /**
     * 获取bean信息
     *
     * @return 数据包列表
     */
    public abstract List<? extends PpgData> getPpgDataList();

    /**
     * 信息bean
     */
    public abstract static class PpgData {
        /**
         * 数据包时间戳
         *
         * @return 数据包时间
         */
        public abstract long getTimestamp();

        /**
         * PPG数据
         *
         * @return PPG数据列表
         */
        public abstract List<Integer> getPpgList();

    }

}
