/*
 * Creates the shared analytics Tracker stored in App.tracker, choosing the path after a delayed
 * main-thread task. When AppPreferences.isInChina() is false, the tracker is built at once with
 * the first tracking id. Otherwise a Tag Manager container is loaded, and after a successful load
 * a function-call tag callback is registered on it; that callback builds the tracker with the
 * second id. ContainerLoadedCallback registers the same callback on each later container.
 * initTracker is synchronized and returns early once App.tracker is set, so whichever path reaches
 * it first creates the only tracker.
 */
package com.velbeno.gifshow.init.module;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.utility.async.BaseTask;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GoogleAnalyticsInitModule extends InitModule {

    /**
     * Because of the synchronized null check on App.tracker, a later call from either path or
     * thread returns without building a second tracker. The dispatch period is 30 seconds.
     */
    private static synchronized void initTracker(String trackingId) {
        if (App.tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(App.getInstance());
            analytics.setLocalDispatchPeriod(30);
            Tracker newTracker = analytics.newTracker(trackingId);
            // Uncaught exceptions are not reported: the handler installed before stays the default.
            newTracker.enableExceptionReporting(false);
            newTracker.enableAutoActivityTracking(true);
            // Published only after the tracker is set up, so readers never see a half-set-up
            // App.tracker.
            App.tracker = newTracker;
        }
    }

    @Override
    public final void onAppCreate(App app) {
        runOnMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                if (!AppPreferences.isInChina()) {
                    // On this path no container is loaded, so the function-call callback and the
                    // second tracking id are not used.
                    initTracker("UA-XXXXXXXX-1");
                    return;
                }
                // Load the tag manager container; the tracker is created from its callback
                PendingResult<ContainerHolder> container = TagManager.getInstance(App.getInstance())
                        .loadContainerPreferNonDefault("GTM-XXXXXX", R.raw.c);
                // The callback waits at most 2 seconds, the timeout passed after it; a load that
                // fails or times out still reaches onResult, but with a status that is not
                // success.
                container.setResultCallback(new ResultCallback<ContainerHolder>() {

                    @Override
                    public final void onResult(ContainerHolder result) {
                        final ContainerHolder holder = result;
                        Container tagContainer = holder.getContainer();
                        // Everything below is skipped unless the container loaded, in which
                        // case this path leaves App.tracker unset.
                        if (holder.getStatus().isSuccess()) {
                            ContainerLoadedCallback.registerTrackCallback(tagContainer);
                            // ContainerLoadedCallback registers the same handler again on each
                            // later container.
                            holder.setContainerAvailableListener(new ContainerLoadedCallback());
                            // The event carries the current user id from App.entityInfo under
                            // user_id. Its name is the same as the function-call tag that the
                            // callback is registered for.
                            TagManager.getInstance(App.getInstance()).getDataLayer().pushEvent("google_analytics_track2", DataLayer.mapOf("user_id", App.entityInfo.getId()));
                            // holder.refresh() is moved off the main thread onto
                            // ExecutorHolder.executor.
                            ExecutorHolder.executor.submit(new BaseTask() {

                                @Override
                                protected final void doRun() {
                                    holder.refresh();
                                }
                            });
                        }
                    }
                }, 2, TimeUnit.SECONDS);

            }
        });
    }

    /**
     * Handed to the container holder so that each newly available container gets the same
     * function-call callback. registerTrackCallback is also called directly for the first
     * container.
     */
    static final class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public final void onContainerAvailable(ContainerHolder holder, String containerVersion) {
            registerTrackCallback(holder.getContainer());
        }

        /**
         * A null container is ignored.
         */
        static void registerTrackCallback(Container container) {
            if (container != null) {
                // Each time the container fires this tag, the tracker is created with the second
                // id. The tag name and parameters are ignored, and every run after the first does
                // nothing because App.tracker is already set.
                container.registerFunctionCallTagCallback("google_analytics_track2", new Container.FunctionCallTagCallback() {
                    @Override
                    public final void execute(String tagName, Map<String, Object> parameters) {
                        initTracker("UA-XXXXXXXX-2");
                    }
                });
            }
        }
    }
}
