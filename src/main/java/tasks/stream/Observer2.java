/*
 * Receives stream events: the cancel handle, each value, then completion or failure.
 */
package tasks.stream;

public interface Observer2<TResult> {
    void onComplete();

    void onFailure(Exception exc);

    void onNext(TResult tResult);

    void onSubscribe(Disposable2 disposable2);
}
