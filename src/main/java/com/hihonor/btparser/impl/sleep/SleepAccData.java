/*
 * Decodes one sleep accelerometer block by reading a 4-byte start time with readIntLE, then 2
 * bytes of activity flags that are expanded into a list of 0/1 values and returned through the
 * SciSleepAcc getters.
 */
package com.hihonor.btparser.impl.sleep;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.sleep.SciSleepAcc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//  <起始时间 = 4字节>
//  <活动值 = 2字节，每一位表示一个活动标记（0 或 1），高位在前>
public class SleepAccData extends SciSleepAcc {

    public final int startTime;
    public final List<Integer> activities;

    public SleepAccData(byte[] raw) throws IOException {

        ByteArrayInputStream stream = new ByteArrayInputStream(raw);

        startTime = ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 32);

        byte[] data = BytesUtil.readFully(stream, 2);
        activities = new ArrayList<>();
        // Walks all 16 bits, taking the most significant bit of each byte first. For byte 0xA0,
        // i=0 tests mask 0x80 and gives 1, i=1 tests 0x40 and gives 0, and i=2 tests 0x20 and
        // gives 1.
        for (int i = 0; i < data.length * 8; i++) {
            int index = i / 8;
            int bit = 8 - i % 8;
            int movement = (data[index] & (1 << (bit - 1))) != 0 ? 1 : 0;
            activities.add(movement);
        }
    }


    @Override
    public List<Integer> getActivityList() {
        return activities;
    }

    @Override
    public int getStartTime() {
        return startTime;
    }
}
