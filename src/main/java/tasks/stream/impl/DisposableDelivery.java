/*
 * Queued subscription event carrying the stream's cancel handle to onSubscribe; does nothing if
 * cancellation cleared the observer before the executor ran it.
 */
package tasks.stream.impl;

import tasks.stream.Deliverable;
import tasks.stream.Disposable2;
import tasks.stream.Observer2;

public class DisposableDelivery implements Deliverable {
    public Disposable2 disposable;

    public DisposableDelivery(Disposable2 disposable) {
        this.disposable = disposable;
    }

    public final void deliver(Observer2 observer2) {
        if (observer2 != null) {
            observer2.onSubscribe(this.disposable);
        }
    }
}
