package com.kwai.imsdk.internal.util;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The IM client's Rx schedulers: io on the store pool, send one message after another, main for
 * the callbacks.
 */
public final class IMSchedulers {
    public static final Scheduler io = io.reactivex.schedulers.Schedulers.from(Schedulers.io);
    public static final Scheduler send = io.reactivex.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());
    public static final Scheduler main = AndroidSchedulers.mainThread();

    private IMSchedulers() {
    }
}
