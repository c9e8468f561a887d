/*
 * Performs a blocking GET with HttpURLConnection and passes the whole body to a callback as a
 * UTF-8 string. get reads the error stream for statuses 400 and above, read drains and closes that
 * stream, and the connection is always disconnected in the finally block. Any failure produces
 * only a warning log with the exception's class name, and the callback is not called.
 */
package lite.sdk.account.auth.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP GET used by the account pages' WebView clients to read what a finished page
 * returned. Call it off the main thread.
 */
public final class HttpClient {
    private static final String TAG = "LiteHttpClient";
    /**
     * Applies to connecting and to each read separately, so a stalled server fails after about ten
     * seconds in each phase.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpClient() {
    }

    /**
     * Fetches url and hands the body to callback, also for error statuses (their body is the
     * error JSON). A failed connection is logged and the callback is not called.
     */
    public static void get(String url, HttpCallback2<String> callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request and blocks. A malformed URL or a network failure
            // throws IOException here, which skips the callback.
            int code = connection.getResponseCode();
            // For 4xx and 5xx, getInputStream would throw, so the error stream is read instead. It
            // may be null when there is no body, and then the body is "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : read(in);
            if (callback != null) {
                callback.onResult(body);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "get failed: " + e.getClass().getSimpleName());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across 4096-byte reads still decodes correctly; any charset in the response headers
            // is ignored.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
