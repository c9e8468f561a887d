/*
 * Queued completion event; calls onComplete unless the observer is gone by delivery time.
 */
package tasks.stream.impl;

import tasks.stream.Deliverable;
import tasks.stream.Observer2;

public class CompleteDelivery implements Deliverable {
    public final void deliver(Observer2 observer2) {
        if (observer2 != null) {
            observer2.onComplete();
        }
    }
}
