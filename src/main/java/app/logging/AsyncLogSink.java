/*
 * Wraps another sink so that configure and log calls are queued on one single-thread executor and
 * run there in submission order. The caller does not wait for the delegate to finish.
 */
package app.logging;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Forwards all calls to the wrapped sink on a single background thread.
 */
public final class AsyncLogSink implements LogSink {

    public final LogSink delegate;
    public final Executor executor;

    public AsyncLogSink(LogSink delegate) {
        // Each wrapper creates its own worker thread. Because tasks run in order, a configure
        // queued before log calls is applied before they run.
        this.executor = Executors.newSingleThreadExecutor();
        this.delegate = delegate;
    }

    @Override
    public void configure(final Context context, final LogConfig config) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.configure(context, config);
            }
        });
    }

    @Override
    public void log(
            final String level,
            final int tag,
            final String file,
            final String msg,
            final Throwable tr
    ) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.log(level, tag, file, msg, tr);
            }
        });
    }

}
