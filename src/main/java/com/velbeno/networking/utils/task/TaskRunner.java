/*
 * Each task goes to one shared cached thread pool, which reuses idle threads or makes new ones
 * from NamedThreadFactory, so the caller never waits.
 */
package com.velbeno.networking.utils.task;

import com.velbeno.utility.concurrent.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short tasks off the caller's thread.
 */
public final class TaskRunner {
    /**
     * The cached pool has no upper bound, so many long tasks at once each get their own thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory("task-runner"));

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
