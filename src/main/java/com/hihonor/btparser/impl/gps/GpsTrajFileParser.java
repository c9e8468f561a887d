/*
 * Reads a GPS trajectory file as a sequence of records. prepare opens the file, parses a 32-byte
 * header and picks a block reader; hasNext pulls the next record through that reader into current;
 * next hands it back; release closes the stream. A header sample count of 2 means a frame header
 * follows, and V2PointReader then decodes fixed-length blocks, each relative to the previous
 * point. Any other count selects LegacyPointReader. Calls must run prepare first, then hasNext
 * before each next, then release.
 */
package com.hihonor.btparser.impl.gps;

import codec.BytesUtil;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.gps.GpsTrajData;
import com.hihonor.btparser.api.gps.GpsTrajV2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GpsTrajFileParser implements FileService.FileParser<GpsTrajData> {
    public final File file;

    public BufferedInputStream stream;

    public GpsTrajHeader header;

    public GpsTrajFrameHeader frameHeader;

    public BlockReader reader;

    public GpsTrajData current;

    public GpsTrajFileParser(File file) {
        this.file = file;
    }

    @Override
    public boolean hasNext() throws IOException {
        // Reading ahead here is what advances the stream, and next only returns this cached
        // record, so calling next twice without hasNext yields the same record.
        current = reader.readNext();
        return null != current;
    }

    @Override
    public void prepare() throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        stream = new BufferedInputStream(new FileInputStream(file));
        header = new GpsTrajHeader(BytesUtil.readFully(stream, 32));
        if (header.getSampleCount() == 2) {
            frameHeader = new GpsTrajFrameHeader(stream);
            reader = new V2PointReader();
        } else {
            reader = new LegacyPointReader();
        }
    }

    @Override
    public void release() throws IOException {
        if (null != stream) {
            stream.close();
        }
    }

    @Override
    public GpsTrajData next() {
        return current;
    }

    public interface BlockReader {
        GpsTrajData readNext() throws IOException;
    }

    public class V2PointReader implements BlockReader {
        public GpsTrajV2 lastPoint;

        @Override
        public GpsTrajData readNext() throws IOException {
            // Blocks are 15 bytes for compact frames and 19 otherwise. A trailing partial block
            // shorter than this is left unread and ends the sequence.
            int length = frameHeader.getBlockLength();
            if (stream.available() >= length) {
                byte[] data = BytesUtil.readFully(stream, length);
                // Storing the new point as lastPoint makes it the reference for the next block,
                // which chains all deltas from the first point of the frame.
                lastPoint = new GpsTrajPoint(frameHeader, lastPoint, data);
                return new VersionedGpsTrajData(2, lastPoint);
            }
            return null;
        }
    }

    public class LegacyPointReader implements BlockReader {
        @Override
        public GpsTrajData readNext() throws IOException {
            return null;
        }
    }
}
