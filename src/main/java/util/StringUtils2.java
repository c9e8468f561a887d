/*
 * String conversions for URLs and HTML: URL decoding, turning backslash-u escapes with four hex
 * digits back into characters, percent-encoding non-ASCII characters, and escaping non-ASCII chars
 * as backslash-u sequences. Both escaping helpers leave tab and characters 32 to 127 as they are
 * and convert everything else.
 */
package util;

import android.text.TextUtils;

import app.util2.Logger2;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Returns an empty string for empty input or on a decoding error.
     */
    public static String urlDecode(final String url) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                result = URLDecoder.decode(url, StringUtils2.CHARSET_UTF8);
            }
        } catch (final Exception e) {
            Logger2.exception(e);
        }
        return result;
    }


    /**
     * Only a backslash and u followed by exactly four hex digits is recognized. Each match
     * replaces every occurrence of that escape in the result, so backslash, u, 0041, b becomes
     * "Ab".
     */
    public static String unescapeUnicode(String s) {
        String result = s;
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher m = p.matcher(s);

        while (m.find()) {
            try {
                String escUnicode = m.group(1);
                String hexcode = m.group(2);

                if (escUnicode != null && hexcode != null) {
                    Integer dec = Integer.parseInt(hexcode, 16);
                    result = result.replace(escUnicode, "" + (char) dec.intValue());
                }
            } catch (IndexOutOfBoundsException err) {
                Logger2.exception(err);
            }
        }

        return result;
    }


    /**
     * Tab and 32 to 127 pass through, and any other code point is percent-encoded as UTF-8, e.g. é
     * becomes %C3%A9. A surrogate pair is taken whole, and the index then skips its second char.
     */
    public static String escapeNonAscii(String str) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char charAt = str.charAt(i);
                if (charAt == '\t' || (charAt >= 32 && charAt <= 127)) {
                    sb.append(charAt);
                } else {
                    String part = str.substring(i, i + Character.charCount(str.codePointAt(i)));
                    i += part.length() - 1;
                    try {
                        sb.append(URLEncoder.encode(part, CHARSET_UTF8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Works per char, not per code point, so a character outside the BMP becomes two escapes, one
     * per surrogate. Hex is lowercase and four digits wide: é becomes backslash-u then 00e9.
     */
    public static String toUnicodeEscaped(String html) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(html)) {
            int len = html.length();
            char c;
            for (int k = 0; k < len; k++) {
                c = html.charAt(k);
                if (c == '\t' || (c >= 32 && c <= 127)) {
                    sb.append(c);

                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
        }
        return sb.toString();
    }

}
