/*
 * Mutable holder for five float grades labelled A to E. It has public fields plus a getter and
 * setter for each, and no validation or link between the values.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

/**
 *Description AfibDataGradeS
 *
 */
public class AfibDataGradeS {   // 20
    /**
     * All five default to 0.0f until set, so an unset grade reads the same as a real zero.
     */
    public float afibDataGradeA;
    public float afibDataGradeB;
    public float afibDataGradeC;
    public float afibDataGradeD;
    public float afibDataGradeE;

    public float getAfibDataGradeA() {
        return afibDataGradeA;
    }

    public float getAfibDataGradeB() {
        return afibDataGradeB;
    }

    public float getAfibDataGradeC() {
        return afibDataGradeC;
    }

    public float getAfibDataGradeD() {
        return afibDataGradeD;
    }

    public float getAfibDataGradeE() {
        return afibDataGradeE;
    }

    public void setAfibDataGradeA(float afibDataGradeA) {
        this.afibDataGradeA = afibDataGradeA;
    }

    public void setAfibDataGradeB(float afibDataGradeB) {
        this.afibDataGradeB = afibDataGradeB;
    }

    public void setAfibDataGradeC(float afibDataGradeC) {
        this.afibDataGradeC = afibDataGradeC;
    }

    public void setAfibDataGradeD(float afibDataGradeD) {
        this.afibDataGradeD = afibDataGradeD;
    }

    public void setAfibDataGradeE(float afibDataGradeE) {
        this.afibDataGradeE = afibDataGradeE;
    }
}
