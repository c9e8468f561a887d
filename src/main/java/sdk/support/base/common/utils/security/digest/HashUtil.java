/*
 * Hashes text with SHA-256 and returns the digest as lowercase hex, or "" for null input.
 */
package sdk.support.base.common.utils.security.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash of identifiers handed to web pages.
 */
public class HashUtil {
    /**
     * Lowercase hex SHA-256 of the UTF-8 text; "" for null.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x formats a byte by its unsigned value, so -1 becomes "ff"; the 32 digest
                // bytes give 64 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this branch is not expected to run;
            // if it does, the result is "".
            return "";
        }
    }
}
