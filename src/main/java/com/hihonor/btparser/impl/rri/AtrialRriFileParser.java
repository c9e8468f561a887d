/*
 * Iterates a file of 264-byte records that follow a 32-byte header, and hands each record to
 * AtrialRriRecord. Calls go prepare, then hasNext and next in pairs, then release. hasNext reads
 * ahead and caches the decoded record in current, so calling it twice without next skips a record.
 */
package com.hihonor.btparser.impl.rri;

import codec.BytesUtil;

import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.AtrialRri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/***
 * 心房文件解析
 */
public class AtrialRriFileParser implements FileService.FileParser<AtrialRri> {

    public static final int HEADER_SIZE = 32;
    public static final int RECORD_SIZE = 264;
    public BufferedInputStream stream;
    public final File file;
    public FileHeader header;
    public AtrialRri current;

    public AtrialRriFileParser(File file) {
        this.file = file;
    }

    @Override
    public boolean hasNext() throws IOException {
        this.current = null;

        byte[] record = new byte[RECORD_SIZE];
        // A read that returns anything other than 264 bytes ends the iteration, and a trailing
        // partial record is not decoded.
        if (this.stream.read(record) == RECORD_SIZE) {
            this.current = new AtrialRriRecord(record);
        }

        return this.current != null;
    }

    @Override
    public void prepare() throws IOException {
        if (this.file == null) {
            throw new FileNotFoundException();
        }

        // The stream is stored before the header read, so release can still close it if that read
        // throws.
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
    public AtrialRri next() {
        return this.current;
    }
}
