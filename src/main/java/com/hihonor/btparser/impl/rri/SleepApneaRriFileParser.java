/*
 * Reads a file of 912-byte sleep apnea RRI records that follow a 32-byte header, and wraps each
 * record in a SleepApneaRriRecord. prepare opens the file and decodes the header, and it must come
 * before hasNext. hasNext consumes one record per call, and next returns the record it cached.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.SleepApneaRri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * sdk解析的rri
 */
public class SleepApneaRriFileParser implements FileService.FileParser<SleepApneaRri> {

    public static final int HEADER_SIZE = 32;
    public static final int RECORD_SIZE = 912;
    public BufferedInputStream stream;
    public final File file;
    public FileHeader header;
    public SleepApneaRri current;

    public SleepApneaRriFileParser(File file) {
        this.file = file;
    }

    @Override
    public boolean hasNext() throws IOException {
        this.current = null;

        byte[] record = new byte[RECORD_SIZE];
        // Stops at the first read that does not fill all 912 bytes, including at the end of the
        // file.
        if (this.stream.read(record) == RECORD_SIZE) {
            this.current = new SleepApneaRriRecord(record);
        }

        return this.current != null;
    }

    @Override
    public void prepare() throws IOException {
        // A null file fails here, before any stream is opened, so release then has nothing to
        // close.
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
    public SleepApneaRri next() {
        return this.current;
    }
}
