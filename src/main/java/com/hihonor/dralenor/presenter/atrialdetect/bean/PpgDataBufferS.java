/*
 * Holds one PPG buffer as two regions: filtered float results and raw int samples, each with short
 * start and end positions that other code reads and moves through the public fields or the getters
 * and setters. Arrays are stored and returned as the same references, so a caller who changes a
 * returned array changes this buffer too.
 */
package com.hihonor.dralenor.presenter.atrialdetect.bean;

public class PpgDataBufferS {
    /**
     * 滤波结果数据的值
     */
    public float[] gsFiltResult;

    /**
     * 滤波结果的位置
     */
    public short gsFiltResStart;

    /**
     * 滤波结果的位置
     */
    public short gsFiltResEnd;

    /**
     * 原始数据的值
     */
    public int[] gsOriData;

    /**
     * 原始数据的位置
     */
    public short gsOriDataStart;

    /**
     * 原始数据最大可填写的位置
     */
    public short gsOriDataEnd;

    public short getGsFiltResEnd() {
        return gsFiltResEnd;
    }

    public short getGsFiltResStart() {
        return gsFiltResStart;
    }

    public float[] getGsFiltResult() {
        return gsFiltResult;
    }

    public int[] getGsOriData() {
        return gsOriData;
    }

    public short getGsOriDataEnd() {
        return gsOriDataEnd;
    }

    public short getGsOriDataStart() {
        return gsOriDataStart;
    }

    public void setGsFiltResEnd(short gsFiltResEnd) {
        this.gsFiltResEnd = gsFiltResEnd;
    }

    public void setGsFiltResStart(short gsFiltResStart) {
        this.gsFiltResStart = gsFiltResStart;
    }

    /**
     * Keeps the given array itself, not a copy; passing null leaves the buffer with no filtered
     * data, which toString then shows as null.
     */
    public void setGsFiltResult(float[] gsFiltResult) {
        this.gsFiltResult = gsFiltResult;
    }

    public void setGsOriData(int[] gsOriData) {
        this.gsOriData = gsOriData;
    }

    public void setGsOriDataEnd(short gsOriDataEnd) {
        this.gsOriDataEnd = gsOriDataEnd;
    }

    public void setGsOriDataStart(short gsOriDataStart) {
        this.gsOriDataStart = gsOriDataStart;
    }

    @Override
    public String toString() {
        // Prints each array's length instead of its contents (for example gsOriData=250 for a
        // 250-element raw array), which keeps log lines short.
        return "PpgDataBufferS{"
                + "gsFiltResult=" + (gsFiltResult == null ? "null" : gsFiltResult.length)
                + ", gsFiltResStart=" + gsFiltResStart
                + ", gsFiltResEnd=" + gsFiltResEnd
                + ", gsOriData=" + (gsOriData == null ? "null" : gsOriData.length)
                + ", gsOriDataStart=" + gsOriDataStart
                + ", gsOriDataEnd=" + gsOriDataEnd
                + '}';
    }
}
