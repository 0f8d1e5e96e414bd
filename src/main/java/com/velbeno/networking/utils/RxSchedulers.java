package com.velbeno.networking.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers that requests subscribe and deliver on: work off the main thread on RxJava's io
 * pool, results and callbacks on the main thread.
 */
public class RxSchedulers {
    public static final Scheduler MAIN = AndroidSchedulers.mainThread();
    public static final Scheduler main = MAIN;
    public static final Scheduler mainThread = MAIN;
    public static final Scheduler mainScheduler = MAIN;
    public static final Scheduler RESULT = MAIN;
    public static final Scheduler CALLBACK = MAIN;

    public static final Scheduler ioScheduler = Schedulers.io();
    public static final Scheduler io = ioScheduler;
    public static final Scheduler NETWORKING = ioScheduler;
    public static final Scheduler networking = ioScheduler;
    public static final Scheduler UPLOAD = ioScheduler;

    public static final Scheduler BACKGROUND = ioScheduler;
    public static final Scheduler backgroundScheduler = ioScheduler;
    public static final Scheduler ASYNC = ioScheduler;
}
