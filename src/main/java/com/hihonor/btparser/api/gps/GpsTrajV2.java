package com.hihonor.btparser.api.gps;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 轨迹数据: V2
 */
public abstract class GpsTrajV2 {
    /**
     * 正常点
     */
    public final static int FLAG_NORMAL = 0x00;
    /**
     * 暂停点
     */
    public final static int FLAG_STOP = 0x01;

    /**
     * 定义类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLAG_NORMAL, FLAG_STOP})
    public @interface FlagDef {
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public abstract int getTimestamp();

    /**
     * 经度
     *
     * @return 经度
     */
    public abstract double getLongitude();

    /**
     * 纬度
     *
     * @return 纬度
     */
    public abstract double getLatitude();

    /**
     * 速度
     *
     * @return 速度
     */
    public abstract float getSpeed();

    /**
     * 海拔
     *
     * @return 海拔
     */
    public abstract double getAltitude();

    /**
     * 运动状态
     *
     * @return 运动状态
     */
    @FlagDef
    public abstract int getFlag();

    /**
     * 气压计高度
     *
     * @return 高度
     */
    public abstract float getBarometerAltitude();

    /**
     * 精度级别
     *
     * @return 精度级别
     */
    public abstract int getAccuracy();

    /**
     * 行进方向角
     *
     * @return 行进方向角
     */
    public abstract float getDirectionAngle();
}
