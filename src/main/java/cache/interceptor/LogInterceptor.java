/*
 * An OkHttp interceptor that logs the request line, headers and body size before proceeding, then
 * the response code, URL, elapsed time and body size afterwards. Both request and response pass
 * through unchanged. Long messages go through logChunked, which splits them so that no single
 * debug call exceeds 4000 characters.
 */
package cache.interceptor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.util2.Logger2;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogInterceptor implements Interceptor {

    private static final int LOG_MAX_SIZE = 4000;

    /**
     * The page count is the ceiling of length/4000. A 9000-character message gives two full pages
     * plus one for the remaining 1000, logged as [0,4000), [4000,8000) and [8000,9000). Empty or
     * null input is logged as the word empty.
     */
    public void logChunked(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "empty";
        }
        int strLength = msg.length();
        int maxSize = LOG_MAX_SIZE;
        int pageSize = strLength / maxSize;
        pageSize += strLength % maxSize > 0 ? 1 : 0;
        for (int i = 0; i < pageSize; i++) {
            int startOffset = i * maxSize;
            int endOffset = (i + 1) * maxSize;
            endOffset = Math.min(strLength, endOffset);
            Logger2.debug(msg.substring(startOffset, endOffset));
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime is taken before proceed and again after it, so the reported time covers the
        // rest of the chain, including the network; dividing by 1e6 gives milliseconds.
        long t1 = System.nanoTime();
        final RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        // connection() is null when this runs as an application interceptor, in which case the
        // protocol is left blank.
        Connection connection = chain.connection();
        logChunked(String.format("-->%s 发送请求 %s on %s%n%s%s",
                request.method(),
                request.url(),
                connection != null ? connection.protocol() : "",
                request.headers(),
                " (" + (hasRequestBody ? requestBody.contentLength() : 0L) + "-byte body)"));

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        long length = 0;
        // The body length is read only when the response came from the network, so cached
        // responses report 0; contentLength() can be -1 when the length is unknown.
        if (response.networkResponse() != null && response.body() != null) {
            length = response.body().contentLength();
        }
        logChunked(String.format("接收响应: %d [%s]%n耗时：%.1fms%n%s%s",
                response.code(),
                response.request().url(),
                (t2 - t1) / 1e6d,
                response.headers(),
                "(" + length + " bytes body)"));
        return response;
    }
}
