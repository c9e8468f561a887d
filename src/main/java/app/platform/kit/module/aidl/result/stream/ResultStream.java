/*
 * Collects listeners for the answers to one service request and fans each published answer out to
 * all of them. The client, service name, request and response type are fixed at creation and only
 * read back through getters; the stream sends nothing itself. publish wraps the message in a new
 * StreamEvent and calls every listener on the calling thread.
 */
package app.platform.kit.module.aidl.result.stream;

import app.Message2;
import app.aidl.api.ApiClient;
import app.platform.kit.module.aidl.result.ResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The answers of one call to a service of a bridged module: the transport of the client publishes
 * each answer message, and every subscriber is told of it as a StreamEvent.
 *
 * @param <T> answer message type
 */
public class ResultStream<T> {
    private final ApiClient client;

    private final String serviceName;

    private final Message2 request;

    private final Class<T> responseType;

    /**
     * Copy-on-write, so listeners can subscribe from another thread while publish iterates; a
     * listener added during publish is told only of later messages.
     */
    private final List<ResultListener<StreamEvent<T>>> listeners = new CopyOnWriteArrayList<>();

    private ResultStream(ApiClient client, String serviceName, Message2 request, Class<T> responseType) {
        this.client = client;
        this.serviceName = serviceName;
        this.request = request;
        this.responseType = responseType;
    }

    /**
     * The stream of answers to the request sent to the named service through the client.
     */
    public static <T> ResultStream<T> create(ApiClient client, String serviceName, Message2 request,
            Class<T> responseType) {
        return new ResultStream<>(client, serviceName, request, responseType);
    }

    public void subscribe(ResultListener<StreamEvent<T>> listener) {
        // Duplicates are not filtered, so a listener added twice is told twice.
        listeners.add(listener);
    }

    /**
     * Hands an answer message to the subscribers.
     */
    public void publish(T message) {
        // All listeners share this one event object for the message.
        StreamEvent<T> event = new StreamEvent<>(message);
        for (ResultListener<StreamEvent<T>> listener : listeners) {
            listener.onResult(event);
        }
    }

    public ApiClient getClient() {
        return client;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Message2 getRequest() {
        return request;
    }

    public Class<T> getResponseType() {
        return responseType;
    }
}
