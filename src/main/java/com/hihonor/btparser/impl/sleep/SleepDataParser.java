/*
 * Iterates a sleep data file as a stream of tagged blocks and wraps each decoded block in a
 * SleepDataRecord. prepare opens the file and must run before hasNext, which reads ahead into
 * current; next only returns that value, and release closes the stream. Type byte 1 starts a
 * 7-byte block checked with BytesUtil.isChecksumValid, and type 2 starts a block with a 16-bit
 * length prefix. Any other byte is skipped one at a time.
 */
package com.hihonor.btparser.impl.sleep;

import codec.BytesUtil;
import codec.ByteConverter;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.sleep.SciSleepData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SleepDataParser implements FileService.FileParser<SciSleepData> {

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_END = -1;

    public final File file;
    public BufferedInputStream stream;
    public SciSleepData current;

    public SleepDataParser(File file) {
        this.file = file;
    }

    /**
     * 读取一组带校验和的数据
     */
    private byte[] readChecksummedBlock() throws IOException {
        // The mark lets a length byte other than 7 be pushed back, so the next pass of hasNext
        // reads it as a type byte. At end of file read gives -1, which takes the same path and
        // returns an empty array.
        stream.mark(1);
        int length = stream.read();
        if (length != 7) {
            stream.reset();
            return new byte[0];
        }
        byte[] value = BytesUtil.readFully(stream, length);
        if (BytesUtil.isChecksumValid(value)) {
            return value;
        }
        return null;
    }

    /**
     * 读取一组带长度描述的数据
     */
    private byte[] readLengthPrefixedBlock() throws IOException {
        // A zero length yields an empty array, which hasNext skips, so an empty type-2 block
        // produces no record.
        int length = ByteConverter.readIntLE(BytesUtil.readFully(stream, 2), 0, 16);
        if (length == 0) {
            return new byte[0];
        }
        return BytesUtil.readFully(stream, length);
    }

    @Override
    public boolean hasNext() throws IOException {
        current = null;
        int type;
        byte[] value;
        do {
            type = stream.read();
            if (type == TYPE_END) {
                break;
            }
            switch (type) {
                case 1:
                    value = readChecksummedBlock();
                    break;
                case 2:
                    value = readLengthPrefixedBlock();
                    break;
                default:
                    continue;
            }
            // A failed checksum ends the whole iteration. An empty result only skips ahead and the
            // scan resumes.
            if (value == null) {
                break;
            } else if (value.length == 0) {
                continue;
            }
            current = new SleepDataRecord(type, value);
            break;
        } while (true);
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
    public SciSleepData next() {
        return current;
    }

    @Override
    public void release() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }
}
