/*
 * Returns the premature-beat result: the same five grade counts as PremDataGradeS plus premFlag,
 * premProb and premRet. Neither class extends the other, so moving grades between them means
 * copying each field through its getter and setter.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

public class PremReturn {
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

    /**
     * premFlag and premRet are stored as raw ints with no range check, and this class gives them
     * no meaning of its own.
     */
    public int premFlag;

    // 早搏概率
    public float premProb;

    public int premRet;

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

    public int getPremFlag() {
        return premFlag;
    }

    public float getPremProb() {
        return premProb;
    }

    public int getPremRet() {
        return premRet;
    }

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

    public void setPremFlag(int premFlag) {
        this.premFlag = premFlag;
    }

    /**
     * Stores the probability exactly as given; nothing here keeps it between 0 and 1.
     */
    public void setPremProb(float premProb) {
        this.premProb = premProb;
    }

    public void setPremRet(int premRet) {
        this.premRet = premRet;
    }
}
