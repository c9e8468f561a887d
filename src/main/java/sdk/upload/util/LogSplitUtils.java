/*
 * Cuts one file into numbered pieces in a folder by streaming it through a fixed buffer, closing
 * each piece before the next opens, and returns the piece paths in cutting order; any read or
 * write error gives an empty list.
 */
package sdk.upload.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a file into pieces for upload.
 */
public final class LogSplitUtils {
    private static final String TAG = "LogSplitUtils";

    private LogSplitUtils() {
    }

    /**
     * Writes the file as pieces of at most sliceSize bytes into the folder (name.0, name.1...) and
     * returns their paths in order; empty when the file can't be read or the folder made.
     */
    public static List<String> splitFile(File file, long sliceSize, String dirPath) {
        List<String> paths = new ArrayList<>();
        File dir = new File(dirPath);
        // A non-regular file, a size of 0 or less, or a folder that neither exists nor can be made
        // all give an empty list before anything is written.
        if (!file.isFile() || sliceSize <= 0 || (!dir.isDirectory() && !dir.mkdirs())) {
            return paths;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int index = 0;
            // Read once, this length decides how many pieces are cut: 20000 bytes with sliceSize
            // 8192 give name.0 and name.1 of 8192 bytes and name.2 of 3616.
            long remaining = file.length();
            // The do-while writes at least one piece, so an empty file still yields one empty
            // name.0.
            do {
                File slice = new File(dir, file.getName() + "." + index++);
                long left = Math.min(sliceSize, remaining);
                try (OutputStream out = new FileOutputStream(slice)) {
                    while (left > 0) {
                        // The cast cannot overflow because the count is capped at the buffer
                        // length, and capping at left keeps a piece from passing sliceSize.
                        int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        left -= read;
                        remaining -= read;
                    }
                }
                paths.add(slice.getPath());
            } while (remaining > 0);
        } catch (IOException e) {
            Log.e(TAG, "split fail: " + e.getMessage());
            // Pieces already written stay on disk, but no paths are returned for them.
            paths.clear();
        }
        return paths;
    }
}
