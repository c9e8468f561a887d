/*
 * Single-observer stream that buffers events until an observer subscribes. setResult, setComplete,
 * setException and setDisposable each enqueue a Deliverable under the lock and drain the queue if
 * an observer is present; subscribing drains whatever was buffered. Each delivery runs on the
 * observer's executor and fetches the observer only when it runs, so a delivery still waiting on
 * the executor when cancel runs reaches nobody. Completion or failure closes the stream to further
 * results, and cancel also drops queued events and the observer.
 */
package tasks.stream.impl;

import lib.support.tasks.core.TaskExecutors;
import tasks.stream.Deliverable;
import tasks.stream.Disposable2;
import tasks.stream.Observable2;
import tasks.stream.Observer2;
import tasks.stream.ThrowingConsumer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;

public class ObservableStream<TResult> implements Observable2<TResult> {
    /**
     * Set by setComplete, setException or cancel; afterwards setResult, setComplete and
     * setException are ignored.
     */
    public boolean completed;
    /**
     * Set only by cancel; afterwards any disposable passed to setDisposable is disposed at once.
     */
    public boolean disposed;
    public Executor executor;
    /**
     * Guards every field here; StreamSubscription synchronizes on the same object.
     */
    public final Object lock = new Object();
    public Observer2 observer;
    /**
     * Events waiting for an observer, polled first in, first out.
     */
    public Deque<Deliverable> queue = new ArrayDeque<>();
    /**
     * Handle returned by the consumer-style subscribe methods; setDisposable forwards the upstream
     * disposable to it.
     */
    public StreamSubscription subscription;

    /**
     * Combines cancelling this stream with disposing the upstream handle received in onSubscribe.
     */
    public class StreamSubscription implements Disposable2 {
        public Disposable2 disposable;

        public void setDisposable(Disposable2 disposable) {
            synchronized (ObservableStream.getLock(ObservableStream.this)) {
                this.disposable = disposable;
            }
        }

        public void dispose() {
            // Cancels first, then disposes the upstream handle; if that handle is a TaskCompleter,
            // its own dispose finds the stream already disposed and only runs its cancel action.
            ObservableStream.this.cancel();
            synchronized (ObservableStream.getLock(ObservableStream.this)) {
                if (this.disposable != null) {
                    this.disposable.dispose();
                }
            }
        }
    }

