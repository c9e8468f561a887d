/*
 * Wraps a replaceable disposable, so the answering side can hand out the subscription first and
 * attach or replace what it ends later.
 */
package app.platform.kit.module.aidl;

import app.platform.kit.module.ResultType;
import tasks.stream.Disposable2;

/**
 * The answering side's subscription to a stream it sends to the calling side; disposing it ends
 * the stream.
 *
 * @param <T> item type of the stream
 */
public class StreamSubscription<T> implements ResultType, Disposable2 {
    private Disposable2 disposable;

    public StreamSubscription(Disposable2 disposable) {
        this.disposable = disposable;
    }

    public void setDisposable(Disposable2 disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        // Read once into a local, so a concurrent setDisposable cannot swap it between the null
        // check and the call; a null disposable makes dispose do nothing.
        Disposable2 current = disposable;
        if (current != null) {
            current.dispose();
        }
    }
}
