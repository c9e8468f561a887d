/*
 * Single-method callback that receives a response body from HttpClient.get.
 */
package lite.sdk.account.auth.util;

/**
 * Receives the body of a request made through HttpClient.
 *
 * @param <T> the body type
 */
public interface HttpCallback2<T> {
    void onResult(T result);
}
