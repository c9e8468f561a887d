/*
 * Lets subclasses supply only doWork and still be passed to any executor.
 */
package app.websocket;

/**
 * A unit of work run on a worker thread; run() does doWork().
 */
public abstract class WriteTask implements Runnable {
    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
