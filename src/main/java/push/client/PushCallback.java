/*
 * Two-way callback for a push request: the typed result on success, or an error code with a
 * message on failure.
 */
package push.client;

/**
 * Result of a push service request, such as fetching this device's push token.
 *
 * @param <T> the result type
 */
public interface PushCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String exception);
}
