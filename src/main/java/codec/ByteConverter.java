package codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Converter among instances and byte arrays.
 *
 */
public class ByteConverter {
    public static final int SEVEN_BIT_MASK = (1 << 7) - 1; //127
    public static final int MAX_BIT_INDEX = 7;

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
        // length is in bits and truncates to whole bytes: 16 reads 2 bytes, 12 reads 1. Only up to
        // 32 bits is meaningful, since int shift distances wrap modulo 32.
        final int byteNum = length / Byte.SIZE;
        // A null array or too few bytes after offset throws IOException instead of an index error.
        if (bytes == null || bytes.length < offset + byteNum) {
            throw new IOException();
        }
        int result = 0;
        for (int i = 0; i < byteNum; i++) {
            // Masking stops sign extension of negative bytes. Example: {0x34, 0x12} with length 16
            // gives 0x1234 (4660). Reading all 4 bytes can yield a negative int.
            result |= (BytesUtil.toUnsignedByte(bytes[offset + i])) << (i * Byte.SIZE);
        }
        return result;
    }

    // convert a Integer to byte array with little endian
    public static byte[] writeIntLE(final Object object, final int length)
            throws IOException {
        // Null and non-Integer values both throw IOException.
        if (!(object instanceof Integer)) {
            throw new IOException();
        }
        final int value = (Integer) object;
        final int byteNum = length / Byte.SIZE;
        final byte[] byteValues = new byte[byteNum];
        for (int index = 0; index < byteNum; index++) {
            // Keeps only the low byteNum bytes: 0x1234 with length 8 gives {0x34}.
            byteValues[index] = (byte) BytesUtil.toUnsignedByte(value >> (index * Byte.SIZE));
        }
        return byteValues;
    }

    /**
     * Read a long from the bytes with little endianness.
     *
     * @param bytes  - the bytes to read from
     * @param offset - offset
     * @return the long
     */
    public static Long readLongLE(final byte[] bytes, final int offset) throws IOException {
        if (bytes == null || bytes.length < offset + Long.BYTES) {
            throw new IOException();
        }
        long result = 0L;
        int i = 0;
        while (i < Long.BYTES) {
            // The mask must come after widening to long. An unmasked negative byte would set every
            // higher bit of the result.
            result |= (BytesUtil.toUnsignedLong(bytes[offset + i])) << (i * Byte.SIZE);
            i++;
        }
        return result;
    }

    // convert a Long to byte array with little endian
    public static byte[] writeLongLE(final Object object)
            throws IOException {
        if (!(object instanceof Long)) {
            throw new IOException();
        }
        long value = (long)object;
        int index = 0;
        byte[] byteValues = new byte[Long.BYTES];
        while (index < Long.BYTES) {
            byteValues[index] = (byte) BytesUtil.toUnsignedLong(value >> (index * Byte.SIZE));
            index++;
        }
        return byteValues;
    }

    /**
     * Read a double from the bytes with little endianness.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @return the double
     */
    public static Double readDoubleLE(final byte[] bytes, final int offset) throws IOException {
        final Long value = ByteConverter.readLongLE(bytes, offset);
        if (value == null) {
            throw new IOException();
        }
        // Reinterprets the raw IEEE 754 bits with no numeric conversion.
        return Double.longBitsToDouble(value);
    }

    // convert a Double to byte array with little endian
    public static byte[] writeDoubleLE(final Object object)
            throws IOException {
        if (!(object instanceof Double)) {
            throw new IOException();
        }
        return ByteConverter.writeLongLE(Double.doubleToLongBits((double)object));
    }

    /**
     * Read a integer from the bytes with big endianness.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @param length - length
     * @return the integer
     */
    public static Integer readIntBE(final byte[] bytes, final int offset, final int length)
            throws IOException {
        final int byteNum = length / Byte.SIZE;
        if (bytes == null || bytes.length < offset + byteNum) {
            throw new IOException();
        }
        int result = 0;
        for (int i = 0; i < byteNum; i++) {
            // The first byte is most significant: {0x34, 0x12} with length 16 gives 0x3412.
            result |= (BytesUtil.toUnsignedByte(bytes[offset + i])) << ((byteNum - i - 1) * Byte.SIZE);
        }
        return result;
    }

    // convert a Integer to byte array with big endian
    public static byte[] writeIntBE(final Object object, final int length)
            throws IOException {
        if (!(object instanceof Integer)) {
            throw new IOException();
        }
        final int value = (Integer) object;
        final int byteNum = length / Byte.SIZE;
        final byte[] byteValues = new byte[byteNum];
        for (int index = 0; index < byteNum; index++) {
            byteValues[index] = (byte) BytesUtil.toUnsignedByte(
                    value >> ((byteNum - index - 1) * Byte.SIZE));
        }
        return byteValues;
    }

    /**
     * Read a integer from the bytes with big endianness, only the first byte is signed.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @param length - length
     * @return the integer
     */
    public static Integer readIntLenient(final byte[] bytes, final int offset,
                                         final int length) throws IOException {
        final int byteNum = length / Byte.SIZE;
        if (bytes == null || bytes.length < offset + byteNum) {
            throw new IOException();
        }
        int result = 0;
        // Only the first byte keeps its sign, so shorter values come out sign-extended. Example:
        // {0xFF, 0xFE} with length 16 gives -2, where readIntBE gives 65534.
        for (int i = 0; i < byteNum; i++) {
            int value;
            if (i == 0) {
                value = bytes[offset + i];
            } else {
                value = BytesUtil.toUnsignedByte(bytes[offset + i]);
            }
            result |= value << ((byteNum - i - 1) * Byte.SIZE);
        }
        return result;
    }

    /**
     * Read a long from the bytes with big endianness.
     *
     * @param bytes  - the bytes to read from
     * @param offset - offset
     * @return the long
     */
    public static Long readLongBE(final byte[] bytes, final int offset) throws IOException {
        if (bytes == null || bytes.length < offset + Long.BYTES) {
            throw new IOException();
        }
        long result = 0L;
        int i = 0;
        while (i < Long.BYTES) {
            result |= (BytesUtil.toUnsignedLong(bytes[offset + i]))
                    << ((Long.BYTES - i - 1) * Byte.SIZE);
            i++;
        }
        return result;
    }

    // convert a Long to byte array with big endian
    public static byte[] writeLongBE(final Object object)
            throws IOException {
        if (!(object instanceof Long)) {
            throw new IOException();
        }
        long value = (long) object;
        int index = 0;
        byte[] byteValues = new byte[Long.BYTES];
        while (index < Long.BYTES) {
            byteValues[index] = (byte) BytesUtil.toUnsignedLong(value >> ((Long.BYTES - index - 1) * Byte.SIZE));
            index++;
        }
        return byteValues;
    }

    /**
     * Read a double from the bytes with big endianness.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @return the double
     */
    public static Double readDoubleBE(final byte[] bytes, final int offset) throws IOException {
        final Long value = ByteConverter.readLongBE(bytes, offset);
        if (value == null) {
            throw new IOException();
        }
        return Double.longBitsToDouble(value);
    }

    // convert a Double to byte array with big endian
    public static byte[] writeDoubleBE(final Object object)
            throws IOException {
        if (!(object instanceof Double)) {
            throw new IOException();
        }
        return ByteConverter.writeLongBE(Double.doubleToLongBits((double) object));
    }

    /**
     * Read a float from the bytes with big endianness.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @return the float
     */
    public static Float readFloatBE(final byte[] bytes, final int offset) throws IOException {
        // The float's bits are read as a 32-bit big-endian int pattern.
        final Integer value = ByteConverter.readIntBE(bytes, offset, Float.BYTES * Byte.SIZE);
        if (value == null) {
            throw new IOException();
        }
        return Float.intBitsToFloat(value);
    }

    // convert a Float to byte array with big endian
    public static byte[] writeFloatBE(final Object object)
            throws IOException {
        if (!(object instanceof Float)) {
            throw new IOException();
        }
        return ByteConverter.writeIntBE(Float.floatToIntBits((float) object),
                Float.BYTES * Byte.SIZE);
    }

    /**
     * Read a float from the bytes with little endianness.
     *
     * @param bytes - the bytes to read from
     * @param offset - offset
     * @return the float
     */
    public static Float readFloatLE(final byte[] bytes, final int offset) throws IOException {
        final Integer value = ByteConverter.readIntLE(bytes, offset, Float.BYTES * Byte.SIZE);
        if (value == null) {
            throw new IOException();
        }
        return Float.intBitsToFloat(value);
    }

    // convert a Float to byte array with little endian
    public static byte[] writeFloatLE(final Object object)
            throws IOException {
        if (!(object instanceof Float)) {
            throw new IOException();
        }
        return ByteConverter.writeIntLE(Float.floatToIntBits((float)object),
                Float.BYTES * Byte.SIZE);
    }

    /**
     * Left shift an integer with 7 bits.
     *
     * @param value - a int
     * @return the shifted int
     */
    public static int shiftLeft7(int value) {
        return value << MAX_BIT_INDEX;
    }

    /**
     * Right shift an integer with 7 bits.
     *
     * @param value - a int
     * @return the shifted int
     */
    public static int shiftRight7(int value) {
        // Arithmetic shift keeps the sign: -128 gives -1.
        return value >> MAX_BIT_INDEX;
    }

    /**
     * Leave the least 7 bits of the <code>value</code>.
     *
     * @param value - from where retrieve least 7 bits
     * @return the least 7 bits
     */
    public static int low7Bits(int value) {
        // Example: 0xFF gives 0x7F.
        return value & SEVEN_BIT_MASK;
    }

    /**
     * Convert a byte array to string with standard character set UTF-8.
     *
     * @param bytes - bytes
     * @return a String
     */
    public static String readString(final byte[] bytes) {
        // Malformed UTF-8 sequences are replaced rather than rejected.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // convert String to byte array with standard character set UTF-8
    public static byte[] writeString(final Object object)
            throws IOException {
        // Null also fails the instanceof check and throws IOException.
        if (!(object instanceof String)) {
            throw new IOException();
        }
        final String value = (String) object;
        return value.getBytes(StandardCharsets.UTF_8);
    }

}
