/*
 * Sets the contract for one transport exchange. A Factory creates one HttpCall per request, and
 * execute performs it or starts a web socket upgrade. cancel, isCanceled and getMetrics let
 * callers stop the exchange and inspect its timing.
 */
package app.framework.network.core.client.rest.http;

import app.evrovia.event.ConnectionMetrics;
import app.evrovia.interceptor.Request2;
import app.evrovia.interceptor.Response2;
import app.websocket.WebSocket;

import java.io.IOException;

/**
 * One network exchange done by a transport (OkHttp). Each instance carries one request.
 */
public interface HttpCall {
    /**
     * Sends the request and returns the response. With a web socket, the request opens that socket
     * instead and the response only says the upgrade was started.
     */
    Response2 execute(Request2 request, WebSocket webSocket) throws IOException;

    void cancel();

    boolean isCanceled();

    /**
     * The metrics of the exchange, or null before it started.
     */
    ConnectionMetrics getMetrics();

    interface Factory {
        HttpCall createCall();
    }
}
