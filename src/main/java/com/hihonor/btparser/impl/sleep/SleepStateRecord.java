/*
 * Holds the sleep time, wake time and wake type decoded from one 16-byte block that
 * SleepStateParser has already checksum-verified.
 */
package com.hihonor.btparser.impl.sleep;

import codec.ByteConverter;

import com.hihonor.btparser.api.sleep.SciSleepState;

import java.io.IOException;

public class SleepStateRecord extends SciSleepState {

    // 偏移 0：入睡时间（4字节），偏移 4：醒来时间（4字节），偏移 10：醒来类型（1字节）
    public static final int WAKE_TIME_OFFSET = 4;
    public static final int WAKE_TYPE_OFFSET = 10;
    public Integer sleepTime;
    public Integer wakeTime;
    public Integer wakeType;

    /**
     * Fields are read by absolute offset rather than in sequence, so bytes 8, 9 and 11 through 15
     * are never decoded. All three fields are always set, so the getters never return null.
     */
    public SleepStateRecord(byte[] raw) throws IOException {
        sleepTime = ByteConverter.readIntLE(raw, 0, 32);
        wakeTime = ByteConverter.readIntLE(raw, WAKE_TIME_OFFSET, 32);
        wakeType = ByteConverter.readIntLE(raw, WAKE_TYPE_OFFSET, 8);
    }

    @Override
    public Integer getSleepTime() {
        return sleepTime;
    }

    @Override
    public Integer getWakeTime() {
        return wakeTime;
    }

    @Override
    public Integer getWakeType() {
        return wakeType;
    }
}
