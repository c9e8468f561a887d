/*
 * Walks a blood oxygen file of 192-byte records placed after a 32-byte header, and decodes each
 * record as a SleepApneaSpo2Record. The order of use is prepare, then hasNext before every next,
 * then release. A second hasNext without a next drops the record cached in current.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.SleepApneaSpo2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 血氧文件解析
 */
public class SleepApneaSpo2FileParser implements FileService.FileParser<SleepApneaSpo2> {

    public static final int HEADER_SIZE = 32;
    public static final int RECORD_SIZE = 192;
    public BufferedInputStream stream;
    public final File file;
    public FileHeader header;
    public SleepApneaSpo2 current;

    public SleepApneaSpo2FileParser(File file) {
        this.file = file;
    }

    @Override
    public boolean hasNext() throws IOException {
        this.current = null;

        byte[] record = new byte[RECORD_SIZE];
        // If fewer than 192 bytes come back, the iteration ends and those bytes are not decoded.
        if (this.stream.read(record) == RECORD_SIZE) {
            this.current = new SleepApneaSpo2Record(record);
        }

        return this.current != null;
    }

    @Override
    public void prepare() throws IOException {
        if (this.file == null) {
            throw new FileNotFoundException();
        }

        this.stream = new BufferedInputStream(new FileInputStream(this.file));

        byte[] header = BytesUtil.readFully(this.stream, HEADER_SIZE);
        this.header = new FileHeader(header);
    }

    @Override
    public void release() throws IOException {
        // Does nothing when prepare never opened the stream, for example after a null file.
        if (this.stream != null) {
            this.stream.close();
        }
    }

    @Override
    public SleepApneaSpo2 next() {
        return this.current;
    }
}
