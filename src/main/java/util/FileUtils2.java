/*
 * File helpers for copying one stream into another and for recursively deleting a directory's
 * contents.
 */
package util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

    /**
     * Copies in 512-byte chunks until read returns -1, then closes both streams, so callers must
     * not reuse either one afterwards. If an exception is thrown, neither stream is closed here.
     */
    public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        byte[] buffer = new byte[512];
        int readCount;
        while (true) {
            readCount = in.read(buffer);
            if (readCount == -1) {
                break;
            }
            out.write(buffer, 0, readCount);
        }
        in.close();
        out.close();
    }

    /**
     * Deletes every file under path and descends into subdirectories. With delDirectory false,
     * only files go and the directory tree is kept; with true, each directory is removed after its
     * contents. A missing or empty path does nothing.
     */
    public static void deleteDirectory(String path, boolean delDirectory) {
        if (TextUtils.isEmpty(path)) return;
        File rootFile = new File(path);
        if (!rootFile.exists()) return;
        File[] files = rootFile.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                deleteDirectory(f.getAbsolutePath(), delDirectory); // 递归删除目录内所有的文件
            } else {
                f.delete();
            }

        }
        if (delDirectory) {
            rootFile.delete();
        }
    }
}
