// Stand-in for the IM SDK's background executor (com.kwai.chat.sdk.executor.TaskExecutor).
package com.kwai.chat.sdk.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
