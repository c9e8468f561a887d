/*
 * Contract of a message socket: sending queues, cancel and close end the socket, and queueSize
 * measures the backlog.
 */
package app.websocket;

import app.evrovia.interceptor.Request2;
import app.framework.network.core.client.rest.http.message.WebSocketMessage;

/**
 * A web socket of the network stack.
 */
public interface WebSocket {
    /**
     * The request the socket was opened for.
     */
    Request2 request();

    /**
     * Queues a text message; false when the socket is closing or its queue is full.
     */
    boolean send(String text);

    /**
     * Queues a binary message.
     */
    boolean sendMessage(WebSocketMessage message);

    /**
     * Drops the connection at once, discarding queued messages.
     */
    void cancel();

    /**
     * Starts a graceful close with the given code and reason.
     */
    boolean close(int code, String reason);

    /**
     * Bytes of queued messages not yet sent.
     */
    long queueSize();
}
