/*
 * Computes SHA-256 digests of strings and byte arrays. It returns an empty array instead of
 * throwing when the input is null or the algorithm is unavailable. The string overloads differ
 * only in how characters become bytes before hashBytes computes the digest.
 */
package app.util.digest;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Sha256Utils {

    public static final String ALGORITHM = "SHA256";

    public static byte[] hashString(String input) {
        if (input == null) {
            return new byte[0];
        }

        // Uses the platform default charset, so the same string can hash differently on devices
        // with different defaults.
        Charset charset = Charset.defaultCharset();

        return hashBytes(input.getBytes(charset));
    }

    public static byte[] hashString(String input, String charsetName)
            throws UnsupportedEncodingException {
        if (input == null) {
            return new byte[0];
        }

        if (charsetName == null) {
            throw new NullPointerException("charsetName must not be null.");
        }

        return hashBytes(input.getBytes(charsetName));
    }

    public static byte[] hashString(String input, Charset charset) {
        if (input == null) {
            return new byte[0];
        }

        if (charset == null) {
            throw new NullPointerException("charset must not be null.");
        }

        return hashBytes(input.getBytes(charset));
    }

    public static byte[] hashBytes(byte[] data) {
        if (data == null) {
            return new byte[0];
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

            byte[] hash = messageDigest.digest(data);

            if (hash != null) {
                return hash;
            }
        } catch (NoSuchAlgorithmException ex) {
            Log.e(ALGORITHM, "NoSuchAlgorithmException: 'SHA-256'");
        }

        // An empty array means no digest was produced. A real SHA-256 output is 32 bytes, so
        // callers can tell the two cases apart by length.
        return new byte[0];
    }
}
