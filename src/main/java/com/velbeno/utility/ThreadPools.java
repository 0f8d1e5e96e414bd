/*
 * Builds two fixed-size pools once, when the class loads, and publishes each under several field
 * names that all refer to the same instance. Work goes either to a four-thread pool at default
 * priority or to a two-thread pool at background priority. Each pool queues without bound, so
 * submitting never blocks or rejects for lack of room.
 */
package com.velbeno.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared thread pools: one for short work the screens hand off, and one of low priority
 * for background chores (cache cleaning, logs, preloads).
 */
public class ThreadPools {
    public static final ExecutorService executor = newPool("shared", 4, android.os.Process.THREAD_PRIORITY_DEFAULT);
    public static final ExecutorService EXECUTOR = executor;
    public static final ExecutorService sharedExecutor = executor;
    public static final ExecutorService GLOBAL_EXECUTOR = executor;
    public static final ExecutorService workerExecutor = executor;

    public static final ExecutorService backgroundExecutor = newPool("background", 2, android.os.Process.THREAD_PRIORITY_BACKGROUND);
    public static final ExecutorService BACKGROUND = backgroundExecutor;
    public static final ExecutorService BACKGROUND_EXECUTOR = backgroundExecutor;

    private static ExecutorService newPool(final String name, int threads, final int priority) {
        // Core and maximum sizes are equal, so a pool never grows past threads. With
        // allowCoreThreadTimeOut below, idle threads exit after 30 seconds and are recreated when
        // work arrives.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(final Runnable r) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // setThreadPriority applies to the calling thread, so it is set
                                // here, inside the new thread, before the task runs.
                                android.os.Process.setThreadPriority(priority);
                                r.run();
                            }
                        }, name + "-" + count.incrementAndGet());
                        // Daemon threads do not keep the JVM from exiting.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