    /**
     * Values may be pushed repeatedly, each becoming its own onNext until completion or failure.
     * E.g. setResult(5) before any subscription only queues it, and the later subscribe delivers
     * onNext(5).
     */
    public final void setResult(final TResult result) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.queue.add(new ValueDelivery(result));
                this.lock.notifyAll();
                drainQueue();
            }
        }
    }

    public void subscribe(Observer2<TResult> observer) {
        subscribeObserver(observer, TaskExecutors.defaultExecutor());
    }

    public void subscribe(Executor executor, Observer2<TResult> observer) {
        subscribeObserver(observer, executor);
    }

    /**
     * Subscribing the same observer again changes nothing, and a different one is refused while
     * one is set. Setting the observer and then draining hands over everything buffered so far.
     */
    private void subscribeObserver(Observer2<TResult> observer, Executor executor) {
        synchronized (this.lock) {
            if (this.observer != null) {
                if (observer != this.observer) {
                    throw new IllegalStateException(
                            "An observer has already been subscribed on this TaskStream");
                }
            } else {
                this.observer = observer;
                this.executor = executor;
                this.lock.notifyAll();
                drainQueue();
            }
        }
    }

    /**
     * Exceptions thrown by either consumer are caught and not propagated; completion is ignored.
     */
    public Disposable2 subscribe(ThrowingConsumer<TResult> onSuccess,
            ThrowingConsumer<? super Exception> onFailure) {
        // Created before subscribing so that onSubscribe, and any later setDisposable call, find
        // it.
        this.subscription = new StreamSubscription();
        subscribe(new Observer2<TResult>() {
            public void onSubscribe(Disposable2 disposable) {
                ObservableStream.getSubscription(ObservableStream.this).setDisposable(disposable);
            }

            public void onNext(TResult tResult) {
                try {
                    onSuccess.accept(tResult);
                } catch (Exception e) {
                }
            }

            public void onComplete() {
            }

            public void onFailure(Exception e) {
                try {
                    onFailure.accept(e);
                } catch (Exception e2) {
                }
            }
        });
        return this.subscription;
    }

    /**
     * Only values reach onSuccess; failure and completion are ignored.
     */
    public Disposable2 subscribe(ThrowingConsumer<TResult> onSuccess) {
        this.subscription = new StreamSubscription();
        subscribe(new Observer2<TResult>() {
            public void onSubscribe(Disposable2 disposable) {
                ObservableStream.getSubscription(ObservableStream.this).setDisposable(disposable);
            }

            public void onNext(TResult tResult) {
                try {
                    onSuccess.accept(tResult);
                } catch (Exception e) {
                }
            }

            public void onComplete() {
            }

            public void onFailure(Exception e) {
            }
        });
        return this.subscription;
    }

    /**
     * Only the first call clears the queue and the observer; marking completed also blocks later
     * results.
     */
    public void cancel() {
        synchronized (this.lock) {
            if (!this.disposed) {
                this.completed = true;
                this.disposed = true;
                this.queue.clear();
                this.observer = null;
                this.executor = null;
                this.lock.notifyAll();
            }
        }
    }

    // Pending deliveries are only handed out once an observer is subscribed
    private void drainQueue() {
        // Each polled event is dispatched separately, in queue order, while the lock is held; the
        // order observers see then depends on the executor.
        synchronized (this.lock) {
            if (this.observer != null) {
                while (true) {
                    Deliverable deliverable = (Deliverable) this.queue.poll();
                    if (deliverable == null) {
                        return;
                    } else {
                        dispatch(this, deliverable, this.executor);
                    }
                }
            }
        }
    }

    private void dispatch(final ObservableStream observableStream,
            final Deliverable deliverable, Executor executor) {
        // The observer is fetched when the runnable executes, not when the event is queued.
        executor.execute(new Runnable() {
            public void run() {
                deliverable.deliver(observableStream.getObserver());
            }
        });
    }

    /**
     * Read under the lock so deliveries on executor threads see a cancellation.
     */
    public Observer2 getObserver() {
        Observer2 observer;
        synchronized (this.lock) {
            observer = this.observer;
        }
        return observer;
    }

    /**
     * Static accessors that let the inner classes reach the outer stream's subscription and lock.
     */
    public static ObservableStream.StreamSubscription getSubscription(ObservableStream stream) {
        return stream.subscription;
    }

    public static Object getLock(ObservableStream stream) {
        return stream.lock;
    }

    /**
     * Only the first terminal call takes effect: after completion a later setException is dropped,
     * and the other way round.
     */
    public final void setComplete() {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.queue.add(new CompleteDelivery());
                this.lock.notifyAll();
                drainQueue();
            }
        }
    }

    public final void setException(final Exception exception) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.queue.add(new ErrorDelivery(exception));
                this.lock.notifyAll();
                drainQueue();
            }
        }
    }

    /**
     * Checks disposed rather than completed, so a handle can still be delivered after completion;
     * after cancel the handle is disposed immediately instead of being queued.
     */
    public final void setDisposable(Disposable2 disposable) {
        synchronized (this.lock) {
            if (this.disposed) {
                disposable.dispose();
                return;
            }
            // Forwarded so that disposing the consumer-style subscription also disposes this
            // handle.
            if (this.subscription != null) {
                this.subscription.setDisposable(disposable);
            }
            this.queue.add(new DisposableDelivery(disposable));
            this.lock.notifyAll();
            drainQueue();
        }
    }
}
