/*
 * Decodes the 32-byte header that the parsers in this package read before their records. It holds
 * nine big-endian fields: a 32-bit version, a 16-bit channel count and a 16-bit sample rate, then
 * six 32-bit values.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;
import codec.ByteConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class FileHeader {

    public final int version;
    public final int channelCount;
    public final int sampleRate;
    public final int dataOffset;
    public final int recordCount;
    public final int recordLength;
    public final int checksum;
    public final int startTime;
    public final int endTime;

    /**
     * The reads consume 4 + 2 + 2 + 6 × 4 = 32 bytes, matching HEADER_SIZE in each parser. Most
     * record fields that follow are read little-endian, so this byte order applies here only.
     */
    public FileHeader(byte[] header) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(header);

        // Read big-endian, the bytes 00 00 00 02 give version 2.
        this.version = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        this.channelCount = ByteConverter.readIntBE(BytesUtil.readFully(stream, 2), 0, 16);
        this.sampleRate = ByteConverter.readIntBE(BytesUtil.readFully(stream, 2), 0, 16);
        this.dataOffset = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        this.recordCount = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        this.recordLength = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        this.checksum = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        this.startTime = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
        this.endTime = ByteConverter.readIntBE(BytesUtil.readFully(stream, 4), 0, 32);
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getVersion() {
        return version;
    }
}
