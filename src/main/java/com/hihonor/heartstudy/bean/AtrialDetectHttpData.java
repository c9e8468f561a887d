/*
 * An atrial detection record extended with a terminal id, whose natural order is by timestamp with
 * the newest first.
 */
package com.hihonor.heartstudy.bean;

import com.hihonor.dralenor.room.bean.AtrialDetectData;

/**
 * 心脏房颤检测的具体返回值
 */
public class AtrialDetectHttpData extends AtrialDetectData implements Comparable<AtrialDetectHttpData> {
    public static final int TASK_COMPARE_LESS = -1;

    public static final int TASK_COMPARE_EQUAL = 0;

    public static final int TASK_COMPARE_MORE = 1;

    public String terminalId;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * The order is reversed on purpose: a larger timestamp returns -1, so sorting puts the latest
     * record first. Example: 200 compared with 100 gives -1, and equal timestamps give 0. data
     * must not be null.
     */
    @Override
    public int compareTo( AtrialDetectHttpData data) {
        if (this.getTimeStamp() > data.getTimeStamp()) {
            return TASK_COMPARE_LESS;
        } else if (this.getTimeStamp() < data.getTimeStamp()) {
            return TASK_COMPARE_MORE;
        } else {
            return TASK_COMPARE_EQUAL;
        }
    }
}
