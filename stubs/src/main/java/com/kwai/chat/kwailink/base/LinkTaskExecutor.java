// Stand-in for the KwaiLink client's executor (com.kwai.chat.kwailink.base.LinkTaskExecutor): one
// background thread, tasks in order.
package com.kwai.chat.kwailink.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LinkTaskExecutor {
    private static final LinkTaskExecutor INSTANCE = new LinkTaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static LinkTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
