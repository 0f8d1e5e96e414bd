package com.velbeno.gifshow.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.HomeActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The older module base. It is an AppInitTask, so AppInitializer runs these modules with the rest:
 * onAppCreate reaches onApplicationCreate and then onAppCreate(App), the 5 s phase reaches
 * onHomeActivityDisplayed and the 10 s phase onHomeActivityLoadFinished.
 */
public abstract class InitModule extends AppInitTask {

    /**
     * With no core threads, a single max thread and an unbounded queue, tasks run one at a time in
     * order; the idle thread ends after 1 s.
     */
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * A task that throws is logged to the system log, and start-up goes on.
     */
    @Override
    public void runInBackground(Runnable runnable) {
        EXECUTOR.execute(logFailure(runnable));
    }

    /**
     * Waits 5000 ms on the main looper, then hands the runnable to EXECUTOR, so it does not run on
     * the main thread.
     */
    public void runOnMainThreadDelayed(final Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EXECUTOR.submit(runnable);
            }
        }, 5000L);
    }

    @Override
    public void onAttachContext(GifshowApplication application) {
        onAttachContext((Context) application);
    }

    public void onAttachContext(Context context) {
    }

    @Override
    public void onAppCreate(GifshowApplication application) {
        onApplicationCreate(application);
    }

    public void onApplicationCreate(GifshowApplication application) {
        onAppCreate((App) application);
    }

    public void onAppCreate(App app) {
    }

    @Override
    public void onForeground() {
        onHomeActivityDisplayed();
    }

    @Override
    public void onBackground() {
        onHomeActivityLoadFinished();
    }

    public void onHomeActivityCreate(HomeActivity homeActivity, Bundle savedInstanceState) {
    }

    public void onHomeActivityStart(HomeActivity homeActivity) {
    }

    public void onHomeActivityStop(HomeActivity homeActivity) {
    }

    public void onHomeActivityDisplayed() {
    }

    public void onHomeActivityLoadFinished() {
    }

    public void onHomeActivityResume() {
    }
}
