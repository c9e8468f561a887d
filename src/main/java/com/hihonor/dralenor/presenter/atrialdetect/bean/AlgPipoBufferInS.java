/*
 * Input buffer for one algorithm call. It holds PPG samples as an int[] and accelerometer samples
 * as an AccSignalS[], each with its own start time, end time and declared length, plus one
 * motion-state integer. Arrays are stored by reference through the setters, and the length fields
 * are plain values set separately rather than taken from the arrays.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

/**
 * Description  ALG_PIPO_BufferInS 算法输入pipo
 *
 */
public class AlgPipoBufferInS {
    /**
     * Stays null until setInPpgData or a direct assignment, and the getter returns the same array,
     * so writes through it change this buffer.
     */
    public int[] inPpgData;
    public AccSignalS[] inAccData;
    public long ppgStartTime;
    public long ppgEndTime;
    public long accStartTime;
    public long accEndTime;
    /**
     * Neither length is derived from or checked against inPpgData.length or inAccData.length, so a
     * caller must keep each pair consistent itself.
     */
    public int ppgDataLen;
    public int accDataLen;
    public int motStat2012Now;

    public int getAccDataLen() {
        return accDataLen;
    }

    public long getAccEndTime() {
        return accEndTime;
    }

    public long getAccStartTime() {
        return accStartTime;
    }

    public AccSignalS[] getInAccData() {
        return inAccData;
    }

    public int[] getInPpgData() {
        return inPpgData;
    }

    public int getMotStat2012Now() {
        return motStat2012Now;
    }

    public int getPpgDataLen() {
        return ppgDataLen;
    }

    public long getPpgEndTime() {
        return ppgEndTime;
    }

    public long getPpgStartTime() {
        return ppgStartTime;
    }

    public void setAccDataLen(int accDataLen) {
        this.accDataLen = accDataLen;
    }

    public void setAccEndTime(long accEndTime) {
        this.accEndTime = accEndTime;
    }

    public void setAccStartTime(long accStartTime) {
        this.accStartTime = accStartTime;
    }

    /**
     * Stores the caller's array reference, so later writes to that array show through here.
     */
    public void setInAccData(AccSignalS[] inAccData) {
        this.inAccData = inAccData;
    }

    public void setInPpgData(int[] inPpgData) {
        this.inPpgData = inPpgData;
    }

    public void setMotStat2012Now(int motStat2012Now) {
        this.motStat2012Now = motStat2012Now;
    }

    public void setPpgDataLen(int ppgDataLen) {
        this.ppgDataLen = ppgDataLen;
    }

    public void setPpgEndTime(long ppgEndTime) {
        this.ppgEndTime = ppgEndTime;
    }

    public void setPpgStartTime(long ppgStartTime) {
        this.ppgStartTime = ppgStartTime;
    }

    @Override
    public String toString() {
        // Reports the four timestamps and two lengths only, and leaves out the sample arrays and
        // motStat2012Now.
        return "AlgPipoBufferInS{" +
                "ppgStartTime=" + ppgStartTime +
                ", ppgEndTime=" + ppgEndTime +
                ", accStartTime=" + accStartTime +
                ", accEndTime=" + accEndTime +
                ", ppgDataLen=" + ppgDataLen +
                ", accDataLen=" + accDataLen +
                '}';
    }
}
