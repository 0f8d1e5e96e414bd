// Stand-in for com.kwai.async.AsyncTasks, the maker's background-task library, which no registry
// serves: one shared pool of background threads, and named fixed pools, on java.util.concurrent.
package com.kwai.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTasks {
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(factory("async-task"));

    private AsyncTasks() {
    }

    public static void execute(Runnable task) {
        SHARED.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return SHARED.submit(task);
    }

    public static ExecutorService newFixedThreadPool(String name, int threads) {
        return Executors.newFixedThreadPool(threads, factory(name));
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
