/*
 * Streams a PPG file made of a 32-byte header followed by back-to-back 8408-byte records, and
 * decodes each record as an AtrialPpgRecord. prepare must run first to open the stream and decode
 * the header. After that, each hasNext call reads one record and next returns it, and release
 * closes the stream.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.AtrialPpg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ppg文件解析
 */
public class AtrialPpgFileParser implements FileService.FileParser<AtrialPpg> {

    public static final int HEADER_SIZE = 32;
    public static final int RECORD_SIZE = 8408;
    public BufferedInputStream stream;
    public final File file;
    public FileHeader header;
    public AtrialPpg current;

    public AtrialPpgFileParser(File file) {
        this.file = file;
    }

    @Override
    public boolean hasNext() throws IOException {
        // Cleared first so that a failed or short read leaves next returning null.
        this.current = null;

        byte[] record = new byte[RECORD_SIZE];
        // A short read, such as fewer than 8408 bytes left at the end of the file, ends the
        // iteration and those bytes are dropped.
        if (this.stream.read(record) == RECORD_SIZE) {
            this.current = new AtrialPpgRecord(record);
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
        if (this.stream != null) {
            this.stream.close();
        }
    }

    @Override
    public AtrialPpg next() {
        return this.current;
    }
}
