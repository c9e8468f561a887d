/*
 * URL helpers built on android.net.Uri and MimeTypeMap: host extraction, the last path segment
 * with query and fragment removed, that segment's extension, and the MIME type for the extension.
 */
package util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.util2.Logger2;

public class UrlUtils {

    /**
     * Returns null when the URL has no host, and an empty string only if parsing throws.
     */
    public static String getHost2(String url) {
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            Logger2.exception(e);
        }
        return "";
    }

    public static String getFileExtension(String url) {
        String fileName = getUrlFileName(url);
        if (!fileName.isEmpty()) {
            final int i = fileName.lastIndexOf('.');
            if (i >= 0) {
                return fileName.substring(i + 1);
            }
        }
        return "";
    }

    /**
     * Lowercases, drops a fragment, then drops a query if it comes after the last slash; otherwise
     * it recurses on the text after the last slash. Example: a/b.js?x=1#top becomes a/b.js?x=1.
     * The ? lies past the slash, so that becomes a/b.js, and the final slash step yields b.js. A #
     * or ? at index 0 is not stripped.
     */
    public static String getUrlFileName(String url) {
        String result = url.toLowerCase();
        if (!TextUtils.isEmpty(result)) {
            int indexOffset = result.lastIndexOf('#');
            if (indexOffset > 0) {
                result = result.substring(0, indexOffset);
            }

            final int slashIndex = result.lastIndexOf("/");
            indexOffset = result.lastIndexOf('?');
            if (indexOffset > 0 && indexOffset > slashIndex) {
                result = result.substring(0, indexOffset);
            } else if (slashIndex > 0) {
                return getUrlFileName(result.substring(slashIndex + 1));
            }

            indexOffset = result.lastIndexOf('/');
            if (indexOffset >= 0) {
                result = result.substring(indexOffset + 1);
            }
            return result;
        }
        return "";
    }

    public static String getMimeTypeFromExtension2(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Returns null when MimeTypeMap has no type for the extension.
     */
    public static String getMimeTypeFromUrl(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(url));
    }
}
