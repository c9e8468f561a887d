/*
 * Helpers that turn a path string into a File, mapping null to an empty path, and open a
 * RandomAccessFile, creating missing parent folders first for every mode except read-only.
 */
package app.download.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtils2 {
    private FileUtils2() {
    }

    public static File getFile(String path) {
        return new File(path == null ? "" : path);
    }

    public static File getFileByPath(String path) {
        return getFile(path);
    }

    /**
     * Opens the file, creating its folder first when writing.
     */
    public static RandomAccessFile openRandomAccessFile(String path, String mode) throws IOException {
        File file = getFile(path);
        if (!"r".equals(mode)) {
            File parent = file.getParentFile();
            // The second exists check covers another thread creating the folder between the first
            // check and mkdirs; only a folder that is still missing fails.
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                throw new IOException("cannot create folder " + parent.getName());
            }
        }
        return new RandomAccessFile(file, mode);
    }
}
