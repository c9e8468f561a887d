/*
 * Callback contract that delivers either a loaded value of type T or an error.
 */
package listener.callback;

public interface DataCallback<T> {
    void onError(Throwable error);
    void setData(T data);
}
