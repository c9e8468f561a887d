package app.core.account.auth.callback;

import honor.id.result.AuthCallback;

/**
 * The callback type the app hands to lite.auth.AuthService; the request configurations keep it as
 * their AuthCallback.
 *
 * @param <T> the result type of the flow
 */
public interface AuthCallback2<T> extends AuthCallback<T> {
}
