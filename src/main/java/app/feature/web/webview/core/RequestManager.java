/*
 * Serves WebView resource requests from an OkHttp client with a disk cache. interceptRequest (GET
 * only) and interceptUrl both end in load. load checks isCacheable against the CacheConfig, builds
 * a request from the page's headers plus the configured custom headers, and turns a successful
 * response into a WebResourceResponse. setConfig creates both the config and the client.
 * BridgeCookieJar moves cookies between that client and the CookieBridge given to setCookieBridge.
 */
package app.feature.web.webview.core;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.util2.Logger2;
import app.webview.engine.CookieBridge;
import app.webview.engine.RequestConfig;
import cache.config.CacheConfig;
import cache.interceptor.CacheInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Cache of the static resources (scripts, styles ...) that web pages load: WebViews hand their GET
 * requests here, and those the CacheConfig allows are fetched through an OkHttp disk cache. A null
 * answer lets the WebView load the resource itself. Until setConfig is called nothing is cached.
 */
public class RequestManager {
    public static final String TAG = "RequestManager";

    public static volatile RequestManager instance;

    public RequestConfig config;

    public OkHttpClient client;

    public CookieBridge cookieBridge;

    public static RequestManager getInstance() {
        // Double-checked locking. The volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setConfig(RequestConfig.Builder builder) {
        // config is assigned before client, and load reads config only after finding a non-null
        // client.
        config = builder.build();
        // Each call builds a new client with its own Cache in config.cacheDir, capped at
        // maxCacheSize bytes. CacheInterceptor is a network interceptor, so it runs between the
        // cache and the network, and the cache stores what it returns.
        client = new OkHttpClient.Builder()
            .cache(new Cache(config.cacheDir, config.maxCacheSize))
            .addNetworkInterceptor(new CacheInterceptor())
            .cookieJar(new BridgeCookieJar())
            .build();
    }

    public void setCookieBridge(CookieBridge cookieBridge) {
        this.cookieBridge = cookieBridge;
    }

    /**
     * Freshness lifetime, in seconds, given to responses that carry no caching headers.
     */
    public int getMaxAge() {
        return config == null ? CacheConfig.DEFAULT_MAX_AGE : config.cacheConfig.getMaxAge();
    }

    public WebResourceResponse interceptUrl(String url) {
        return load(url, null);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        // Only GET is served. Any other method returns null, so the WebView performs the request
        // itself.
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return load(request.getUrl().toString(), request.getRequestHeaders());
    }

    private WebResourceResponse load(String url, Map<String, String> headers) {
        // client is read once into a local, so a concurrent setConfig can't swap it in the middle
        // of a call.
        OkHttpClient httpClient = client;
        if (httpClient == null || !isCacheable(url)) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Custom headers are added after the page's headers, and header() replaces any value with
        // the same name, so a configured header wins over the WebView's.
        for (Map.Entry<String, String> header : config.cacheConfig.customHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try {
            Response response = httpClient.newCall(builder.build()).execute();
            ResponseBody body = response.body();
            // A failed status or a missing body closes the response and returns null, which leaves
            // the load to the WebView.
            if (!response.isSuccessful() || body == null) {
                response.close();
                return null;
            }
            MediaType mediaType = body.contentType();
            // Content-Type gives the MIME type without parameters, for example text/css. Without
            // it, the type is looked up from the URL's extension, and that lookup may return null.
            String mimeType = mediaType != null ? mediaType.type() + "/" + mediaType.subtype()
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(url));
            String encoding = mediaType != null && mediaType.charset() != null ? mediaType.charset().name() : "UTF-8";
            Map<String, String> responseHeaders = new HashMap<>();
            for (String name : response.headers().names()) {
                // header(name) returns the last value, so a header sent several times keeps only
                // that one.
                responseHeaders.put(name, response.header(name));
            }
            // WebResourceResponse rejects an empty reason phrase with an IllegalArgumentException,
            // hence the "OK" default. That exception, and the one Request.Builder throws for an
            // invalid URL, are caught below.
            String reason = TextUtils.isEmpty(response.message()) ? "OK" : response.message();
            // The body stream is passed on unread and still open, and the WebView reads it from
            // here.
            return new WebResourceResponse(mimeType, encoding, response.code(), reason, responseHeaders,
                body.byteStream());
        } catch (IOException | IllegalArgumentException e) {
            if (config.logEnabled) {
                Logger2.warn(TAG, "load failed: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * An http(s) URL whose host and path are not black-listed and which is white-listed or ends in
     * one of the cached extensions.
     */
    private boolean isCacheable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // config is set at this point, because load calls this only after finding a client.
        CacheConfig cacheConfig = config.cacheConfig;
        // The blacklist, host and path rules run before the whitelist, so a white-listed URL on a
        // blocked host is still refused.
        if (cacheConfig.isCacheDisabled() || cacheConfig.isUrlBlackListed(url)
            || !cacheConfig.isHostAllowed(uri.getHost()) || !cacheConfig.isPathAllowed(uri.getPath())) {
            return false;
        }
        if (cacheConfig.isUrlWhiteListed(url)) {
            return true;
        }
        String extension = extensionOf(url);
        // HTML and video extensions are never cached through the extension rule, even when they
        // are listed as cached. For example, "/js/app.js" passes when js is listed.
        return !cacheConfig.isHtml(extension) && !cacheConfig.isVideoExtension(extension)
            && cacheConfig.isExtensionCached(extension);
    }

    private static String extensionOf(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // Only a dot after the last slash counts, and getPath leaves out the query.
        // "/lib/App.MIN.JS?v=2" gives "js", while "/v1.2/file" gives "" because its dot comes
        // before the last slash.
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Hands cookies to and from the CookieBridge, when one is set.
     */
    private class BridgeCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieBridge bridge = cookieBridge;
            if (bridge == null) {
                return;
            }
            for (Cookie cookie : cookies) {
                // Each cookie is handed over in its Set-Cookie string form, keyed by the full
                // request URL.
                bridge.setCookie(url.toString(), cookie.toString());
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            CookieBridge bridge = cookieBridge;
            String header = bridge == null ? null : bridge.getCookie(url.toString());
            if (TextUtils.isEmpty(header)) {
                return cookies;
            }
            // The bridge's string is split on ';', so "a=1; b=2" gives two pieces. Each trimmed
            // piece is parsed as a cookie for this URL, and pieces that don't parse are dropped.
            for (String pair : header.split(";")) {
                Cookie cookie = Cookie.parse(url, pair.trim());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    }
}
