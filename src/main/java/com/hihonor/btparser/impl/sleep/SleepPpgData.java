/*
 * Decodes a sleep PPG block made of a start time, a count byte, a time list and a value list. Each
 * list begins with a tag that selects fixed 16-bit entries or delta-encoded entries. The two lists
 * are paired index by index into SleepPpgAmp entries, and each time entry is scaled by TIME_SCALE.
 */
package com.hihonor.btparser.impl.sleep;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.sleep.SciSleepPpg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

 /*
  * | startTime(uint32)   |
  * | count(1B)           |

  * |---timeDeltas--------|

  * |---values------------|
  */
public class SleepPpgData extends SciSleepPpg {

    public static final int TAG_FIXED = 0xAA;
    public static final int TAG_DELTA = 0xBB;
    public static final int TIME_SCALE = 10;
    public static final int ESCAPE_BYTE = 0xFF;

    public final int startTime;
    public final List<SleepPpgAmp> amps;

    public SleepPpgData(byte[] raw) throws IOException {
        ByteArrayInputStream source = new ByteArrayInputStream(raw);
        // 开始时间
        startTime = ByteConverter.readIntLE(BytesUtil.readFully(source, 4), 0, 32);

        // At end of data read gives -1, so both lists come out empty.
        int count = source.read();

        List<Integer> timeDeltas = readValueList(source, count);
        List<Integer> values = readValueList(source, count);

        amps = new ArrayList<>();
        // The loop stops at the shorter list, so an unknown tag, which yields an empty list,
        // leaves amps empty. A time entry of 3 becomes offset 30.
        for (int i = 0; i < timeDeltas.size() && i < values.size(); i++) {
            int timeOffset = timeDeltas.get(i) * TIME_SCALE;
            int value = values.get(i);
            amps.add(new SleepPpgAmp(timeOffset, value));
        }
    }


    private List<Integer> readValueList(InputStream source, int count) throws IOException {
        switch (source.read()) {
            case TAG_FIXED:
                return readFixedList(source, count);
            case TAG_DELTA:
                return readDeltaList(source, count);
        }
        return Collections.emptyList();
    }

    private List<Integer> readFixedList(InputStream source, int count) throws IOException {
        List<Integer> result = new ArrayList<>();
        while (result.size() < count) {
            int value = ByteConverter.readIntLE(BytesUtil.readFully(source, 2), 0, 16);
            result.add(value);
        }
        return result;
    }

    /**
     * The first entry is always an absolute 16-bit value. Each later entry adds one byte to the
     * running value, unless that byte is ESCAPE_BYTE, which is followed by a new absolute 16-bit
     * value. For example, 100 followed by byte 5 gives 105, then 0xFF with 300 gives 300, so a
     * single-byte step can range from 0 to 254.
     */
    private List<Integer> readDeltaList(InputStream source, int count) throws IOException {
        List<Integer> result = new ArrayList<>();
        int current = 0;
        while (result.size() < count) {
            int delta = 0;
            // The short-circuit order matters: for the first entry no byte is consumed before the
            // 16-bit value is read.
            if (result.size() == 0 || (delta = source.read()) == ESCAPE_BYTE) {
                current = readUInt16(source);
            } else {
                current += delta;
            }
            result.add(current);
        }
        return result;
    }

    private int readUInt16(InputStream source) throws IOException {
        return ByteConverter.readIntLE(BytesUtil.readFully(source, 2), 0, 16);
    }

    @Override
    public List<? extends Amp> getAmpList() {
        return amps;
    }

    @Override
    public int getStartTime() {
        return startTime;
    }

    public static class SleepPpgAmp extends Amp {

        public final int timeOffset;
        public final int value;

        public SleepPpgAmp(int timeOffset, int value) {
            this.timeOffset = timeOffset;
            this.value = value;
        }

        @Override
        public int getTimeOffset() {
            return timeOffset;
        }

        @Override
        public int getValue() {
            return value;
        }
    }
}
