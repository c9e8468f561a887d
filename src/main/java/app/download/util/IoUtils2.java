/*
 * Stream helpers for the download code: closing a Closeable with or without a logged warning, and
 * hashing a whole file with a named MessageDigest algorithm. calculateFileHash closes through
 * closeQuietly in its finally block, so the stream is closed after success and after every
 * failure.
 */
package app.download.util;

import calrolor.report.Logger2;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class IoUtils2 {
    private static final String TAG = "IoUtils2";

    private IoUtils2() {
    }

    /**
     * Closes the stream, logging a failure.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Only the exception's class name is logged, not its message.
            Logger2.warn(TAG, "close failed: " + e.getClass().getSimpleName());
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    /**
     * The file's digest as lower-case hex, or "" when the file can't be read.
     */
    public static String calculateFileHash(String path, String algorithm) {
        InputStream in = null;
        try {
            // An unknown algorithm name throws NoSuchAlgorithmException before any file is opened,
            // so in is still null when the finally block runs.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(FileUtils2.getFile(path));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff stops negative bytes from sign-extending, and each byte gives
                // exactly two digits, so a 16-byte digest yields 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger2.warn(TAG, "hash failed: " + e.getClass().getSimpleName());
            return "";
        } finally {
            closeQuietly(in);
        }
    }
}
