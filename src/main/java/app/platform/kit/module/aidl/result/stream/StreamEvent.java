/*
 * Immutable wrapper of a single message that ResultStream passes to its listeners.
 */
package app.platform.kit.module.aidl.result.stream;

/**
 * One message arriving on a ResultStream.
 *
 * @param <T> message type
 */
public class StreamEvent<T> {
    private final T message;

    public StreamEvent(T message) {
        this.message = message;
    }

    public T getMessage() {
        return message;
    }
}
