/*
 * Proxy that lets the caller hold and use the socket before it exists. Every socket call reads the
 * volatile delegate once and forwards to it, or gives false or 0 while it is null. The listener is
 * only stored and returned by getListener.
 */
package app.websocket;

import app.evrovia.interceptor.Request2;
import app.framework.network.core.client.rest.http.message.WebSocketMessage;
import app.framework.network.core.client.rest.websocket.WebSocketListener;

/**
 * The web socket handed to the caller before it is connected: it keeps the request and the
 * caller's listener, and once the network call has opened the real socket (setDelegate) passes
 * every operation on to it. Until then send returns false and the rest do nothing.
 */
public class WebSocketWrapper implements WebSocket {
    private final Request2 request;
    private final WebSocketListener listener;
    /**
     * Volatile so a socket set on the network thread is seen by callers on other threads.
     */
    private volatile WebSocket delegate;

    public WebSocketWrapper(Request2 request, WebSocketListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public WebSocketListener getListener() {
        return listener;
    }

    public void setDelegate(WebSocket delegate) {
        this.delegate = delegate;
    }

    public WebSocket getDelegate() {
        return delegate;
    }

    @Override
    public Request2 request() {
        return request;
    }

    @Override
    public boolean send(String text) {
        // Copying to a local keeps the null test and the call on the same socket if setDelegate
        // runs in between.
        WebSocket socket = delegate;
        return socket != null && socket.send(text);
    }

    @Override
    public boolean sendMessage(WebSocketMessage message) {
        WebSocket socket = delegate;
        return socket != null && socket.sendMessage(message);
    }

    @Override
    public void cancel() {
        WebSocket socket = delegate;
        if (socket != null) {
            socket.cancel();
        }
    }

    @Override
    public boolean close(int code, String reason) {
        WebSocket socket = delegate;
        return socket != null && socket.close(code, reason);
    }

    @Override
    public long queueSize() {
        WebSocket socket = delegate;
        // 0 before the connection, since nothing can be queued without a socket.
        return socket == null ? 0 : socket.queueSize();
    }
}
