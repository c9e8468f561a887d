/*
 * Holds one record of Integer lists (RR intervals, two quality series, wave class, peak and valley
 * indices and amplitudes, motion state) with a save time, a local-data flag and a valley count.
 * Each list has a getter that returns the stored reference and a "2" getter that unboxes a
 * snapshot into a new int[]. The setters store references, so the object shares its lists with the
 * caller.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

import java.util.Arrays;
import java.util.List;

/**
 *Description AfibRriDataS
 *
 */
public class AfibRriDataS {
    /**
     * Every list field is null until set, and each "2" getter needs a non-null list.
     */
    public List<Integer> rriData;
    public List<Integer> sqiAf;
    public List<Integer> sqiOthers;
    public List<Integer> waveClass;
    public List<Integer> valleyIdxResult;
    public List<Integer> valleyAmpResult;
    public List<Integer> peakIdxResult;
    public List<Integer> peakAmpResult;
    public List<Integer> motionState;
    public long savetime;
    public boolean isLocalData;
    /**
     * Stored independently of valleyIdxResult, so its value can differ from that list's size
     * unless the caller sets both to match.
     */
    public int valleyNum;

    public List<Integer> getMotionState() {
        return motionState;
    }

    public int[] getMotionState2() {
        // toArray(new Integer[0]) copies the list into an Integer[], and mapToInt unboxes each
        // element, so [800, 760] becomes int[]{800, 760}. A null list or a null element throws
        // NullPointerException. The returned array is new on each call and does not affect the
        // list.
        return Arrays.stream(motionState.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public List<Integer> getPeakAmpResult() {
        return peakAmpResult;
    }

    public int[] getPeakAmpResult2() {
        // Same unboxing as getMotionState2, and likewise for the other "2" getters below: each
        // call allocates a new array, so repeated calls in a loop copy again every time.
        return Arrays.stream(peakAmpResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public List<Integer> getPeakIdxResult() {
        return peakIdxResult;
    }

    public int[] getPeakIdxResult2() {
        return Arrays.stream(peakIdxResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public List<Integer> getRriData() {
        return rriData;
    }

    public int[] getRriData2() {
        return Arrays.stream(rriData.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public long getSavetime() {
        return savetime;
    }

    public List<Integer> getSqiAf() {
        return sqiAf;
    }

    public int[] getSqiAf2() {
        return Arrays.stream(sqiAf.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public List<Integer> getSqiOthers() {
        return sqiOthers;
    }

    public int[] getSqiOthers2() {
        return Arrays.stream(sqiOthers.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public List<Integer> getValleyAmpResult() {
        return valleyAmpResult;
    }

    public int[] getValleyAmpResult2() {
        return Arrays.stream(valleyAmpResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public List<Integer> getValleyIdxResult() {
        return valleyIdxResult;
    }

    public int[] getValleyIdxResult2() {
        return Arrays.stream(valleyIdxResult.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public int getValleyNum() {
        return valleyNum;
    }

    public List<Integer> getWaveClass() {
        return waveClass;
    }

    public int[] getWaveClass2() {
        return Arrays.stream(waveClass.toArray(new Integer[0])).mapToInt(Integer::valueOf).toArray();
    }

    public boolean isLocalData() {
        return isLocalData;
    }


    /**
     * The setter is named setLocalData but writes the isLocalData field, which the boolean getter
     * isLocalData returns.
     */
    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    public void setMotionState(List<Integer> motionState) {
        this.motionState = motionState;
    }

    public void setPeakAmpResult(List<Integer> peakAmpResult) {
        this.peakAmpResult = peakAmpResult;
    }

    public void setPeakIdxResult(List<Integer> peakIdxResult) {
        this.peakIdxResult = peakIdxResult;
    }

    public void setRriData(List<Integer> rriData) {
        this.rriData = rriData;
    }

    /**
     * Takes any long as given, and nothing here interprets the value as a particular unit.
     */
    public void setSavetime(long saveTime) {
        this.savetime = saveTime;
    }

    public void setSqiAf(List<Integer> sqiAf) {
        this.sqiAf = sqiAf;
    }

    public void setSqiOthers(List<Integer> sqiOthers) {
        this.sqiOthers = sqiOthers;
    }

    public void setValleyAmpResult(List<Integer> valleyAmpResult) {
        this.valleyAmpResult = valleyAmpResult;
    }

    public void setValleyIdxResult(List<Integer> valleyIdxResult) {
        this.valleyIdxResult = valleyIdxResult;
    }

    public void setValleyNum(int valleyNum) {
        this.valleyNum = valleyNum;
    }

    public void setWaveClass(List<Integer> waveClass) {
        this.waveClass = waveClass;
    }

    @Override
    public String toString() {
        // Prints only savetime and isLocalData, and leaves out the lists and valleyNum.
        return "AfibRriDataS{" +
                "savetime=" + savetime +
                ", isLocalData=" + isLocalData +
                '}';
    }
}
