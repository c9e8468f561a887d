/*
 * Serves as the success, failure and cancel listener of every task in a group, tallying each
 * outcome under one lock and completing the shared result task when the tallies reach the expected
 * count. Each callback increments its tally and runs the completion check inside the same lock, so
 * the check always sees a consistent sum.
 */
package tasks.util;

import lib.support.tasks.core.CancelListener;
import lib.support.tasks.core.FailureListener;
import lib.support.tasks.core.SuccessListener;

import java.util.concurrent.ExecutionException;

/**
 * Counts the outcomes of a fixed number of tasks and completes the result task once every one has
 * finished: with an ExecutionException (naming how many failed, caused by the last failure) if any
 * failed, else canceled if any was canceled, else with a null result.
 */
public class WhenAllListener<TResult> implements SuccessListener<TResult>, FailureListener, CancelListener {
    public final Object lock = new Object();
    /**
     * The number of callbacks expected; checkDone completes the result only when the three tallies
     * add up to exactly this.
     */
    public final int count;
    public final TaskImpl<Void> result;
    public int succeeded;
    public int failed;
    public int canceled;
    /**
     * Overwritten by each failure, so the cause reported is the failure that arrived last.
     */
    public Exception lastFailure;

    public WhenAllListener(int count, TaskImpl<Void> result) {
        this.count = count;
        this.result = result;
    }

    @Override
    public void onSuccess(TResult value) {
        synchronized (lock) {
            succeeded++;
            checkDone();
        }
    }

    @Override
    public void onFailure(Exception e) {
        synchronized (lock) {
            failed++;
            lastFailure = e;
            checkDone();
        }
    }

    @Override
    public void onCanceled() {
        synchronized (lock) {
            canceled++;
            checkDone();
        }
    }

    private void checkDone() {
        // Tallies only grow, so the sum equals count once; a callback beyond count makes it
        // larger, not equal, and nothing is completed again.
        if (succeeded + failed + canceled != count) {
            return;
        }
        // Failure outranks cancellation: with count 3, one success, one cancel and one failure
        // give an ExecutionException reading "1 out of 3 underlying tasks failed".
        if (failed > 0) {
            result.setException(new ExecutionException(
                    failed + " out of " + count + " underlying tasks failed", lastFailure));
        } else if (canceled > 0) {
            result.setCanceled();
        } else {
            result.setResult(null);
        }
    }
}
