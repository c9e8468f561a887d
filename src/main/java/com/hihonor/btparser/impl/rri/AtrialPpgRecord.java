/*
 * Decodes one 8408-byte PPG record: two little-endian 32-bit counts, then 28-byte entries. Each
 * entry is an 8-byte timestamp plus five 32-bit values, so the 8400 bytes after the counts hold at
 * most 300 entries, or 1500 values.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.rri.AtrialPpg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ppg数据完整解析
 */
public class AtrialPpgRecord extends AtrialPpg {

    /**
     * Size of one entry, not of the whole record that the file parser reads.
     */
    public static final int RECORD_SIZE = 28;
    public static final int ENTRY_VALUE_COUNT = 5;
    public final int startTimestamp;
    public final int ppgCount;
    public final List<PpgEntry> entries;

    public AtrialPpgRecord(byte[] data) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);

        this.startTimestamp = ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 32);
        this.ppgCount = ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 32);
        this.entries = new ArrayList<>();
        // Reads ceil(ppgCount / 5) entries. For ppgCount 12 the check passes at sizes 0, 1 and 2
        // and stops at 3, giving three entries whose last three values lie past the count. A zero
        // or negative count yields no entries.
        while (this.entries.size() * ENTRY_VALUE_COUNT < this.ppgCount) {
            byte[] ppgBuffer = BytesUtil.readFully(stream, RECORD_SIZE);
            this.entries.add(new PpgEntry(ppgBuffer));
        }
    }

    @Override
    public int getStartTimestamp() {
        return this.startTimestamp;
    }

    @Override
    public int getPpgCount() {
        return this.ppgCount;
    }

    @Override
    public List<? extends PpgData> getPpgDataList() {
        return this.entries;
    }

    public static class PpgEntry extends PpgData {

        public final long timestamp;
        public final List<Integer> values;

        public PpgEntry(byte[] value) throws IOException {
            ByteArrayInputStream stream = new ByteArrayInputStream(value);

            byte[] tsLow = BytesUtil.readFully(stream, 4);
            byte[] tsHigh = BytesUtil.readFully(stream, 4);
            // The two 4-byte halves are joined low half first, so the long is read from the same
            // eight bytes in the order they appear in the record.
            byte[] tsAll = new byte[tsLow.length + tsHigh.length];
            System.arraycopy(tsLow, 0, tsAll, 0, tsLow.length);
            System.arraycopy(tsHigh, 0, tsAll, tsLow.length, tsHigh.length);
            this.timestamp = ByteConverter.readLongLE(tsAll, 0);

            this.values = new ArrayList<>();
            while (this.values.size() < ENTRY_VALUE_COUNT) {
                this.values.add(ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 32));
            }
        }

        @Override
        public List<Integer> getPpgList() {
            return this.values;
        }

        @Override
        public long getTimestamp() {
            return this.timestamp;
        }
    }
}
