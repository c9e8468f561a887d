/*
 * Hex-encodes byte arrays with a fixed locale.
 */
package app.util.digest;

import java.util.Locale;

/**
 * Text form of digests: encode turns bytes into lowercase hex, two characters a byte.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * Null gives "".
     */
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask gives 0 to 255, so byte -1 prints "ff"; %02x pads 10 to "0a".
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
