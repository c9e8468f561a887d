/*
 * Declares a stress detection record as a version code plus an untyped payload. The version
 * constants, numbered 0 to 3, distinguish the initial format, one-minute and two-minute RRI data,
 * and stress data.
 */
package com.hihonor.btparser.api.stress;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class StressDetectData {
    /**
     * 初始版本
     */
    public static final int VERSION_TYPE_RRI_INITIAL = 0;

    /**
     * 压感1分钟rri
     */
    public static final int VERSION_TYPE_RRI_ONE_MINUTE = 1;

    /**
     * 压感2分钟rri
     */
    public static final int VERSION_TYPE_RRI_TWO_MINUTE = 2;

    /**
     * 压力数据
     */
    public static final int VERSION_TYPE_STRESS_DATA = 3;

    public abstract int getVersion();

    public abstract Object getData();

    /**
     * 枚举压感文件的version
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StressFileVersionDef {
    }
}
