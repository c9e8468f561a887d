/*
 * Callback for one value that may throw any exception.
 */
package tasks.stream;

public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
