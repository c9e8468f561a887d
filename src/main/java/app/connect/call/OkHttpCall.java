/*
 * Runs a Request2 as either a plain HTTP call or a web socket. execute derives a per-request
 * OkHttpClient and converts the request with toOkHttpRequest. It then either starts a
 * WebSocketSession, or runs the call synchronously and converts the answer with toResponse2. The
 * volatile canceled flag, call and session are shared with cancel, isCanceled and getMetrics,
 * which may run on other threads. canceled is never reset, so after cancel every later execute
 * fails.
 */
package app.connect.call;

import app.evrovia.RequestBody2;
import app.evrovia.event.ConnectionMetrics;
import app.evrovia.interceptor.HttpBody;
import app.evrovia.interceptor.Request2;
import app.evrovia.interceptor.Response2;
import app.framework.network.core.client.rest.http.HttpCall;
import app.websocket.WebSocket;
import app.websocket.WebSocketWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

/**
 * Carries one Request2 over OkHttp with the request's own timeouts and redirect choice.
 */
public class OkHttpCall implements HttpCall {
    private final OkHttpClient client;
    private volatile Call call;
    private volatile WebSocketSession session;
    private volatile boolean canceled;

    public OkHttpCall(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response2 execute(Request2 request, WebSocket webSocket) throws IOException {
        // A cancel made before execute fails fast, with no network work done.
        if (canceled) {
            throw new IOException("Canceled");
        }
        // The request's own timeouts and ping interval replace the client's where they are set.
        OkHttpClient.Builder clientBuilder = client.newBuilder()
                .followRedirects(request.isFollowRedirect())
                .followSslRedirects(request.isFollowRedirect());
        if (request.getConnectTimeout() > 0) {
            clientBuilder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getReadTimeout() > 0) {
            clientBuilder.readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getWriteTimeout() > 0) {
            clientBuilder.writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        if (request.getPingInterval() > 0) {
            clientBuilder.pingInterval(request.getPingInterval(), TimeUnit.MILLISECONDS);
        }
        // newBuilder shares the client's connection pool and dispatcher, so the per-request copy
        // is cheap. A connect timeout of 3000 gives 3 s, while 0 keeps the client's own value.
        OkHttpClient requestClient = clientBuilder.build();
        Request.Builder builder = toOkHttpRequest(request);
        if (webSocket != null) {
            WebSocketSession webSocketSession = new WebSocketSession(builder, request, webSocket, requestClient);
            session = webSocketSession;
            if (webSocket instanceof WebSocketWrapper) {
                ((WebSocketWrapper) webSocket).setDelegate(webSocketSession);
            }
            webSocketSession.doWork();
            // The 101 response is built here rather than read from the server, and it carries no
            // headers or body.
            return new Response2.Builder().code(101).message("Switching Protocols").request(request).build();
        }
        Call okCall = requestClient.newCall(builder.build());
        call = okCall;
        // Checks again after publishing call: a cancel that ran between the first check and the
        // assignment found no call to cancel, and this second check catches it.
        if (canceled) {
            okCall.cancel();
        }
        return toResponse2(okCall.execute(), request);
    }

    @Override
    public void cancel() {
        // The flag is set before call and session are read, so a concurrent execute sees it in its
        // second check.
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        WebSocketSession current2 = session;
        if (current2 != null) {
            current2.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        Call current = call;
        return canceled || (current != null && current.isCanceled());
    }

    @Override
    public ConnectionMetrics getMetrics() {
        WebSocketSession current2 = session;
        // A web socket's metrics come from its session's listener; an HTTP call's metrics come
        // from the listener the factory keeps for that call. Before execute, the result is null.
        if (current2 != null) {
            return current2.getListener().getMetrics();
        }
        Call current = call;
        if (current == null) {
            return null;
        }
        HttpEventListener listener = HttpEventListener.getFactory().getListener(current);
        return listener == null ? null : listener.getMetrics();
    }

    public static Request.Builder toOkHttpRequest(Request2 request) {
        Request.Builder builder = new Request.Builder().url(request.getUrl().getUrl());
        RequestBody2 headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        String method = request.getMethod() == null ? "GET" : request.getMethod();
        HttpBody body = request.getBody();
        RequestBody requestBody = null;
        if (body != null) {
            String contentType = body.contentType();
            requestBody = RequestBody.create(body.toByteArray(),
                    contentType == null ? null : MediaType.parse(contentType));
        } else if (HttpMethod.requiresRequestBody(method)) {
            // Methods such as POST and PUT require a body, so an empty one is sent when the
            // request has none.
            requestBody = RequestBody.create(new byte[0], null);
        }
        // Methods that forbid a body, such as GET and HEAD, have it dropped here, since OkHttp's
        // Request.Builder throws when given one.
        builder.method(method, HttpMethod.permitsRequestBody(method) ? requestBody : null);
        return builder;
    }

    public static Response2 toResponse2(Response response, Request2 request) {
        List<String> headerLines = new ArrayList<>();
        // Headers are flattened into alternating name and value entries, the form RequestBody2 is
        // built from here; repeated headers stay as separate pairs.
        for (int i = 0; i < response.headers().size(); i++) {
            headerLines.add(response.headers().name(i));
            headerLines.add(response.headers().value(i));
        }
        ResponseBody body = response.body();
        // The body stream is handed over unread, so the connection stays in use until the reader
        // consumes or closes that stream.
        Response2.ResponseBody responseBody = body == null ? null
                : new Response2.ResponseBody(body.byteStream(), body.contentLength(),
                body.contentType() == null ? null : body.contentType().toString());
        return new Response2.Builder()
                .code(response.code())
                .message(response.message())
                .headers(new RequestBody2(headerLines))
                .body(responseBody)
                .request(request)
                .build();
    }
}
