package app.aidl.api;

/**
 * The client side through which a module service request is sent (the source a ResultStream is
 * created from).
 */
public interface ApiClient {
}
