package com.velbeno.gifshow.init.module;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.j;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.internal.ca;
import com.google.android.gms.tagmanager.a_2;
import com.google.android.gms.tagmanager.c;
import com.google.android.gms.tagmanager.dw;
import com.google.android.gms.tagmanager.dz;
import com.google.android.gms.tagmanager.dz$1;
import com.google.android.gms.tagmanager.eb;
import com.google.android.gms.tagmanager.ec;
import com.google.android.gms.tagmanager.f;
import com.google.android.gms.tagmanager.g;
import com.google.android.gms.tagmanager.h;
import com.google.android.gms.tagmanager.m;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.utility.async.BackgroundTask;

import java.util.concurrent.TimeUnit;

public class GoogleAnalyticsInitModule extends InitModule {

    /**
     * Class-level lock: the direct path and the container callback can both reach this. Only the
     * first caller sees App.tracker as null and builds a tracker; later calls do nothing.
     */
    private static synchronized void initTracker(String trackingId) {
        if (App.tracker == null) {
            d analytics = d.a(App.getInstance());
            analytics.f.c().a(30);
            j newTracker = analytics.a(trackingId);
            synchronized (newTracker) {
                boolean hasExceptionHandler;
                if (newTracker.d == null) {
                    hasExceptionHandler = false;
                } else {
                    hasExceptionHandler = true;
                }
                // When newTracker.d is set, its a becomes the process-wide default uncaught
                // exception handler, replacing whatever was installed before.
                if (hasExceptionHandler) {
                    Thread.setDefaultUncaughtExceptionHandler(newTracker.d.a);
                    newTracker.b("Uncaught exceptions will not be reported to Google Analytics");
                }
            }
            newTracker.a = true;
            // Published only after newTracker.a has been set, so readers never see a half-set-up
            // App.tracker.
            App.tracker = newTracker;
        }
    }

    @Override
    public final void onAppCreate(App app) {
        runOnMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                // Outside China the tracker is built at once with the first id. In China it is
                // built only later, through the "google_analytics_track2" handler, with the second
                // id.
                if (!AppPreferences.isInChina()) {
                    initTracker("UA-XXXXXXXX-1");
                    return;
                }
                // Load the tag manager container; the tracker is created from its callback
                m manager = m.a(App.getInstance());
                dz container = manager.a.a(manager.b, manager, "GTM-XXXXXX", R.raw.c, manager.f);
                container.l.a(new eb(container, (byte) 0));
                container.q.a(new ec(container, (byte) 0));
                ca resource = container.l.a(container.h);
                if (resource != null) {
                    container.m = new dw(container.j, container.f, new a_2(container.i, container.j.c, container.k, resource), container.e);
                }
                container.r = new dz$1(container, false);
                if (container.d()) {
                    container.q.a(0L, "");
                } else {
                    container.l.b();
                }
                container.a(new s() {

                    @Override
                    public final void a(r result) {
                        final f holder = (f) result;
                        a_2 tagContainer = holder.c();
                        // Everything below is skipped unless holder.b().a() returns true, in which
                        // case this path leaves App.tracker unset.
                        if (holder.b().a()) {
                            // The handler must be registered before the "google_analytics_track2"
                            // call on the next lines, which uses the same key.
                            ContainerLoadedCallback.registerTrackCallback(tagContainer);
                            // ContainerLoadedCallback registers the same handler again on each
                            // later holder.c().
                            holder.a(new ContainerLoadedCallback());
                            m.a(App.getInstance()).c.a("google_analytics_track2", h.a("user_id", App.entityInfo.getId()));
                            // holder.d() is moved off the main thread onto
                            // ExecutorHolder.executor.
                            ExecutorHolder.executor.submit(new BackgroundTask() {

                                @Override
                                protected final void doRun() {
                                    holder.d();
                                }
                            });
                        }
                    }
                }, TimeUnit.SECONDS);

            }
        });
    }

    static final class ContainerLoadedCallback implements g {
        @Override
        public final void a(f holder) {
            registerTrackCallback(holder.c());
        }

        /**
         * A null container is ignored. Writes to container.b hold its own monitor.
         */
        static void registerTrackCallback(a_2 container) {
            if (container != null) {
                synchronized (container.b) {
                    container.b.put("google_analytics_track2", new c() {
                        @Override
                        public final void a() {
                            initTracker("UA-XXXXXXXX-2");
                        }
                    });
                }
            }
        }
    }
}
