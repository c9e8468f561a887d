/*
 * Picks the largest unit not above the size, divides as a double and rounds to two places.
 */
package app.util2;

import java.util.Locale;

/**
 * Byte counts as short texts for the update dialogs: "512 B", "1.50 KB", "12.34 MB", "1.02 GB"
 * (1 KB = 1024 bytes), with a dot as decimal mark whatever the locale.
 */
public class FileSizeFormatter {
    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    public static String formatSize(long size) {
        if (size < KB) {
            return size + " B";
        } else if (size < MB) {
            // Example: 1536 / 1024 = 1.5, printed "1.50 KB"; 1023 stays "1023 B", and negative
            // sizes fall into the byte branch.
            return String.format(Locale.ENGLISH, "%.2f KB", (double) size / KB);
        } else if (size < GB) {
            return String.format(Locale.ENGLISH, "%.2f MB", (double) size / MB);
        }
        return String.format(Locale.ENGLISH, "%.2f GB", (double) size / GB);
    }
}
