/*
 * Two shared executors for the updater SDK, handed out statically: a cached pool for general work
 * and a single-thread executor for status queries.
 */
package com.dorbebex.updater.upsdk.g;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：一般任务与更新器状态查询各用一个，查询按提交顺序逐个执行
 */
public final class ThreadPools {
    /**
     * In the cached pool, threads are created on demand and reused, so general tasks start at once
     * and may run in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final ExecutorService QUERY_EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadPools() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void executeQuery(Runnable runnable) {
        QUERY_EXECUTOR.execute(runnable);
    }
}
