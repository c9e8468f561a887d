/*
 * Parses a URL's host and matches it, ignoring case, against a list of hosts, accepting an exact
 * host or any subdomain of one.
 */
package urlsafety;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Whether a URL's host is one of the given hosts or a subdomain of one.
 */
public class UrlHostChecker {
    public static boolean isUrlInHosts(String url, String[] hosts) {
        if (TextUtils.isEmpty(url) || hosts == null) {
            return false;
        }
        // A URL without a scheme, such as "example.com/a", parses as a relative path with no host
        // and is refused below.
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Locale.ROOT keeps lower-casing the same whatever the device locale.
        host = host.toLowerCase(Locale.ROOT);
        for (String allowed : hosts) {
            if (TextUtils.isEmpty(allowed)) {
                continue;
            }
            String item = allowed.trim().toLowerCase(Locale.ROOT);
            // The leading dot makes "a.example.com" match "example.com" while "notexample.com"
            // does not.
            if (host.equals(item) || host.endsWith("." + item)) {
                return true;
            }
        }
        return false;
    }
}
