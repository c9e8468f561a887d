/*
 * Reads a stress detection file. prepare opens it, decodes a 48-byte StressHeader, and picks a
 * StressReader and record size from the header type. hasNext then pulls one record at a time
 * through that reader into current for next to return. The inner readers share the parser's stream
 * and recordSize, so prepare must run first. Only type 0x03 yields records.
 */
package com.hihonor.btparser.impl.stress;

import codec.BytesUtil;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.stress.StressDetectData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StressDetectParser implements FileService.FileParser<StressDetectData> {

    public static final int V3_RECORD_SIZE = 66;
    public static final int HEADER_SIZE = 48;
    public final File file;
    public BufferedInputStream stream;
    public StressDetectData current;
    public StressHeader header;
    public int recordSize;
    public int remaining;
    public StressReader reader;

    public StressDetectParser(File file) {
        this.file = file;
    }

    @Override
    public StressDetectData next() {
        return current;
    }

    @Override
    public boolean hasNext() throws IOException {
        // The counter set in prepare caps how many records are read. Once it goes negative no more
        // reads happen, and a null from the reader also ends the iteration.
        remaining--;
        if (remaining >= 0) {
            current = reader.read();
        } else {
            return false;
        }
        return current != null;
    }

    @Override
    public void prepare() throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        stream = new BufferedInputStream(new FileInputStream(file));
        byte[] headerRaw = BytesUtil.readFully(stream, HEADER_SIZE);
        header = new StressHeader(headerRaw);
        reader = header.getType() == 0x03 ? new StressReaderV3() : new StressReaderNone();
        recordSize = computeRecordSize();
        // The record budget is the header's timestamp field divided by the record size, so 660
        // with type 0x03 allows 10 records.
        remaining = header.getTimestamp() / recordSize;
    }

    @Override
    public void release() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    private int computeRecordSize() {
        if (header.getType() == 0x03) {
            return V3_RECORD_SIZE;
        }
        int sCount = header.getFlags();
        // Four bytes, plus three per unit of flags, plus two. For example, flags 4 gives 4 + 8 + 4
        // + 1 + 1 = 18.
        return 4 + 2 * sCount + 1 * sCount + 1 + 1;
    }


    public interface StressReader {

        StressDetectData read() throws IOException;

    }

    public class StressReaderV3 implements StressReader {

        @Override
        public StressDetectData read() throws IOException {
            // A trailing partial record is left unread and returns null, which ends the iteration.
            if (stream.available() >= recordSize) {
                byte[] result = BytesUtil.readFully(stream, recordSize);
                StressResult stressResult = new StressResult(result);
                return new StressDetectRecord(0x03, stressResult);
            }
            return null;
        }
    }

    public class StressReaderNone implements StressReader {

        @Override
        public StressDetectData read() throws IOException {
            return null;
        }
    }
}
