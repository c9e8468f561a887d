/*
 * Bundles an integer return code, an integer flag, a float probability and five float grades A to
 * E, all as public mutable fields with getters and setters. No method reads one field to compute
 * another, so any relation between ret, flag and prob is left to whoever fills the object.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

/**
 *Description AfibReturn
 *
 */
public class AfibReturn {
    /**
     * Every field defaults to zero, so a fresh instance reads ret 0, flag 0 and prob 0.0f until a
     * setter or direct assignment runs.
     */
    public int afibRet;
    public int afibFlag;
    /**
     * No range is enforced, so values outside 0..1 are stored as given.
     */
    public float afibProb;
    /**
     * These five fields match AfibDataGradeS name for name, but no conversion is shown, so copying
     * between the two types takes five separate assignments.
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

    public int getAfibFlag() {
        return afibFlag;
    }

    public float getAfibProb() {
        return afibProb;
    }

    public int getAfibRet() {
        return afibRet;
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

    public void setAfibFlag(int afibFlag) {
        this.afibFlag = afibFlag;
    }

    public void setAfibProb(float afibProb) {
        this.afibProb = afibProb;
    }

    public void setAfibRet(int afibRet) {
        this.afibRet = afibRet;
    }
}
