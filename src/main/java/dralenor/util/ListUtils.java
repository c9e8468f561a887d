/*
 * Null- and range-tolerant list helpers. Slices are subList views backed by the original list, and
 * empty results are the immutable Collections.emptyList().
 */
package dralenor.util;

import java.util.Collections;
import java.util.List;

public final class ListUtils {
    public static <T> T safeGet(List<T> list, int index) {
        // A null result can mean a null list, an out-of-range index, or a stored null element.
        if (list == null || list.size() <= index || index < 0) {
            return null;
        }
        return list.get(index);
    }

    public static <T> List<T> takeFirst(List<T> list, int n) {
        if (list == null || n <= 0) {
            return Collections.emptyList();
        }
        if (n > list.size()) {
            return list.subList(0, list.size());
        }
        return list.subList(0, n);
    }

    public static <T> List<T> sliceList(List<T> list, int start, int end) {
        if (list == null || start < 0 || start > end) {
            return Collections.emptyList();
        }
        // Unlike takeFirst, an end past the size gives an empty list instead of clamping. For a
        // size-3 list, start 1 and end 4 yield empty.
        if (end > list.size()) {
            return Collections.emptyList();
        }
        return list.subList(start, end);
    }

    public static int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}
