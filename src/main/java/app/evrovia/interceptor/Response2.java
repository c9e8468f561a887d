/*
 * Immutable response built through Builder. The builder collects the code, message, header lines,
 * body, request and two timestamps, and build() passes itself to the package-private constructor,
 * which copies each field once. newBuilder() works the other way: it seeds a builder from an
 * existing response, so a caller can change a few fields and build a new response. The
 * ResponseBody is the only resource held. close() on the response closes it, and bytes() drains it
 * and then closes it.
 */
package app.evrovia.interceptor;

import app.evrovia.RequestBody2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A response of the network stack: status code and message, headers, a streamed body, and the
 * times the bridge interceptor records around the exchange.
 */
public class Response2 implements Closeable {
    private final int code;
    private final String message;
    private final RequestBody2 headers;
    private final ResponseBody body;
    private final Request2 request;
    private final long startTime;
    private final long endTime;

    Response2(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        // After construction the header field is never null: a builder whose headers were set to
        // null produces an empty RequestBody2 instead.
        this.headers = builder.headers == null
                ? new RequestBody2(Collections.<String>emptyList()) : builder.headers;
        this.body = builder.body;
        this.request = builder.request;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        // Only 2xx codes count. 200 and 299 are successful, 199 and 304 are not, and the builder's
        // default code of -1 never is.
        return code >= 200 && code < 300;
    }

    /**
     * The response's header lines.
     */
    public RequestBody2 getRequestBody() {
        return headers;
    }

    public ResponseBody getBody() {
        return body;
    }

    public Request2 getRequest() {
        return request;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public void close() throws IOException {
        // Closing a response without a body does nothing. With a body, its input stream is closed,
        // so the body can't be read afterwards.
        if (body != null) {
            body.close();
        }
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Response2{code=" + code + ", request=" + request + "}";
    }

    /**
     * A body read once as a stream.
     */
    public static class ResponseBody implements Closeable {
        private final InputStream inputStream;
        private final long contentLength;
        private final String contentType;

        /**
         * @param contentLength -1 when unknown
         */
        public ResponseBody(InputStream inputStream, long contentLength, String contentType) {
            this.inputStream = inputStream;
            this.contentLength = contentLength;
            this.contentType = contentType;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        public long getContentLength() {
            return contentLength;
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * Reads the whole stream into memory and closes it through try-with-resources, so the
         * first call consumes the body. A body with no stream yields an empty array rather than
         * null.
         */
        public byte[] bytes() throws IOException {
            if (inputStream == null) {
                return new byte[0];
            }
            try (InputStream in = inputStream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read may return fewer than 8192 bytes, so only the first n bytes of each chunk
                // are written. For example, 20000 bytes may arrive as chunks of 8192, 8192 and
                // 3616.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }

        @Override
        public void close() throws IOException {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public static class Builder {
        /**
         * -1 marks a code that was never set, and it makes isSuccessful return false.
         */
        int code = -1;
        String message = "";
        /**
         * Each builder gets its own fresh, empty header list, so two builders never share one.
         */
        RequestBody2 headers = new RequestBody2(new ArrayList<String>());
        ResponseBody body;
        Request2 request;
        long startTime;
        long endTime;

        public Builder() {
        }

        Builder(Response2 response) {
            this.code = response.code;
            this.message = response.message;
            this.headers = response.headers;
            // The copy holds the same body object, so closing either response closes the stream
            // that both use.
            this.body = response.body;
            this.request = response.request;
            this.startTime = response.startTime;
            this.endTime = response.endTime;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder headers(RequestBody2 headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder request(Request2 request) {
            this.request = request;
            return this;
        }

        public Builder startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Response2 build() {
            return new Response2(this);
        }
    }
}
