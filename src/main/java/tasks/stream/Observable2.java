/*
 * Single-observer result stream: consumer overloads return a Disposable2, while Observer2
 * overloads receive it via onSubscribe, optionally on a chosen executor.
 */
package tasks.stream;

import java.util.concurrent.Executor;

public interface Observable2<TResult> {
    Disposable2 subscribe(ThrowingConsumer<TResult> throwingConsumer);

    Disposable2 subscribe(ThrowingConsumer<TResult> throwingConsumer,
            ThrowingConsumer<? super Exception> throwingConsumer2);

    void subscribe(Observer2<TResult> observer2);

    void subscribe(Executor executor, Observer2<TResult> observer2);
}
