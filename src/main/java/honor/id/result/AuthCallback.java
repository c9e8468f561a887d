/*
 * Single-method callback through which one account flow hands its typed result back to whoever
 * started it.
 */
package honor.id.result;

/**
 * Receives the result of one account flow (sign-in, account centre, QR-code login, password
 * check). The request configurations hold it and the flow's page or activity calls it once.
 *
 * @param <T> the result type of the flow
 */
public interface AuthCallback<T> {
    void onResult(T result);
}
