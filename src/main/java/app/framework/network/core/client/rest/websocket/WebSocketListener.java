/*
 * Base class for web socket event callbacks; subclasses override only the events they handle. Text
 * frames arrive through the String onMessage and binary payloads through the WebSocketMessage
 * onMessage. onClosing, onClosed and onFailure report how the connection ended.
 */
package app.framework.network.core.client.rest.websocket;

import app.evrovia.interceptor.Response2;
import app.framework.network.core.client.rest.http.message.WebSocketMessage;
import app.websocket.WebSocket;

/**
 * Receives the events of a web socket; every callback does nothing unless overridden.
 */
public abstract class WebSocketListener {
    public void onOpen(WebSocket webSocket, Response2 response) {
    }

    public void onMessage(WebSocket webSocket, String text) {
    }

    public void onMessage(WebSocket webSocket, WebSocketMessage message) {
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, Throwable throwable, Response2 response) {
    }
}
