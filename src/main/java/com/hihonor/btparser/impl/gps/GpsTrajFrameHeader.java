/*
 * Decodes the frame header that follows the file header in version 2 trajectory files. It starts
 * with a type byte, followed by a little-endian base time and origin longitude and latitude, and
 * for non-compact types an altitude and a barometer altitude. The type also fixes the per-point
 * block length that the point reader uses later.
 */
package com.hihonor.btparser.impl.gps;

import codec.BytesUtil;
import codec.ByteConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GpsTrajFrameHeader {
    public static final int TYPE_COMPACT = 0;

    public static final int TYPE_FULL = 3;

    public final int type;

    public final int blockLength;

    public final int baseTime;

    public final double longitude;

    public final double latitude;

    public final double altitude;

    public final int baroAltitude;

    public GpsTrajFrameHeader(InputStream stream) throws IOException {
        this.type = stream.read();
        // Any type other than compact, not only TYPE_FULL, gets 19-byte blocks and the altitude
        // fields.
        this.blockLength = type == TYPE_COMPACT ? 15 : 19;
        // Consumes blockLength*2-1 bytes after the type byte, so the frame header spans 30 bytes
        // for compact frames and 38 for other types. The fields below read the leading 20 or 36 of
        // those bytes.
        byte[] data = BytesUtil.readFully(stream, blockLength * 2 - 1);
        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        this.baseTime = ByteConverter.readIntLE(BytesUtil.readFully(buffer, 4), 0, Integer.SIZE);
        this.longitude = ByteConverter.readDoubleLE(BytesUtil.readFully(buffer, 8), 0);
        this.latitude = ByteConverter.readDoubleLE(BytesUtil.readFully(buffer, 8), 0);
        if (this.type == TYPE_COMPACT) {
            this.altitude = 0;
            this.baroAltitude = 0;
        } else {
            this.altitude = ByteConverter.readDoubleLE(BytesUtil.readFully(buffer, 8), 0);
            this.baroAltitude = ByteConverter.readIntLE(BytesUtil.readFully(buffer, 4), 0, Integer.SIZE);
        }
    }

    public int getType() {
        return type;
    }

    public int getBlockLength() {
        return blockLength;
    }

    public int getBaseTime() {
        return baseTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getBarometerAltitude() {
        return baroAltitude;
    }
}
