/*
 * Null-tolerant string tests, a 2xx status test, and a scan for download slices that still lack
 * bytes.
 */
package app.download.util;

import app.download.slice.DownloadSlice;

import java.util.List;

public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        // trim strips only characters up to U+0020, so a string made of other Unicode spaces does
        // not count as blank.
        return str == null || str.trim().isEmpty();
    }

    /**
     * A 2xx status, whose body holds the requested bytes.
     */
    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Whether any of the ranges still misses bytes.
     */
    public static boolean hasUnfinishedSlices(List<DownloadSlice> ranges) {
        // A null list counts as fully finished; an empty list also returns false.
        if (ranges == null) {
            return false;
        }
        for (DownloadSlice slice : ranges) {
            if (slice.isUnfinished()) {
                return true;
            }
        }
        return false;
    }
}
