/*
 * Wraps one transport HttpCall and adds its own volatile canceled flag, so a cancel from another
 * thread stops execute before it reaches the transport and also cancels the transport call.
 */
package app.evrovia.interceptor;

import app.evrovia.event.ConnectionMetrics;
import app.framework.network.core.client.rest.http.HttpCall;
import app.websocket.WebSocket;

import java.io.IOException;

/**
 * One attempt of a call on the network: it hands the request to the transport's HttpCall and can
 * be canceled from another thread.
 */
public class CallContext {
    private final HttpCall httpCall;
    private volatile boolean canceled;

    public CallContext(HttpCall httpCall) {
        this.httpCall = httpCall;
    }

    public Response2 execute(Request2 request, WebSocket webSocket) throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        return httpCall.execute(request, webSocket);
    }

    public void cancel() {
        canceled = true;
        httpCall.cancel();
    }

    public boolean isCanceled() {
        // True if either side was canceled, including a cancel made directly on the HttpCall.
        return canceled || httpCall.isCanceled();
    }

    public ConnectionMetrics getMetrics() {
        return httpCall.getMetrics();
    }
}
