package com.kwai.imsdk.internal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM's threads: dispatcher hands SDK callbacks on in order; io runs store work.
 */
public final class Schedulers {
    public static final ExecutorService dispatcher = Executors.newSingleThreadExecutor();
    public static final ExecutorService io = Executors.newCachedThreadPool();

    private Schedulers() {
    }
}
