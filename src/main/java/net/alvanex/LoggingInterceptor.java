/*
 * OkHttp interceptor that formats each request and its response or failure into log text, written
 * through the HttpLoggingInterceptor logger in pieces of at most 4000 characters. The level
 * decides the detail: NONE passes the call through untouched, HEADERS adds headers, and BODY also
 * adds request and response bodies. By default the request and its outcome are logged together
 * after the call. With combineLogs false, the request is logged before proceeding and the outcome
 * separately. Response bodies are read through peekBody, so the caller still receives an
 * unconsumed body.
 */
package net.alvanex;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

/**
 * 记录请求及响应数据
 */
public class LoggingInterceptor implements Interceptor {

    public final HttpLoggingInterceptor.Logger logger;

    /**
     * Starts at NONE, so nothing is logged until setLevel or configure is called.
     */
    public HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

    /**
     * Held while one message is split, so that chunks from concurrent calls do not interleave.
     */
    public final Lock lock = new ReentrantLock();

    public static final int MAX_LOG_LENGTH = 4000;

    /**
     * Substrings matched against the lowercased media type; a response body is logged only if one
     * of them occurs, as in application/json or text/plain.
     */
    public final List<String> contentTypes = new ArrayList<>(Arrays.asList("/json", "/xml", "/html", "/htm", "text/"));

    /**
     * When true, the request text is prefixed to the response or error log instead of being logged
     * on its own.
     */
    public boolean combineLogs = true;


