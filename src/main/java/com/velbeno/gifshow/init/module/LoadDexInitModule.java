/*
 * Installs MultiDex, then posts a HomeResumeEvent and starts an SDK by reflection, with the timing
 * chosen by build and launch state. At context attach, MultiDex is installed at once when
 * App.isGooglePlay() is true. Otherwise the activity thread's Instrumentation is replaced with
 * WaitingInstrumentation, and MultiDex is installed at once if that replacement throws. At app
 * creation, the follow-up runs straight away if MultiDex is already installed. On a first launch,
 * the install runs on a new thread and the follow-up is posted to the UI thread; in every other
 * case both run in order on the calling thread.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.velbeno.gifshow.ActivityThreadHolder;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.WaitingInstrumentation;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.init.HomeResumeEvent;
import com.velbeno.utility.IdGenerator;
import com.velbeno.utility.reflect.ReflectInvoker;
import com.velbeno.utility.util.NetworkUtil2;

public class LoadDexInitModule extends InitModule {
    /**
     * Set to true only by installMultiDex after MultiDex.install returns, and never reset.
     */
    private static boolean loaded = false;

    @Override
    public final void onAttachContext(Context context) {
        if (App.isGooglePlay()) {
            installMultiDex(context);
        } else {
            try {
                ReflectInvoker.setField(ActivityThreadHolder.getActivityThread(), "mInstrumentation", new WaitingInstrumentation());
            } catch (Exception e) {
                installMultiDex(context);
            }
        }
    }

    @Override
    public final void onAppCreate(final App app) {
        if (loaded) {
            initThirdPartySdks();
        } else if (NetworkUtil2.isFirstLaunch(app)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    installMultiDex(app);
                    IdGenerator.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initThirdPartySdks();
                        }
                    });
                }
            }).start();
        } else {
            installMultiDex(app);
            initThirdPartySdks();
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    static void installMultiDex(Context context) {
        MultiDex.install(context);
        loaded = true;
    }

    static void initThirdPartySdks() {
        de.greenrobot.event.EventBus.getDefault().post(new HomeResumeEvent());
        try {
            ReflectInvoker.invokeStatic("com.facebook.FacebookSdk", "sdkInitialize", App.getInstance());
        } catch (Throwable t) {
            // Any Throwable, including a class that cannot be found, is printed and swallowed, so
            // app creation continues without that SDK.
            t.printStackTrace();
        }
    }
}
