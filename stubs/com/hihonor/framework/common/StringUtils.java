// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: locale-independent lower case and a message anonymiser for reports.
package com.hihonor.framework.common;

import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern IPV4 = Pattern.compile("\\b(\\d{1,3})\\.\\d{1,3}\\.\\d{1,3}\\.(\\d{1,3})\\b");

    private static final Pattern URL_PATH = Pattern.compile("(https?://[^/\\s?#]+)[^\\s]*");

    private StringUtils() {
    }

    public static String toLowerCase(String str) {
        return str == null ? null : str.toLowerCase(Locale.ROOT);
    }

    /**
     * Masks the middle of IPv4 addresses and drops paths and queries of URLs, so a message can go
     * into a report without the addresses it names.
     */
    public static String anonymizeMessage(String message) {
        if (message == null || message.isEmpty()) {
            return message;
        }
        String result = IPV4.matcher(message).replaceAll("$1.*.*.$2");
        return URL_PATH.matcher(result).replaceAll("$1/***");
    }
}
