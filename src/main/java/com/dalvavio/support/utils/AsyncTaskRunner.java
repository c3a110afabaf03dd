/*
 * Every instance submits to one shared cached pool, which reuses idle threads and starts new ones
 * without a limit.
 */
package com.dalvavio.support.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 在后台线程执行任务 */
public class AsyncTaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
