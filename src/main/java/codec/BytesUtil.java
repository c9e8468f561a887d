package codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BytesUtil.
 *
 */
public class BytesUtil {
    public static final int BYTE_MASK = 0xFF;
    public static final int HIGH_BIT = 1 << 7; // 128

    /**
     * Get the most significant bit.
     *
     * @param b - b
     * @return - <code>0x80</code> if set, <code>0x00</code> otherwise.
     */
    public static int getHighBit(final int b) {
        return b & HIGH_BIT;
    }

    /**
     * Set the highest bit.
     *
     * @param byteData - byte whose high bit is to be set
     * @return int result
     */
    public static int setHighBit(int byteData) {
        return byteData | HIGH_BIT;
    }

    /**
     * Convert a byte to unsigned byte. The result is mask with <code>0x000000FF</code>,
     * representing a byte, in the range 0~255.
     *
     * @param byteData - byte data
     * @return int result of unsigned byte
     */
    public static int toUnsignedByte(final int byteData) {
        return byteData & BYTE_MASK;
    }

    /**
     * Convert a byte to unsigned byte in long type.
     * The result is mask with <code>0x00000000000000FF</code>,
     * representing a byte, in the range 0~255.
     *
     * @param byteData - byte data
     * @return long result of unsigned byte
     */
    public static long toUnsignedLong(final long byteData) { return byteData & BYTE_MASK; }

    /**
     * Check if the last byte of Bluetooth data is equal to the XOR sum of the preceding bytes.
     *
     * @param data - data
     * @return boolean result
     */
    public static boolean isChecksumValid(byte[] data) {
        // Empty data throws ArrayIndexOutOfBoundsException. A one-byte array is always valid
        // because it is compared with itself. Example: {0x01, 0x02, 0x03} is valid since 0x01 ^
        // 0x02 == 0x03.
        byte checksum = data[0];
        for (int i = 1; i < data.length - 1; i++) {
            checksum ^= data[i];
        }
        return checksum == data[data.length - 1];
    }

    /**
     * Read a integer from the bytes with little endianness.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @param length - length
     * @return the integer
     */
    public static Integer readIntLE(final byte[] bytes, final int offset, final int length)
            throws IOException {
        // length is in bits, not bytes.
        return ByteConverter.readIntLE(bytes, offset, length);
    }

    /**
     * Read a integer from the bytes with big endianness.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @param length - length
     * @return the integer
     */
    public static Integer readIntBE(final byte[] bytes, final int offset,
                                    final int length) throws IOException {
        return ByteConverter.readIntBE(bytes, offset, length);
    }

    /**
     * If bits are on.
     *
     * @param testData data to test
     * @param mask     mask
     * @return result
     */
    public static boolean hasBits(Integer testData, int mask) {
        // Null counts as no bits set.
        if (testData == null) {
            return false;
        }
        return (testData & mask) != 0;
    }

    /**
     * Set bits on or off.
     *
     * @param maskData original data
     * @param mask     mask
     * @param on       on or off
     * @return result
     */
    public static Integer setBits(Integer maskData, int mask, boolean on) {
        // A null input is treated as 0, so the result is never null.
        int result = Optional.ofNullable(maskData).orElse(0x00);
        if (on) {
            result = result | mask;
        } else {
            result = result & ~mask;
        }
        return result;
    }

    /**
     * Convert the <code>byteAsInt</code> to a hex string.
     *
     * @param byteAsInt - a byte
     * @return a hex string of 2 hex digits
     */
    public static String toHexByte(int byteAsInt) {
        // Masking first keeps negative bytes to two digits: -1 gives "FF", and 10 gives "0A".
        final String s = Integer.toHexString(BytesUtil.toUnsignedByte(byteAsInt))
                .toUpperCase(Locale.ENGLISH);
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * Convert the <code>bytes</code> to a hex string.
     *
     * @param bytes - bytes
     * @return a hex string of 2 hex digits separated by space
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(BytesUtil.toHexByte(aByte)).append(" ");
        }
        // Removes the trailing space. An empty array yields "".
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /**
     * Read bytes from inputStream. Calls {@link InputStream#read(byte[], int, int)}
     * until <code>length</code> bytes have been read.
     *
     * @param inputStream the stream to read from
     * @param length the length to read
     * @return bytes read
     * @throws IOException fail to read if read less than maximum count
     */
    public static byte[] readFully(InputStream inputStream, int length) throws IOException {
        byte[] bytes = new byte[length];
        // Keeps reading until all bytes arrive. End of stream before that throws.
        int offset = 0;
        while (offset < bytes.length) {
            int count = inputStream.read(bytes, offset, bytes.length - offset);
            if (count < 0) {
                throw new IOException();
            }
            offset += count;
        }
        return bytes;
    }

    /**
     * Convert a hex string to bytes. Each hex byte should be represented by two hex digits.
     *
     * @param hexString hex string
     * @return bytes
     */
    public static byte[] hexToBytes(String hexString) {
        // Takes non-overlapping pairs of word characters left to right and skips anything else:
        // "0A 1B" gives {0x0A, 0x1B}, and a trailing odd digit is dropped. A pair that is not hex,
        // such as "zz", throws NumberFormatException.
        Pattern pattern = Pattern.compile("[\\w]{2}");
        Matcher matcher = pattern.matcher(hexString);
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        while (matcher.find()) {
            int aByte = Integer.parseInt(matcher.group(), 16);
            byteOutputStream.write(aByte);
        }
        return byteOutputStream.toByteArray();
    }
}
