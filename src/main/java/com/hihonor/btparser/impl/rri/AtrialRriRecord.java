/*
 * Decodes one 264-byte atrial RRI record in a fixed sequence. It reads two 64-bit times, sixteen
 * 32-bit valley and sixteen peak amplitudes, and sixteen 16-bit valley and sixteen peak indexes.
 * Then come sixteen one-byte values in each of two SQI lists, four acceleration states, the valley
 * count, the overtime flag, two reserved bytes and sixteen wave classes. Each list is filled by
 * reading the stream until it reaches its fixed length, and the getters return those lists
 * directly.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.rri.AtrialRri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 心房sdk的rri数据
 */
public class AtrialRriRecord extends AtrialRri {

    /**
     * Entry count shared by all seven 16-entry lists. Changing it shifts every later field and
     * breaks the 264-byte total.
     */
    public static final int LIST_LENGTH = 16;
    /**
     * Equals the sum of the reads below: 16 for the times, 64 and 64 for the amplitudes, 32 and 32
     * for the indexes, 16 and 16 for the SQI lists, 4 for the acc states, 1, 1 and 2 for the
     * single fields, and 16 for the wave classes.
     */
    public static final int RECORD_SIZE = 264;
    public static final int ACC_STATE_COUNT = 4;
    public final List<Integer> waveClassList;
    public final List<Integer> peakIdxResultList;
    public final List<Integer> valleyAmpResultList;
    public final List<Integer> peakAmpResultList;
    public final List<Integer> valleyIdxResultList;
    public final List<Integer> sqiOthersList;
    public final List<Integer> sqiAfList;
    public final List<Integer> accStateList;
    public final long startTime;
    public final long endTime;
    public final int valleyCount;
    public final int overTimeFlag;
    public final int reserved;

    public static final int BLOCK_SIZE = 840;

    public AtrialRriRecord(byte[] data) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        this.startTime = ByteConverter.readLongLE(BytesUtil.readFully(stream, 8), 0);
        this.endTime = ByteConverter.readLongLE(BytesUtil.readFully(stream, 8), 0);
        // Lists are read in stream order, not in the order the fields are declared, so reordering
        // these blocks would assign bytes to the wrong fields.
        this.valleyAmpResultList = new ArrayList<>();
        while (this.valleyAmpResultList.size() < LIST_LENGTH) {
            this.valleyAmpResultList.add(
                    ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 4 * 8));
        }
        this.peakAmpResultList = new ArrayList<>();
        while (this.peakAmpResultList.size() < LIST_LENGTH) {
            this.peakAmpResultList.add(
                    ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 4 * 8));
        }
        // The indexes start at byte 144, and each one is two bytes wide.
        this.valleyIdxResultList = new ArrayList<>();
        while (this.valleyIdxResultList.size() < LIST_LENGTH) {
            this.valleyIdxResultList.add(
                    ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, 2 * 8));
        }
        this.peakIdxResultList = new ArrayList<>();
        while (this.peakIdxResultList.size() < LIST_LENGTH) {
            this.peakIdxResultList.add(
                    ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, 2 * 8));
        }
        // The two SQI lists occupy bytes 208 to 239, one byte per entry.
        this.sqiOthersList = new ArrayList<>();
        while (this.sqiOthersList.size() < LIST_LENGTH) {
            this.sqiOthersList.add(
                    ByteConverter.readIntLenient(BytesUtil.readFully(stream, 1), 0, 8));
        }
        this.sqiAfList = new ArrayList<>();
        while (this.sqiAfList.size() < LIST_LENGTH) {
            this.sqiAfList.add(ByteConverter.readIntLenient(BytesUtil.readFully(stream, 1), 0, 8));
        }
        this.accStateList = new ArrayList<>();
        while (this.accStateList.size() < ACC_STATE_COUNT) {
            this.accStateList.add(ByteConverter.readIntLE(BytesUtil.readFully(stream, 1), 0, 8));
        }
        // valleyCount sits at byte 244 and overTimeFlag at 245, right after the four acc states at
        // bytes 240 to 243.
        this.valleyCount = ByteConverter.readIntLE(BytesUtil.readFully(stream, 1), 0, 8);
        this.overTimeFlag = ByteConverter.readIntLE(BytesUtil.readFully(stream, 1), 0, 8);
        this.reserved = ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, 2 * 8);
        // Wave classes come last, at bytes 248 to 263, after the two reserved bytes.
        this.waveClassList = new ArrayList<>();
        while (this.waveClassList.size() < LIST_LENGTH) {
            this.waveClassList.add(ByteConverter.readIntLE(BytesUtil.readFully(stream, 1), 0, 8));
        }
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public List<Integer> getValleyAmpResultList() {
        return valleyAmpResultList;
    }

    @Override
    public List<Integer> getPeakAmpResultList() {
        return peakAmpResultList;
    }

    @Override
    public List<Integer> getValleyIdxResultList() {
        return valleyIdxResultList;
    }

    @Override
    public List<Integer> getPeakIdxResultList() {
        return peakIdxResultList;
    }

    @Override
    public List<Integer> getSqiOthersList() {
        return sqiOthersList;
    }

    @Override
    public List<Integer> getSqiAfList() {
        return sqiAfList;
    }

    @Override
    public List<Integer> getAccStateList() {
        return accStateList;
    }

    @Override
    public int getValleyCount() {
        return valleyCount;
    }

    @Override
    public int getOverTimeFlag() {
        return overTimeFlag;
    }

    @Override
    public List<Integer> getWaveClassList() {
        return waveClassList;
    }
}
