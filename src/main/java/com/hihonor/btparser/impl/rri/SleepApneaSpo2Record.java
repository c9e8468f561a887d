/*
 * Decodes one 192-byte blood oxygen record: a 32-bit length, 60 one-byte SQI values, 60 16-bit
 * SpO2 values and an 8-byte start timestamp, which add up to 4 + 60 + 120 + 8 = 192 bytes. The two
 * helpers each read exactly 60 entries from the shared stream, so their call order fixes the
 * layout.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.rri.SleepApneaSpo2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 血氧完整文件数据
 */
public class SleepApneaSpo2Record extends SleepApneaSpo2 {

    /**
     * Fixed for every record, so both lists have 60 entries whatever dataLength says.
     */
    public static final int SAMPLE_COUNT = 60;
    public final int dataLength;
    public final List<Integer> sqiList;
    public final List<Integer> spo2List;
    public final long startTimeStamp;

    public SleepApneaSpo2Record(byte[] data) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        this.dataLength = ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 32);
        // SQI takes bytes 4 to 63 and SpO2 takes bytes 64 to 183, which leaves the timestamp at
        // bytes 184 to 191.
        this.sqiList = readSqiList(stream);
        this.spo2List = readSpo2List(stream);
        this.startTimeStamp = ByteConverter.readLongLE(BytesUtil.readFully(stream, 8), 0);
    }

    private List<Integer> readSqiList(InputStream stream) throws IOException {
        List<Integer> list = new ArrayList<>();

        while (list.size() < SAMPLE_COUNT) {
            list.add(ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8));
        }
        return list;
    }

    private List<Integer> readSpo2List(InputStream stream) throws IOException {
        List<Integer> list = new ArrayList<>();

        while (list.size() < SAMPLE_COUNT) {
            list.add(ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, 16));
        }
        return list;
    }

    @Override
    public int getDataLength() {
        return this.dataLength;
    }

    @Override
    public List<Integer> getSpo2SqiList() {
        return this.sqiList;
    }

    @Override
    public List<Integer> getSpo2DataList() {
        return this.spo2List;
    }

    @Override
    public long getStartTimeStamp() {
        return this.startTimeStamp;
    }
}
