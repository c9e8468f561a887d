/*
 * Streams a file through a MessageDigest and renders the digest as lower-case hex. Read errors and
 * unknown algorithm names both give an empty string.
 */
package sdk.upload.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of files.
 */
public final class FileDigest {
    private static final String TAG = "FileDigest";

    private FileDigest() {
    }

    /**
     * The file's digest with the given algorithm ("MD5", "SHA-256") as lower-case hex, or "" when
     * the file can't be read.
     */
    public static String fileDigest(File file, String algorithm) {
        // The try-with-resources closes the stream on every path, including the catch.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at the end of the file; the fixed 8192-byte buffer keeps memory the
            // same however large the file is.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as
                // "ff"; two digits per byte give 32 characters for MD5 and 64 for SHA-256.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e(TAG, "digest fail: " + e.getMessage());
            return "";
        }
    }
}
