/*
 * Callback invoked once for each result that a bridged call delivers.
 */
package app.platform.kit.module.aidl.result;

/**
 * Told of each result of a bridged call.
 *
 * @param <T> result type
 */
public interface ResultListener<T> {
    void onResult(T result);
}
