/*
 * Groups five premature-beat counts, grade A through E, as independent float fields with plain
 * getters and setters and no checks between them.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

/**
 * Nothing ties the five counts to a total; a new instance starts with every grade at 0.0f, and
 * each setter accepts any float, negatives and fractions included.
 */
public class PremDataGradeS {
    /**
     * A级计数（无PVC）
     */
    public float premDataGradeA;

    /**
     * B级计数（1-4个PVC）
     */
    public float premDataGradeB;

    /**
     * C级计数（PVC超过5个，包括连发PVC）
     */
    public float premDataGradeC;

    /**
     * D级级计数（R on T）
     */
    public float premDataGradeD;

    /**
     * E级级计数（T on T）
     */
    public float premDataGradeE;

    public float getPremDataGradeA() {
        return premDataGradeA;
    }

    public float getPremDataGradeB() {
        return premDataGradeB;
    }

    public float getPremDataGradeC() {
        return premDataGradeC;
    }

    public float getPremDataGradeD() {
        return premDataGradeD;
    }

    public float getPremDataGradeE() {
        return premDataGradeE;
    }

    /**
     * Like every setter here, this overwrites the value instead of adding to it, so a caller that
     * counts must read, increment and write back.
     */
    public void setPremDataGradeA(float premDataGradeA) {
        this.premDataGradeA = premDataGradeA;
    }

    public void setPremDataGradeB(float premDataGradeB) {
        this.premDataGradeB = premDataGradeB;
    }

    public void setPremDataGradeC(float premDataGradeC) {
        this.premDataGradeC = premDataGradeC;
    }

    public void setPremDataGradeD(float premDataGradeD) {
        this.premDataGradeD = premDataGradeD;
    }

    public void setPremDataGradeE(float premDataGradeE) {
        this.premDataGradeE = premDataGradeE;
    }
}
