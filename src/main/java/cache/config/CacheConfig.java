/*
 * Holds the rules that decide which requests get cached: an extension whitelist seeded with text
 * types, a video-extension list, URL white and black lists, host and path blacklists, custom
 * headers, a max-age in seconds and a global disable flag. Mutators return this so that calls
 * chain. Every list field is a CopyOnWriteArrayList, so iteration can run alongside additions
 * without a ConcurrentModificationException. Entries are stored lowercased and the query methods
 * lowercase their argument the same way. Matching is therefore case-insensitive only while both
 * sides go through that normalization.
 */
package cache.config;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheConfig {
    /**
     * Filled with a number of seconds to build a Cache-Control directive, e.g. 1800 gives
     * max-age=1800.
     */
    public static final String MAX_AGE_FORMAT = "max-age=%s";
    public static final String MAX_STALE_FORMAT = "max-stale=%s";
    /**
     * Equals 1800 seconds; maxAge starts here until setMaxAge or a direct write changes it.
     */
    public static final int DEFAULT_MAX_AGE = 30 * 60;//30 mins
    /**
     * Fixed-size lists from Arrays.asList; the constructor copies them, so adding or removing
     * extensions on an instance never touches these defaults.
     */
    public static final List<String> DEFAULT_TEXT_EXTENSIONS = Arrays.asList("js", "css", "xml", "swf", "txt", "text", "conf");
    public static final List<String> DEFAULT_VIDEO_EXTENSIONS = Arrays.asList("mp4", "mp3", "ogg", "avi", "flv", "rmvb", "3gp");
    public final List<String> extensionWhiteList;
    public final List<String> urlWhiteList;
    public final List<String> urlBlackList;
    public final ArrayMap<String, String> customHeaders;
    public final List<String> videoExtensions;
    public final List<String> hostBlackList;
    public final List<String> pathBlackList;
    /**
     * Public and mutable, so callers can assign it directly as well as through setMaxAge.
     */
    public int maxAge = DEFAULT_MAX_AGE;
    /**
     * When true, isExtensionCached answers false for every extension; set by
     * setCacheEnabled(false) or by removeExtensions with "all".
     */
    public boolean cacheDisabled = false;

    public CacheConfig() {
        extensionWhiteList = new CopyOnWriteArrayList<>(DEFAULT_TEXT_EXTENSIONS);
        urlWhiteList = new CopyOnWriteArrayList<>();
        urlBlackList = new CopyOnWriteArrayList<>();
        videoExtensions = new CopyOnWriteArrayList<>(DEFAULT_VIDEO_EXTENSIONS);
        customHeaders = new ArrayMap<>();
        hostBlackList = new CopyOnWriteArrayList<>();
        pathBlackList = new CopyOnWriteArrayList<>();
    }

    /**
     * Splits comma-separated input and adds each piece lowercased and trimmed, e.g. " JS, Css"
     * adds "js" and "css". Empty or null input, or a null list, adds nothing; duplicates are added
     * again rather than skipped.
     */
    private void parseAndAdd(List<String> list, String input) {
        if (TextUtils.isEmpty(input) || list == null) return;
        String[] array = input.split(",");
        for (String ext : array) {
            list.add(ext.toLowerCase().trim());
        }
    }

    /**
     * Normalizes the probe the same way parseAndAdd normalizes entries, so lookups match stored
     * values; an empty value or empty list gives false, which makes the blacklist checks allow by
     * default.
     */
    private boolean listContains(List<String> list, String value) {
        if (TextUtils.isEmpty(value) || list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(value.toLowerCase().trim());
    }

    public CacheConfig addExtensions(String exts) {
        parseAndAdd(this.extensionWhiteList, exts);
        return this;
    }

    /**
     * The path must equal a blacklisted entry after normalization; a prefix or substring does not
     * count.
     */
    public boolean isPathAllowed(String path) {
        return !listContains(this.pathBlackList, path);
    }

    public boolean isHostAllowed(String host) {
        return !listContains(this.hostBlackList, host);
    }

    /**
     * The disable flag is checked first, so it overrides any listed extension.
     */
    public boolean isExtensionCached(String ext) {
        if (cacheDisabled) return false;
        return listContains(this.extensionWhiteList, ext);
    }

    public CacheConfig setCacheEnabled(boolean b) {
        this.cacheDisabled = !b;
        return this;
    }

    /**
     * Each vararg may itself be comma-separated, so addPathBlackList("a,b", "c") stores three
     * entries.
     */
    public CacheConfig addPathBlackList(String... paths) {
        for (String ext : paths) {
            parseAndAdd(pathBlackList, ext);
        }
        return this;
    }

    public CacheConfig addHostBlackList(String... hosts) {
        for (String host : hosts) {
            parseAndAdd(hostBlackList, host);
        }
        return this;
    }

    /**
     * Removes entries by exact normalized value. The token "all", in any case, turns caching off
     * instead and stops processing the rest of that argument, while later arguments are still
     * processed. The whitelist keeps its entries, so setCacheEnabled(true) restores caching of
     * them.
     */
    public CacheConfig removeExtensions(String... exts) {
        for (String input : exts) {
            if (TextUtils.isEmpty(input)) continue;
            String[] array = input.split(",");
            for (String _ext : array) {
                if ("all".equalsIgnoreCase(_ext)) {
                    //no any extension will cache.
                    this.cacheDisabled = true;
                    break;
                }
                this.extensionWhiteList.remove(_ext.toLowerCase().trim());
            }
        }
        return this;
    }

    /**
     * URLs are stored lowercased but are neither trimmed nor split on commas, unlike the
     * extension, host and path lists; isUrlBlackListed matches the whole URL exactly.
     */
    public CacheConfig addUrlBlackList(String... urls) {
        for (String url : urls) {
            this.urlBlackList.add(url.toLowerCase(Locale.US));
        }
        return this;
    }

    public CacheConfig addUrlWhiteList(String... urls) {
        for (String url : urls) {
            this.urlWhiteList.add(url.toLowerCase(Locale.US));
        }
        return this;
    }

    public CacheConfig setMaxAge(int seconds) {
        this.maxAge = seconds;
        return this;
    }

    /**
     * Keys are lowercased so getHeader is case-insensitive; a later put with the same key replaces
     * the value, and an empty key or value is ignored.
     */
    public CacheConfig putHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.customHeaders.put(key.toLowerCase(), value);
        }
        return this;
    }

    public int getMaxAge() {
        return maxAge;
    }

    /**
     * Returns null for an unknown key but an empty string for an empty key.
     */
    public String getHeader(String key) {
        if (!TextUtils.isEmpty(key)) {
            return this.customHeaders.get(key.toLowerCase());
        }
        return "";
    }

    public boolean isCacheDisabled() {
        return cacheDisabled;
    }

    public boolean isUrlBlackListed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return this.urlBlackList.contains(url.toLowerCase(Locale.US));
    }

    public boolean isUrlWhiteListed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return this.urlWhiteList.contains(url.toLowerCase(Locale.US));
    }

    /**
     * Substring test, so "html", "htm", "shtml" and "xhtml" all count.
     */
    public boolean isHtml(String ext) {
        if (TextUtils.isEmpty(ext)) return false;
        return ext.toLowerCase().contains("html") || ext.toLowerCase().contains("htm");
    }

    /**
     * Unlike isExtensionCached, this ignores cacheDisabled.
     */
    public boolean isVideoExtension(String ext) {
        if (TextUtils.isEmpty(ext)) return false;
        return !TextUtils.isEmpty(ext) && videoExtensions.contains(ext.toLowerCase().trim());
    }
}
