/*
 * Adapts OkHttp's RealWebSocket to the app's WebSocket interface and runs the connection as a
 * WriteTask. The constructor builds the socket but does not connect; doWork starts the connection.
 * send, sendMessage, close, cancel and queueSize then delegate to the socket. Events go to an
 * OkHttpWebSocketListener that wraps the app listener taken from the WebSocketWrapper.
 */
package app.connect.call;

import app.evrovia.interceptor.Request2;
import app.framework.network.core.client.rest.http.message.WebSocketMessage;
import app.websocket.WebSocket;
import app.framework.network.core.client.rest.websocket.WebSocketListener;
import app.websocket.WebSocketWrapper;
import app.websocket.WriteTask;

import java.util.Random;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.ws.RealWebSocket;

import okio.ByteString;

public class WebSocketSession extends WriteTask implements WebSocket {

  public RealWebSocket webSocket;
  public Request2 request;
  public OkHttpClient client;
  public OkHttpWebSocketListener listener;

  /**
   * Creates a session for the given web socket; it must be a {@link WebSocketWrapper}.
   */
  public WebSocketSession(Request.Builder builder, Request2 request, WebSocket webSocket, OkHttpClient client) {
    if (webSocket instanceof WebSocketWrapper) {
      WebSocketListener listener1 = ((WebSocketWrapper) webSocket).getListener();
      listener = new OkHttpWebSocketListener(webSocket, listener1, request);
      // The ping interval and the compression threshold come from the passed client, so they
      // follow its configuration.
      this.webSocket = new RealWebSocket(TaskRunner.INSTANCE, builder.build(), listener,
          new Random(), client.pingIntervalMillis(), null, client.minWebSocketMessageToCompress());
      this.request = request;
      this.client = client;
    } else {
      throw new ClassCastException("websocket can not cast to WebSocketImpl");
    }
  }

  @Override
  public Request2 request() {
    return request;
  }

  @Override
  public boolean send(String text) {
    return webSocket.send(text);
  }

  @Override
  public boolean sendMessage(WebSocketMessage message) {
    // The payload arrives as hex text: decodeHex turns "0aff" into the two bytes 0x0a and 0xff,
    // and rejects input that is odd-length or not hex.
    ByteString byteString = ByteString.decodeHex(message.getHexData());
    return webSocket.send(byteString);
  }

  @Override
  public void doWork() {
    // The clock mark is set before connect, so the handshake is timed from this point.
    listener.getMetrics().getClockTiming().markSecureConnectStart();
    webSocket.connect(client);
  }

  public OkHttpWebSocketListener getListener() {
    return listener;
  }

  @Override
  public void cancel() {
    webSocket.cancel();
  }

  @Override
  public boolean close(int code, @Nullable String reason) {
    return webSocket.close(code, reason);
  }

  @Override
  public long queueSize() {
    return webSocket.queueSize();
  }
}
