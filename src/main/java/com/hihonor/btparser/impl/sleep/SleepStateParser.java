/*
 * Reads a sleep state file as fixed 16-byte records, each checked with an XOR byte before it
 * becomes a SleepStateRecord. prepare must open the stream before hasNext. hasNext reads ahead
 * into current, next returns it, and release closes the stream.
 */
package com.hihonor.btparser.impl.sleep;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.sleep.SciSleepState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SleepStateParser implements FileService.FileParser<SciSleepState> {


    public final File file;
    public BufferedInputStream stream;
    public SciSleepState current;

    public SleepStateParser(File file) {
        this.file = file;
    }

    @Override
    public boolean hasNext() throws IOException {
        current = null;
        byte[] raw = new byte[16];
        // A short read or a checksum mismatch returns false and ends the iteration instead of
        // skipping the record. For bytes 0x01, 0x02, 0x03 followed by zeros, the last byte must be
        // 0x00.
        if (stream.read(raw) == raw.length) {
            // 最后一个字节为前 15 个字节的异或校验值
            byte crc = raw[0];
            for (int i = 1; i < raw.length - 1; i++) {
                crc ^= raw[i];
            }
            if (crc == raw[15]) {
                current = new SleepStateRecord(raw);
            }
        }
        return current != null;
    }

    @Override
    public void prepare() throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        stream = new BufferedInputStream(new FileInputStream(file));
    }

    @Override
    public SciSleepState next() {
        return current;
    }

    @Override
    public void release() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

}
