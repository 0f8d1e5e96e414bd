package com.kwai.imsdk.internal.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM's threads: dispatcher hands SDK callbacks on in order on the main thread (the listeners
 * touch views); io runs store work.
 */
public final class Schedulers {
    public static final Executor dispatcher = new Handler(Looper.getMainLooper())::post;
    public static final ExecutorService io = Executors.newCachedThreadPool();

    private Schedulers() {
    }
}
