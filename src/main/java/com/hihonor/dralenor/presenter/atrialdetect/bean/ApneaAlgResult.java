package com.hihonor.dralenor.presenter.atrialdetect.bean;

/**
 * Description 呼吸暂停算法结果类  呼吸暂停指数及等级
 *
 */
public class ApneaAlgResult {
    /**
     * apnea 等级无数据
     */
    public static final int APNEA_NO_VALUE = -1;
    /**
     * Apnea 等级未知
     */
    public static final int APNEA_UNKNOWN = 0;
    /**
     * Apnea 无呼吸暂停
     */
    public static final int APNEA_NORMAL = 1;
    /**
     * Apnea 轻度
     * ahi: 5~15
     */
    public static final int APNEA_MILD = 2;
    /**
     * Apnea 中度
     * ahi: 15~30
     */
    public static final int APNEA_MODERATE = 3;
    /**
     * Apnea 重度
     * ahi: more than 30
     */
    public static final int APNEA_SEVERE = 4;

    /**
     * 呼吸暂停指数
     */
    public float ahi;
    /**
     * 呼吸暂停等级
     */
    public int apneaGrade;

    public float getAhi() {
        return ahi;
    }

    public int getApneaGrade() {
        return apneaGrade;
    }

    /**
     * The setters store values as given. Nothing checks apneaGrade against the APNEA_* constants,
     * or keeps it consistent with ahi and the ranges listed there.
     */
    public void setAhi(float ahi) {
        this.ahi = ahi;
    }

    public void setApneaGrade(int apneaGrade) {
        this.apneaGrade = apneaGrade;
    }
}
