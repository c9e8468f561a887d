/*
 * Stores seventeen int counters of history statistics, each with a plain getter and setter and no
 * other logic. They fall into two families. The heartbeat counts are split three ways (af, normal,
 * prem), each with Abnormal, All and Prem totals. The data counts cover Af, Afh, Prem and Valid,
 * each as Active and Periodic. All start at 0, and no method adds to, resets or checks them, so
 * totals and any relation between counters are the caller's job.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

public class HistoryStatisticInfo {


    /**
     * The af, normal and prem groups each hold an Abnormal, an All and a Prem count; nothing makes
     * All at least Abnormal plus Prem.
     */
    public int afAbnormalHeartBeat;
    public int afAllHeartBeat;
    public int afPremHeartBeat;
    /**
     * Each category comes as an Active and Periodic pair held in separate fields, so a combined
     * count must be summed by the reader.
     */
    public int cntAfDataActive;
    public int cntAfDataPeriodic;
    public int cntAfhDataActive;
    public int cntAfhDataPeriodic;
    public int cntPremDataActive;
    public int cntPremDataPeriodic;
    public int cntValidDataActive;
    public int cntValidDataPeriodic;
    /**
     * Same three-count layout as the af group, here for the normal group.
     */
    public int normalAbnormalHeartBeat;
    public int normalAllHeartBeat;
    public int normalPremHeartBeat;

    /**
     * Completes the third heartbeat group with the same Abnormal, All and Prem layout.
     */
    public int premAbnormalHeartBeat;
    public int premAllHeartBeat;
    public int premPremHeartBeat;

    /**
     * Getters return the stored int directly, with no derived or computed counts.
     */
    public int getAfAbnormalHeartBeat() {
        return afAbnormalHeartBeat;
    }

    public int getAfAllHeartBeat() {
        return afAllHeartBeat;
    }

    public int getAfPremHeartBeat() {
        return afPremHeartBeat;
    }

    public int getCntAfDataActive() {
        return cntAfDataActive;
    }

    public int getCntAfDataPeriodic() {
        return cntAfDataPeriodic;
    }

    public int getCntAfhDataActive() {
        return cntAfhDataActive;
    }

    public int getCntAfhDataPeriodic() {
        return cntAfhDataPeriodic;
    }

    public int getCntPremDataActive() {
        return cntPremDataActive;
    }

    public int getCntPremDataPeriodic() {
        return cntPremDataPeriodic;
    }

    public int getCntValidDataActive() {
        return cntValidDataActive;
    }

    public int getCntValidDataPeriodic() {
        return cntValidDataPeriodic;
    }

    public int getNormalAbnormalHeartBeat() {
        return normalAbnormalHeartBeat;
    }

    public int getNormalAllHeartBeat() {
        return normalAllHeartBeat;
    }

    public int getNormalPremHeartBeat() {
        return normalPremHeartBeat;
    }

    public int getPremAbnormalHeartBeat() {
        return premAbnormalHeartBeat;
    }

    public int getPremAllHeartBeat() {
        return premAllHeartBeat;
    }

    public int getPremPremHeartBeat() {
        return premPremHeartBeat;
    }

    /**
     * Setters store the value as given, including negatives. Being an int, a counter tops out at
     * 2147483647, and a caller that adds 1 past that wraps to -2147483648.
     */
    public void setAfAbnormalHeartBeat(int afAbnormalHeartBeat) {
        this.afAbnormalHeartBeat = afAbnormalHeartBeat;
    }

    public void setAfAllHeartBeat(int afAllHeartBeat) {
        this.afAllHeartBeat = afAllHeartBeat;
    }

    public void setAfPremHeartBeat(int afPremHeartBeat) {
        this.afPremHeartBeat = afPremHeartBeat;
    }

    public void setCntAfDataActive(int cntAfDataActive) {
        this.cntAfDataActive = cntAfDataActive;
    }

    public void setCntAfDataPeriodic(int cntAfDataPeriodic) {
        this.cntAfDataPeriodic = cntAfDataPeriodic;
    }

    public void setCntAfhDataActive(int cntAfhDataActive) {
        this.cntAfhDataActive = cntAfhDataActive;
    }

    public void setCntAfhDataPeriodic(int cntAfhDataPeriodic) {
        this.cntAfhDataPeriodic = cntAfhDataPeriodic;
    }

    public void setCntPremDataActive(int cntPremDataActive) {
        this.cntPremDataActive = cntPremDataActive;
    }

    public void setCntPremDataPeriodic(int cntPremDataPeriodic) {
        this.cntPremDataPeriodic = cntPremDataPeriodic;
    }

    public void setCntValidDataActive(int cntValidDataActive) {
        this.cntValidDataActive = cntValidDataActive;
    }

    public void setCntValidDataPeriodic(int cntValidDataPeriodic) {
        this.cntValidDataPeriodic = cntValidDataPeriodic;
    }

    public void setNormalAbnormalHeartBeat(int normalAbnormalHeartBeat) {
        this.normalAbnormalHeartBeat = normalAbnormalHeartBeat;
    }

    public void setNormalAllHeartBeat(int normalAllHeartBeat) {
        this.normalAllHeartBeat = normalAllHeartBeat;
    }

    public void setNormalPremHeartBeat(int normalPremHeartBeat) {
        this.normalPremHeartBeat = normalPremHeartBeat;
    }

    public void setPremAbnormalHeartBeat(int premAbnormalHeartBeat) {
        this.premAbnormalHeartBeat = premAbnormalHeartBeat;
    }

    public void setPremAllHeartBeat(int premAllHeartBeat) {
        this.premAllHeartBeat = premAllHeartBeat;
    }

    public void setPremPremHeartBeat(int premPremHeartBeat) {
        this.premPremHeartBeat = premPremHeartBeat;
    }
}
