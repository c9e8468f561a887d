/*
 * Parses the fixed file header from a byte array as big-endian fields: an 8-byte timestamp, three
 * 16-bit values and a one-byte format version, 15 bytes in all.
 */
package com.hihonor.btparser.impl.gps;

import codec.BytesUtil;
import codec.ByteConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GpsTrajHeader {
    public final long timestamp;

    public final int headerFlags;

    public final int recordLength;

    public final int sampleCount;

    public final int formatVersion;

    public GpsTrajHeader(byte[] data) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        // Each readFully call advances the shared stream, so the order of the fields here must
        // match the byte layout.
        this.timestamp = ByteConverter.readLongBE(BytesUtil.readFully(stream, 8), 0);
        this.headerFlags = ByteConverter.readIntBE(BytesUtil.readFully(stream, 2), 0, Short.SIZE);
        this.recordLength = ByteConverter.readIntBE(BytesUtil.readFully(stream, 2), 0, Short.SIZE);
        // The file parser checks this value: 2 selects the frame-header-and-point-block layout,
        // and any other value selects the legacy reader.
        this.sampleCount = ByteConverter.readIntBE(BytesUtil.readFully(stream, 2), 0, Short.SIZE);
        this.formatVersion = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, Byte.SIZE);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getHeaderFlags() {
        return headerFlags;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int getFormatVersion() {
        return formatVersion;
    }
}
