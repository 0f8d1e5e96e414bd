package com.kwai.imsdk.internal.util;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import static io.reactivex.schedulers.Schedulers.from;

/**
 * The IM client's Rx schedulers: io on the store pool, send one message after another, main for
 * the callbacks.
 */
public final class IMSchedulers {
    public static final Scheduler io = from(Schedulers.io);
    public static final Scheduler send = from(Executors.newSingleThreadExecutor());
    public static final Scheduler main = AndroidSchedulers.mainThread();

    private IMSchedulers() {
    }
}
