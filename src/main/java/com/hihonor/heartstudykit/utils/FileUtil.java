/*
 * Copies the bytes behind a ParcelFileDescriptor into a file on disk, creating the file and its
 * parent directories first. writeFileFromPfd checks its inputs, gets the target from
 * createFileFromPfd, streams the data, and closes any non-null descriptor through closeQuietly
 * before returning. Errors are logged rather than thrown.
 */
package com.hihonor.heartstudykit.utils;

import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileUtil
 */
public class FileUtil {
    public static final String TAG = FileUtil.class.getSimpleName();

    /**
     * write File data from ParcelFileDescriptor
     *
     * @param parcelFileDescriptor parcelFileDescriptor
     * @param destFile destFile
     */
    public static synchronized void writeFileFromPfd(
            ParcelFileDescriptor parcelFileDescriptor, File destFile) {
        // Because the method is static synchronized, all copies run one at a time on the class
        // lock. The descriptor is closed even when the destination is missing, so the caller gives
        // up the descriptor on any call.
        if (destFile == null) {
            closeQuietly(parcelFileDescriptor);
            LogUtil.error(TAG, "getFile dest file is null");
            return;
        }
        if (parcelFileDescriptor == null) {
            LogUtil.error(TAG, "getFile parcelFileDescriptor is null");
            return;
        }
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        if (fileDescriptor == null || !fileDescriptor.valid()) {
            closeQuietly(parcelFileDescriptor);
            LogUtil.warn(TAG, "fd is invalid");
            return;
        }
        final long startCopyTime = System.currentTimeMillis();
        try {
            String filePath = destFile.getCanonicalPath();
            final File file = createFileFromPfd(filePath);
            // Returning here from inside the try still closes the descriptor in finally, but skips
            // the duration log.
            if (file == null) {
                LogUtil.error(TAG, "file is null");
                return;
            }
            try (
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileDescriptor));
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                // Copies in 2048-byte chunks until read returns -1. FileOutputStream truncates an
                // existing file, so an empty source leaves an empty file.
                byte[] buffer = new byte[2048];
                int read = bis.read(buffer);
                if (read == -1) {
                    LogUtil.warn(TAG, "inputStream is empty, do not write file");
                }
                while (read != -1) {
                    bos.write(buffer, 0, read);
                    read = bis.read(buffer);
                }
                bos.flush();
            }
        } catch (IOException e) {
            // After an IOException, bytes already written stay in the file, and the duration is
            // still logged.
            LogUtil.error(TAG, "writeToFileFromPfd IOException");
        } finally {
            closeQuietly(parcelFileDescriptor);
        }
        final long writeCopyTime = System.currentTimeMillis();
        LogUtil.debug(TAG, "copy file" + ", duration " + (writeCopyTime - startCopyTime) + "ms");
    }

    public static File createFileFromPfd(String path) throws IOException {
        File file = new File(path);
        final File parentFile = file.getParentFile();
        // getParentFile is null for a path with no parent, such as the root /.
        if (parentFile == null) {
            LogUtil.error(TAG, "createFileFromPfd parentFile is invalid");
            return null;
        }
        if (!parentFile.exists()) {
            // The mkdirs and createNewFile results are only logged; a failure shows up later as an
            // IOException when the output stream opens the file.
            boolean isFileMkdir = parentFile.mkdirs();
            LogUtil.debug(TAG, "createFileFromPfd isFileMkdir:" + isFileMkdir);
        }
        if (!file.exists()) {
            boolean isFileCreate = file.createNewFile();
            LogUtil.debug(TAG, "createFileFromPfd isFileCreate:" + isFileCreate);
        }
        return file;
    }

    public static void closeQuietly(Closeable cls) {
        if (cls == null) {
            return;
        }
        try {
            cls.close();
        } catch (IOException e) {
            LogUtil.error(TAG, "closeQuietly IOException");
        }
    }
}
