/*
 * Opens the stored body of a cached URL from a directory laid out as key.0 metadata and key.1 data
 * files, where key is the hex MD5 of the URL's UTF-8 bytes. The metadata is scanned line by line
 * for a gzip Content-Encoding. If one is found, the data is wrapped in a GzipSource so the caller
 * reads decompressed bytes; otherwise the raw file stream is returned. A missing file, an empty
 * URL or an I/O failure yields null, and the caller must close the returned stream.
 */
package util;

import android.text.TextUtils;

import app.util2.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;

import okio.BufferedSource;
import okio.ByteString;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

public class DiskCacheReader {

    /**
     * File-name suffix of the metadata file; ENTRY_DATA is the suffix of the body file.
     */
    public static final int ENTRY_METADATA = 0;
    public static final int ENTRY_DATA = 1;


    public static InputStream openEntry(File folder, String url) {
        if (TextUtils.isEmpty(url)) return null;
        String key = ByteString.encodeUtf8(url.toString()).md5().hex();
        String metaFileName = key + "." + ENTRY_METADATA;
        String dataFileName = key + "." + ENTRY_DATA;
        File metaFile = new File(folder.getAbsolutePath(), metaFileName);
        File dataFile = new File(folder.getAbsolutePath(), dataFileName);
        if (metaFile.exists() && dataFile.exists()) {
            try {
                boolean isStoreGzip = false;
                BufferedReader input = new BufferedReader(new FileReader(metaFile), 1024);
                String buffer;
                while ((buffer = input.readLine()) != null) {
                    // Both words must appear on the same line, so a header line such as
                    // Content-Encoding: gzip is detected; the scan stops at the first match.
                    if (buffer.contains("Content-Encoding") && buffer.contains("gzip")) {
                        isStoreGzip = true;
                        break;
                    }
                }
                input.close();
                FileInputStream fileStream = new FileInputStream(dataFile);
                if (!isStoreGzip) return fileStream;
                Source dataSource = Okio.source(fileStream);
                BufferedSource bufferedSource = Okio.buffer(new GzipSource(dataSource));
                return bufferedSource.inputStream();
            } catch (Exception e) {
                Logger2.exception(e);
            }
        }
        return null;
    }
}
