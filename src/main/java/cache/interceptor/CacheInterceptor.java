package cache.interceptor;

import android.text.TextUtils;

import app.feature.web.webview.core.RequestManager;
import cache.config.CacheConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    /**
     * Lowercase names compared against the lowercased response header names; a single non-empty
     * one of these is enough to leave the response alone.
     */
    public static final List<String> CACHE_HEADER_NAMES = Arrays.asList("cache-control", "date", "expires", "last-modified", "etag");

    private String formatGmtDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Responses to any other method are returned untouched.
        if ("GET".equalsIgnoreCase(request.method())) {
            Headers allHeaders = response.headers();
            int size = allHeaders.size();
            boolean missHeader = true;
            for (int i = 0; i < size; i++) {
                String name = allHeaders.name(i).toLowerCase();
                if (CACHE_HEADER_NAMES.contains(name) && !TextUtils.isEmpty(allHeaders.value(i))) {
                    missHeader = false;
                    break;
                }
            }
            // Example: with a max age of 1800 the response gets Cache-Control: max-age=1800.
            // header() sets rather than adds, so it replaces any empty Cache-Control value that
            // was present.
            if (missHeader) {
                Response.Builder builder = response.newBuilder()
                        .removeHeader("Pragma");
                // 设置Cache-Control
                builder.header("Cache-Control", String.format(CacheConfig.MAX_AGE_FORMAT, RequestManager.getInstance().getMaxAge()));
                response = builder.build();
            }
        }
        return response;
    }
}
