/*
 * Decodes one 912-byte record: a 32-bit length, 180 one-byte SQI values, 180 16-bit SpO2 values,
 * 180 16-bit valley amplitudes and an 8-byte start timestamp. These add up to 4 + 180 + 360 + 360
 * + 8 = 912 bytes. Three helpers each read a fixed 180 entries from the same stream, so the
 * constructor's call order sets the byte layout.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.rri.SleepApneaRri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠呼吸暂停rri完整文件数据
 */
public class SleepApneaRriRecord extends SleepApneaRri {

    public final long startTimeStamp;
    public static final int SAMPLE_COUNT = 180;
    public final int dataLength;
    public final List<Integer> sqiList;
    public final List<Integer> spo2List;
    public final List<Integer> valleyAmpList;

    public SleepApneaRriRecord(byte[] data) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        // dataLength is stored as read. The lists below hold 180 entries whatever its value.
        this.dataLength = ByteConverter.readIntLE(BytesUtil.readFully(stream, 4), 0, 32);

        // The helpers run in this order, not their declaration order: SQI at bytes 4 to 183, SpO2
        // at 184 to 543, valley amplitudes at 544 to 903, and the timestamp at 904 to 911.
        this.sqiList = readSqiList(stream);
        this.spo2List = readSpo2List(stream);
        this.valleyAmpList = readValleyAmpList(stream);
        this.startTimeStamp = ByteConverter.readLongLE(BytesUtil.readFully(stream, 8), 0);
    }

    private List<Integer> readSqiList(InputStream stream) throws IOException {
        List<Integer> list = new ArrayList<>();

        while (list.size() < SAMPLE_COUNT) {
            // Each read is a single byte, so byte order does not change the value.
            list.add(ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8));
        }
        return list;
    }

    private List<Integer> readValleyAmpList(InputStream stream) throws IOException {
        List<Integer> list = new ArrayList<>();

        while (list.size() < SAMPLE_COUNT) {
            list.add(ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, 16));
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
    public List<Integer> getValleyAmpList() {
        return this.valleyAmpList;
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
