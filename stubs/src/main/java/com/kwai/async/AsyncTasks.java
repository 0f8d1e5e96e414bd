// Stand-in for the maker's com.kwai.async library (not served): the app's shared background
// executor and named thread pools, on java.util.concurrent.
package com.kwai.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTasks {
    private static final ExecutorService SHARED = newFixedThreadPool("async-tasks", 4);

    private AsyncTasks() {
    }

    public static ExecutorService newFixedThreadPool(final String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static void execute(Runnable runnable) {
        SHARED.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return SHARED.submit(runnable);
    }
}
