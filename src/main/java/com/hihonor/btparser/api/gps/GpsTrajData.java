package com.hihonor.btparser.api.gps;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 轨迹信息数据
 */
public abstract class GpsTrajData {
    /**
     * 版本 V1
     */
    public final static int VER_1 = 1;
    /**
     * 版本 V2
     */
    public final static int VER_2 = 2;

    /**
     * 版本定义
     */
    @IntDef({VER_1, VER_2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VersionDef {
    }

    /**
     * 获取版本
     *
     * @return 版本号
     */
    public abstract int getVersion();

    /**
     * 获取轨迹信息数据
     *
     * @return 轨迹信息数据
     */
    public abstract Object getData();
}
