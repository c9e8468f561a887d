/*
 * Adapts OkHttp's web socket callbacks to the app's WebSocketListener, putting the caller's
 * WebSocket in place of OkHttp's socket and converting responses through OkHttpCall.toResponse2.
 * One MetricsCollector per listener records the URL, the open and end times, and any failure.
 */
package app.connect.call;

import app.evrovia.interceptor.Request2;
import app.framework.network.core.client.rest.http.message.WebSocketMessage;
import app.framework.network.core.client.rest.websocket.WebSocketListener;
import app.websocket.WebSocket;

import okhttp3.Response;

import okio.ByteString;

/**
 * Passes OkHttp's web socket events on to the caller's listener, naming the caller's web socket,
 * and records the connection's metrics.
 */
public class OkHttpWebSocketListener extends okhttp3.WebSocketListener {
    private final WebSocket webSocket;
    /**
     * May be null; each callback checks it, and then only that callback's metrics step runs.
     */
    private final WebSocketListener listener;
    private final Request2 request;
    private final MetricsCollector metrics = new MetricsCollector();

    public OkHttpWebSocketListener(WebSocket webSocket, WebSocketListener listener, Request2 request) {
        this.webSocket = webSocket;
        this.listener = listener;
        this.request = request;
        metrics.setUrl(request.getUrl().getUrl());
    }

    public MetricsCollector getMetrics() {
        return metrics;
    }

    @Override
    public void onOpen(okhttp3.WebSocket socket, Response response) {
        // Only the wall-clock timing is marked, so the elapsed-clock marks stay 0 for web sockets.
        metrics.getClockTiming().markSecureConnectEnd();
        if (listener != null) {
            listener.onOpen(webSocket, OkHttpCall.toResponse2(response, request));
        }
    }

    @Override
    public void onMessage(okhttp3.WebSocket socket, String text) {
        if (listener != null) {
            listener.onMessage(webSocket, text);
        }
    }

    @Override
    public void onMessage(okhttp3.WebSocket socket, ByteString bytes) {
        if (listener != null) {
            // Binary frames are passed on as a lowercase hex string, so the two bytes 0x0a 0xff
            // arrive as "0aff".
            listener.onMessage(webSocket, new WebSocketMessage(bytes.hex()));
        }
    }

    @Override
    public void onClosing(okhttp3.WebSocket socket, int code, String reason) {
        if (listener != null) {
            listener.onClosing(webSocket, code, reason);
        }
    }

    @Override
    public void onClosed(okhttp3.WebSocket socket, int code, String reason) {
        // The end time is marked on both a clean close and a failure, so it holds whichever came
        // last.
        metrics.getClockTiming().markCallEnd();
        if (listener != null) {
            listener.onClosed(webSocket, code, reason);
        }
    }

    @Override
    public void onFailure(okhttp3.WebSocket socket, Throwable t, Response response) {
        // An Error is not stored as the exception, though the end time is still marked.
        if (t instanceof Exception) {
            metrics.setException((Exception) t);
        }
        metrics.getClockTiming().markCallEnd();
        if (listener != null) {
            listener.onFailure(webSocket, t, response == null ? null : OkHttpCall.toResponse2(response, request));
        }
    }
}
