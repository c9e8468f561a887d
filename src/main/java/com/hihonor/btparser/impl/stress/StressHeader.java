/*
 * Decodes the front of a stress file header with readIntBE: an 8-byte timestamp, a 2-byte payload
 * length, a 2-byte type and, for any type other than 0x03, a 1-byte flags count.
 */
package com.hihonor.btparser.impl.stress;

import codec.BytesUtil;
import codec.ByteConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class StressHeader {

    public static final int TYPE_BARE = 0x03;

    public final int timestamp;
    public final int payloadLength;
    public final int type;
    public final int flags;

    public StressHeader(byte[] raw) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(raw);
        timestamp = ByteConverter.readIntBE(BytesUtil.readFully(stream, 8), 0, 64);
        payloadLength = ByteConverter.readIntBE(BytesUtil.readFully(stream, 2), 0, 16);
        type = ByteConverter.readIntBE(BytesUtil.readFully(stream, 2), 0, 16);
        // Type 0x03 carries no flags byte, so flags stays 0 and only 12 of the 48 header bytes are
        // read. Other types read 13.
        if (type != TYPE_BARE) {
            flags = ByteConverter.readIntBE(BytesUtil.readFully(stream, 1), 0, 8);
        } else {
            flags = 0;
        }
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }
}
