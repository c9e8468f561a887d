/*
 * Supplies the executor on which task callbacks run, backed by a Handler on the main Looper.
 */
package lib.support.tasks.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors for task callbacks.
 */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new Executor() {
        // The Handler is bound to the main Looper explicitly, so it works whichever thread first
        // loads TaskExecutors.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post always queues, so the command runs on a later loop turn even when execute is
            // called on the main thread.
            handler.post(command);
        }
    };

    private TaskExecutors() {
    }

    /**
     * Posts callbacks to the main thread, also when called from it.
     */
    public static Executor defaultExecutor() {
        return MAIN_THREAD;
    }
}
