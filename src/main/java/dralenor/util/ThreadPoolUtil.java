/*
 * Runs tasks away from the Android main thread on a shared pool whose threads get numbered names.
 * runAsync returns at once for a null task, runs on the caller's own thread when that is not the
 * main thread, and otherwise hands the task to the pool.
 */
package dralenor.util;

import android.os.Looper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool util
 */
public class ThreadPoolUtil {
    public final static ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Counts from 0, so threads are numbered 0, 1, 2 in creation order.
        public final AtomicInteger threadCount = new AtomicInteger();
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "DraleNor thread:" + threadCount.getAndIncrement());
        }
    };

    /**
     * A SynchronousQueue holds no tasks, so each submission goes to an idle thread or starts a new
     * one, with no practical cap; threads beyond the four core ones end after 60 idle seconds.
     */
    public static ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), THREAD_FACTORY);

    /**
     * run off the main thread: directly when already off it, else on the pool
     * @param runnable need run
     */
    public static void runAsync(Runnable runnable) {
        if (runnable == null)
            return;

        if (!isMainThread()) {
            // In this branch the call blocks the caller until the task finishes.
            runnable.run();
        } else {
            EXECUTOR.execute(runnable);
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main looper,
        // so it counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
