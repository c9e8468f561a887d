/*
 * Abstract request body: subclasses supply its bytes, a way to write them and its content type;
 * contentLength is the length of toByteArray unless a subclass overrides it.
 */
package app.evrovia.interceptor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Body of a request sent through the network stack.
 */
public abstract class HttpBody {
    /**
     * The Content-Type header value, or null when none is to be sent.
     */
    public abstract String contentType();

    public abstract byte[] toByteArray();

    public abstract void writeTo(OutputStream outputStream) throws IOException;

    public long contentLength() {
        return toByteArray().length;
    }
}
