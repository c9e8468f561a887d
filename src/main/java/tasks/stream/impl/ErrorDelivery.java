/*
 * Queued failure event; hands the stored exception to onFailure unless no observer is set when it
 * runs.
 */
package tasks.stream.impl;

import tasks.stream.Deliverable;
import tasks.stream.Observer2;

public class ErrorDelivery<TResult extends Exception> implements Deliverable {
    public Exception error;

    public ErrorDelivery(Exception error) {
        this.error = error;
    }

    public final void deliver(Observer2 observer2) {
        if (observer2 != null) {
            observer2.onFailure(this.error);
        }
    }
}
