// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: joins a collection into one string, the form HostRoute splits again on '&'.
package com.hihonor.framework.common;

import java.util.Collection;

public final class ContainerUtils {
    public static final String SEPARATOR = "&";

    private ContainerUtils() {
    }

    public static <T> String toString(Collection<T> collection) {
        if (collection == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (T item : collection) {
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
