/*
 * Decodes one trajectory point from a fixed-length block, as a delta against the previous point
 * or, for the first point, against a seed built from the frame header. Time, altitudes and
 * east/north offsets accumulate along the chain of points. Longitude and latitude are recomputed
 * each time from the frame origin plus the total offset. Blocks are read little-endian, and
 * compact frames omit the two altitude deltas.
 */
package com.hihonor.btparser.impl.gps;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.gps.GpsTrajV2;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class GpsTrajPoint extends GpsTrajV2 {

    public static final int EARTH_RADIUS_M = 6383807;

    public static final double DEG_TO_RAD = 0.017453292519943;

    public int timestamp;

    public double longitude;

    public double latitude;

    public double altitude;

    public float barometerAltitude;

    public float offsetEast;

    public float offsetNorth;

    public float directionAngle;

    public int accuracy;

    public float speed;

    public int flag;

    public GpsTrajPoint() {
    }

    public GpsTrajPoint(GpsTrajFrameHeader header, GpsTrajV2 reference, byte[] data) throws IOException {
        // A null reference marks the first point of a frame. The seed carries the base time and
        // the header altitudes, with all offsets at zero.
        reference = resolveBase(header, reference);
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        int offset = ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, Short.SIZE);
        // Times are a 16-bit offset from the reference: a base of 1000 plus an offset of 5 gives
        // 1005.
        this.timestamp = reference.getTimestamp() + offset;
        this.directionAngle = ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, Short.SIZE) / 100f;
        // The 4-byte float is a delta added to the reference's running offset, so offsets stay
        // measured from the frame origin. The cast requires the reference to be a GpsTrajPoint,
        // which both resolveBase and the V2 reader supply.
        this.offsetEast = (this.offsetEast = ByteConverter.readFloatLE(BytesUtil.readFully(stream, 4), 0))
            + ((GpsTrajPoint) reference).offsetEast;
        this.offsetNorth = (this.offsetNorth = ByteConverter.readFloatLE(BytesUtil.readFully(stream, 4), 0))
            + ((GpsTrajPoint) reference).offsetNorth;
        applyOffset(header, this.offsetEast, this.offsetNorth);
        this.accuracy = stream.read();
        // Speed is stored in tenths, so a byte of 25 gives 2.5.
        this.speed = stream.read() / 10f;
        this.flag = stream.read();
        if (header.getType() == GpsTrajFrameHeader.TYPE_COMPACT) {
            this.altitude = 0;
            this.barometerAltitude = 0;
        } else {
            offset = ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, Short.SIZE);
            // Altitude deltas are in tenths of a metre: a reference of 120.0 and a raw value of 35
            // give 123.5.
            this.altitude = reference.getAltitude() + offset / 10f;
            offset = ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, Short.SIZE);
            this.barometerAltitude = reference.getBarometerAltitude() + offset / 10f;
        }
    }

    private GpsTrajV2 resolveBase(GpsTrajFrameHeader header, GpsTrajV2 reference) {
        if (reference != null) {
            return reference;
        }
        GpsTrajPoint point = new GpsTrajPoint();
        point.timestamp = header.getBaseTime();
        point.directionAngle = 0;
        point.offsetEast = 0;
        point.offsetNorth = 0;
        point.accuracy = 0;
        point.speed = 0;
        point.flag = 0;
        point.altitude = header.getAltitude();
        point.barometerAltitude = header.getBarometerAltitude();
        return point;
    }

    // Converts east/north offsets in metres from the header origin into longitude/latitude in degrees.
    private void applyOffset(GpsTrajFrameHeader header, float offsetEast, float offsetNorth) {
        double longitude = header.getLongitude() * DEG_TO_RAD;
        double latitude = header.getLatitude() * DEG_TO_RAD;
        // Dividing by cos(latitude) widens east offsets as meridians converge. At latitude 0, an
        // offset of 100 m east adds about 1.57e-5 rad, roughly 0.0009 degrees.
        this.longitude = longitude + offsetEast / (double) EARTH_RADIUS_M / Math.cos(latitude);
        this.longitude /= DEG_TO_RAD;
        this.latitude = latitude + offsetNorth / (double) EARTH_RADIUS_M;
        this.latitude /= DEG_TO_RAD;
    }

    @Override
    public int getTimestamp() {
        return timestamp;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    @Override
    public float getBarometerAltitude() {
        return barometerAltitude;
    }

    @Override
    public float getDirectionAngle() {
        return directionAngle;
    }

    @Override
    public int getAccuracy() {
        return accuracy;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getFlag() {
        return flag;
    }
}