    public LoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.logger = logger;
    }

    public LoggingInterceptor() {
        this(HttpLoggingInterceptor.Logger.DEFAULT);
    }

    public static final String END_MARKER = "---End---";

    public static final String REQUEST_LOG_FORMAT = "发送请求: [%s] %s (%d-byte body)%n%s%s";

    public static final String RESPONSE_LOG_FORMAT = "接收响应: (%d)[%s] 耗时：%dms(%d-byte body)%n%s[响应内容]%n%s" + END_MARKER;

    public static final String ERROR_LOG_FORMAT = "接收响应: [%s] 耗时：%dms%n[异常内容]%n%s%n" + END_MARKER;

    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (this.level == HttpLoggingInterceptor.Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = (this.level == HttpLoggingInterceptor.Level.BODY);
        boolean logHeaders = (logBody || this.level == HttpLoggingInterceptor.Level.HEADERS);

        RequestBody requestBody = request.body();
        boolean hasRequestBody = (requestBody != null);

        long startTime = System.nanoTime();
        StringBuilder requestDetails = new StringBuilder();
        // The body is written into a local buffer to read its text, while multipart bodies are
        // only marked by their type.
        if (hasRequestBody && logBody) {
            requestDetails.append("请求: ");
            if (requestBody instanceof MultipartBody) {
                requestDetails.append("[MultipartBody]");
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = DEFAULT_CHARSET;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Takes the charset from the content type, falling back to UTF-8 when it names
                    // none.
                    charset = contentType.charset(DEFAULT_CHARSET);
                }
                // Binary-looking bodies add nothing beyond the label.
                if (charset != null && isPlaintext(buffer)) {
                    requestDetails.append(buffer.readString(charset));
                }
            }
            requestDetails.append(System.lineSeparator());
        }
        String url = request.url().toString();
        // The byte count is -1 when the body length is unknown, and headers print as an empty
        // string at levels below HEADERS.
        String requestLog = String.format(Locale.ROOT, REQUEST_LOG_FORMAT, request.method(), url, hasRequestBody ? requestBody.contentLength() : 0, logHeaders ? request.headers() : "", requestDetails.toString());
        if (!combineLogs) {
            logLongMessage(requestLog);
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Throwable error) {
            long tookMs = elapsedMillis(startTime);
            // At BODY level the failure is logged with its full stack trace, otherwise with its
            // toString, and it is then rethrown unchanged.
            Object content = logBody ? stackTraceToString(error) : error;
            String exceptionLog = String.format(Locale.ROOT, ERROR_LOG_FORMAT, url, tookMs, content);
            logLongMessage((combineLogs ? requestLog : "") + exceptionLog);
            throw error;
        }
        long tookMs = elapsedMillis(startTime);
        long contentLength = 0;
        String responseContent = "";

        ResponseBody responseBody = response.body();
        if (responseBody != null && logBody) {
            // contentLength can be -1 for chunked or unknown lengths; it is logged as given.
            contentLength = responseBody.contentLength();
            if (isReadableContentType(responseBody.contentType())) {
                // peekBody copies the whole body without consuming it, so the response returned
                // below can still be read.
                responseContent = response.peekBody(Long.MAX_VALUE).string() + System.lineSeparator();
            }
        }
        String responseLog = String.format(Locale.ROOT, RESPONSE_LOG_FORMAT, response.code(), url, tookMs, contentLength, logHeaders ? response.headers() : "", responseContent);

        logLongMessage((combineLogs ? requestLog : "") + responseLog);
        return response;
    }

    public Interceptor setLevel(HttpLoggingInterceptor.Level level) {
        // Also turns combineLogs back on.
        return configure(level, true);
    }

    public HttpLoggingInterceptor.Level getLevel() {
        return this.level;
    }

    public Interceptor addContentTypes(String... types) {
        // Widens the readable types for later responses; matching is by substring, so short
        // entries can match broadly.
        contentTypes.addAll(Arrays.asList(types));
        return this;
    }

    public Interceptor configure(HttpLoggingInterceptor.Level level, boolean combineLogs) {
        this.level = level;
        this.combineLogs = combineLogs;
        return this;
    }

    /**
     * 判断内容类型是否可读
     */
    public boolean isReadableContentType(MediaType contentType) {
        String typeStr = (contentType != null) ? contentType.toString() : "";
        // Parameters after the semicolon are dropped, so "Application/JSON; charset=utf-8" becomes
        // application/json, which contains /json.
        String normalizedType = typeStr.toLowerCase(Locale.ROOT).split(";")[0];
        return !TextUtils.isEmpty(normalizedType) && containsAnyOf(normalizedType, contentTypes);
    }

    private boolean containsAnyOf(String target, List<String> keywords) {
        for (String keyword : keywords) {
            if (target.contains(keyword)) return true;
        }
        return false;
    }

    /**
     * 计算已耗时间（毫秒）
     */
    public long elapsedMillis(long startTime) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
    }

    private String stackTraceToString(Throwable exception) {
        // Exception text followed by one stack frame per line; causes are not included.
        StringBuilder trace = new StringBuilder(exception.toString());
        for (StackTraceElement element : exception.getStackTrace()) {
            trace.append(System.lineSeparator()).append(element);
        }
        return trace.toString();
    }

    private void logLongMessage(String content) {
        // An empty message is replaced by the word Empty, so the logger is always called.
        if (TextUtils.isEmpty(content)) {
            logLongMessage("Empty");
            return;
        }

        lock.lock();
        try {
            int length = content.length();
            // Ceiling division: 9000 characters give two full pieces plus one of 1000, logged as
            // 0-4000, 4000-8000 and 8000-9000.
            int chunks = length / MAX_LOG_LENGTH + (length % MAX_LOG_LENGTH > 0 ? 1 : 0);
            for (int i = 0; i < chunks; i++) {
                int start = i * MAX_LOG_LENGTH;
                int end = Math.min(length, (i + 1) * MAX_LOG_LENGTH);
                logger.log(content.substring(start, end));
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 判断 Buffer 是否为纯文本
     */
    public boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Checks at most the first 64 bytes and 16 code points, and any control character
            // other than whitespace marks the body as binary.
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
        } catch (EOFException e) {
            return false;
        }
        return true;
    }
}
