/*
 * Reads the fixed 140-byte header at the start of an OTA package file and exposes three of its
 * fields through the PackageHeader getters. The constructor parses everything once: a
 * little-endian 4-byte component length at offset 4, then two zero-terminated text fields of up to
 * 64 bytes each, at offsets 12 and 76.
 */
package ota;

import codec.ByteConverter;

import com.hihonor.btparser.api.ota.PackageHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * OTA package header.
 *
 */
public class OtaPackageHeader extends PackageHeader {
    public final String product;
    public final String versionName;
    public final int componentLength;

    /**
     * OTA package header.
     *
     * @param file OTA package file
     * @throws IOException fail to read
     */
    public OtaPackageHeader(File file) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            final byte[] bytes = new byte[140];
            // A single read returning fewer than 140 bytes, as for a shorter file, fails the
            // constructor.
            if (inputStream.read(bytes) != bytes.length) {
                throw new IOException();
            }
            componentLength = readInt(bytes, 4, 4);
            product = readString(bytes, 12, 64);
            versionName = readString(bytes, 76, 64);
        }
    }

    /**
     * Get component length.
     *
     * @return component length
     */
    @Override
    public Integer getComponentLength() {
        return componentLength;
    }

    /**
     * Get product.
     *
     * @return product
     */
    @Override
    public String getProduct() {
        return product;
    }

    /**
     * Get version name.
     *
     * @return version name
     */
    @Override
    public String getVersionName() {
        return versionName;
    }

    private String readString(byte[] bytes, int start, int predefinedLength) {
        int end = start + predefinedLength;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Stops at the first zero byte or after predefinedLength bytes, so a field that fills all
        // 64 bytes needs no terminator.
        for (; start < end && bytes[start] != 0; ++start) {
            outputStream.write(bytes[start]);
        }
        return outputStream.toString();
    }

    private int readInt(byte[] bytes, int start, int length) throws IOException {
        // Converts the byte count to the bit count that ByteConverter expects, so 4 bytes become
        // 32.
        return ByteConverter.readIntLE(bytes, start, length * 8);
    }
}
