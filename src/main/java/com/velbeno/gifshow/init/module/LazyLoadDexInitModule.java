/*
 * Tracks whether the secondary dex is loaded and tells listeners by posting WaitingFinishedEvent.
 * When the context is attached it replaces ActivityThread's mInstrumentation: with
 * SharedPreferencesInstrumentation if the dex is already ready, otherwise with
 * LazyLoadActivityFactory, after registering for the event. At application creation it then
 * finishes at once if the flag is set. Otherwise, in the foreground it loads the dex on a new
 * thread and finishes on the UI thread; in the background it loads inline. isDexLoaded exposes the
 * flag.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;

import com.velbeno.gifshow.ActivityThreadHelper;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.LazyLoadActivityFactory;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.init.events.WaitingFinishedEvent;
import com.velbeno.gifshow.util.ProcessSetup;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.utility.sharedpreferences.SharedPreferencesInstrumentation;
import com.velbeno.utility.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LazyLoadDexInitModule extends AppInitTask {

    /**
     * Written by finishLoading and onEvent; volatile so isDexLoaded callers on any thread see the
     * latest write.
     */
    private static volatile boolean dexLoaded;

    /**
     * Package-level bridge that lets the worker's UI-thread runnable reach the private
     * finishLoading.
     */
    static void finishLoadingFromTask() {
        finishLoading();
    }

    @Override
    public final void onAttachContext(final GifshowApplication context) {
        // If the secondary dex is ready, this swaps in SharedPreferencesInstrumentation and returns
        // before the EventBus call and the LazyLoadActivityFactory hook.
        if (ProcessSetup.isSecondaryDexReady()) {
            dexLoaded = true;
            try {
                ReflectUtils.setField(ActivityThreadHelper.getActivityThread(),
                        "mInstrumentation", new SharedPreferencesInstrumentation());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return;
        }
        // Registration happens only on the not-ready path, so onEvent runs only in processes that
        // took it.
        EventBus.getDefault().register(this);
        try {
            ReflectUtils.setField(ActivityThreadHelper.getActivityThread(), "mInstrumentation", new
                    LazyLoadActivityFactory());
        } catch (Exception e) {
            // A failed hook here is handed to ProcessSetup, while a failure on the ready path is
            // only printed.
            ProcessSetup.onInstrumentationHookFailed(context);
        }
    }

    @Override
    public final void onAppCreate(final GifshowApplication application) {
        if (dexLoaded) {
            finishLoading();
        } else if (NetworkUtils.isAppForeground(application)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProcessSetup.loadSecondaryDex(application);
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LazyLoadDexInitModule.finishLoadingFromTask();
                        }
                    });
                }
            }).start();
        } else {
            // When not in the foreground, onAppCreate blocks until the load returns and then posts
            // the event on the same thread.
            ProcessSetup.loadSecondaryDex(application);
            finishLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WaitingFinishedEvent event) {
        // Sets the flag when any WaitingFinishedEvent reaches this subscriber, including the one
        // finishLoading posts.
        dexLoaded = true;
    }

    public static boolean isDexLoaded() {
        return dexLoaded;
    }

    private static void finishLoading() {
        // The flag is set before posting, so subscribers that call isDexLoaded while handling the
        // event see true.
        dexLoaded = true;
        EventBus.getDefault().post(new WaitingFinishedEvent());
    }
}
