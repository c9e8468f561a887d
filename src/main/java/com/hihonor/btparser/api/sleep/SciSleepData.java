package com.hihonor.btparser.api.sleep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * getValue returns a plain Object; getType, TYPE_ACC (1) or TYPE_PPG (2), tells which kind of
 * sleep data it holds.
 */
public abstract class SciSleepData {
    /**
     * Sleep acc.
     *
     */
    public static final int TYPE_ACC = 1;
    /**
     * Sleep ppg.
     *
     */
    public static final int TYPE_PPG = 2;

    /**
     * Gets get type.
     *
     * @return the get type
     */
    public abstract int getType();

    /**
     * Gets result.
     *
     * @return the result
     */
    public abstract Object getValue();

    /**
     * 定义sleep数据类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SleepDataType {
    }
}
