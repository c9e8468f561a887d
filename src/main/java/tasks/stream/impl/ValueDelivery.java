/*
 * Queued value event; passes its value to onNext, or does nothing when the observer has been
 * cleared.
 */
package tasks.stream.impl;

import tasks.stream.Deliverable;
import tasks.stream.Observer2;

public class ValueDelivery<TResult> implements Deliverable {
    public TResult value;

    public ValueDelivery(TResult tResult) {
        this.value = tResult;
    }

    public final void deliver(Observer2 observer2) {
        if (observer2 != null) {
            observer2.onNext(this.value);
        }
    }
}
