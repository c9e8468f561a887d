/*
 * Declares the read-only view of one stress measurement result. It holds a start and end time, a
 * measurement type, a score, a grade from 1 (relax) to 4 (high), the algorithm version,
 * accelerometer, calibration and PPG flags, and a float feature array.
 */
package com.hihonor.btparser.api.stress;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class StressDetectResult {

    /**
     * 放松
     */
    public static final int STRESS_GRADE_RELAX = 1;
    /**
     * 正常
     */
    public static final int STRESS_GRADE_NORMAL = 2;
    /**
     * 偏高
     */
    public static final int STRESS_GRADE_MEDIUM = 3;
    /**
     * 高
     */
    public static final int STRESS_GRADE_HIGH = 4;

    public static final int FEATURE_LENGTH = 12;

    public abstract int getStartTime();

    public abstract int getEndTime();

    public abstract int getMeasureType();

    public abstract int getScore();

    /**
     * The grade is a separate value from the score and takes one of the STRESS_GRADE constants
     * above.
     */
    public abstract int getGrade();

    public abstract int getAlgorithmVersion();

    public abstract int getAccFlag();

    public abstract int getCalibrateFlag();

    public abstract int getPpgFlag();

    public abstract float[] getFeatures();

    /**
     * 定义压感数据类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StressResultType {
    }
}
