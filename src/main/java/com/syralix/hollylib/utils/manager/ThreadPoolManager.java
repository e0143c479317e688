/*
 * Runs background tasks on one shared pool that is created when the class loads and reached
 * through getInstance.
 */
package com.syralix.hollylib.utils.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description 后台任务线程池; idle threads end after 30 s
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        // At least two threads, otherwise one per processor: on 8 cores the pool has 8 core and 8
        // maximum threads.
        int size = Math.max(2, Runtime.getRuntime().availableProcessors());
        // With an unbounded queue the pool never grows past its core size; extra tasks wait in the
        // queue in order.
        executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Without this, core threads would stay alive forever; with it an idle pool ends up
        // holding no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
