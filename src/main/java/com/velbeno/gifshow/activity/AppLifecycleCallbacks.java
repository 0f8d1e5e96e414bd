/*
 * Tracks app-wide activity lifecycle and screen on/off broadcasts to decide whether the app is in
 * the foreground or background, and feeds launch tracking with each new launch's source and
 * timing. It receives activity and memory events only once registered as both activity lifecycle
 * callbacks and component callbacks; its constructor registers the screen receiver itself.
 * inBackground starts true, turns false on the first activity start, and turns true again when no
 * started activities remain or a level-20 trim arrives, and each switch to background runs
 * onEnterBackground. Background, screen and first-start events are posted on the default EventBus.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.LaunchTracker;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.events.AppBackgroundEvent;
import com.velbeno.gifshow.init.events.FirstActivityStartedEvent;
import com.velbeno.gifshow.init.events.ScreenOffEvent;
import com.velbeno.gifshow.init.events.ScreenOnEvent;
import com.velbeno.gifshow.init.crashtracker.CrashTracker;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.qmsdk.QMPlugin;
import com.velbeno.gifshow.util.ActivityTracker;
import com.velbeno.gifshow.util.ConfigHolder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.cleanup.ActivityCleaner;
import com.velbeno.gifshow.util.cleanup.MemoryCleaner;
import com.velbeno.utility.sharedpreferences.PrefsFlusher;

import java.lang.ref.WeakReference;

public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Held weakly so that remembering the last started or resumed activity does not keep it alive
     * after it is destroyed.
     */
    WeakReference<Activity> currentActivity;
    /**
     * Starts true so the very first activity start counts as coming to the foreground; set back to
     * true only by the stop and trim paths, right before onEnterBackground.
     */
    private boolean inBackground = true;
    /**
     * Set when an activity is created while the app counts as background, and cleared on the first
     * start if no activity was created since the last background or screen-off.
     */
    public boolean launchedFromBackground = false;
    /**
     * Set on each activity creation and cleared on screen-off and on entering background, so
     * onActivityStarted can tell a freshly created activity from an existing one brought back.
     */
    boolean hasCreatedActivity = false;

    public AppLifecycleCallbacks() {
        // Screen-on only posts an event; screen-off queues the current activity for cleanup,
        // cleans memory and clears hasCreatedActivity like entering background does, but leaves
        // inBackground unchanged.
        BroadcastReceiver mScreenOnOffReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                    AppLifecycleCallbacks.onScreenOn();
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    if (AppLifecycleCallbacks.this.currentActivity != null && AppLifecycleCallbacks.this.currentActivity.get() != null) {
                        ActivityCleaner.track(AppLifecycleCallbacks.this.currentActivity.get());
                    }
                    MemoryCleaner.clean();
                    AppLifecycleCallbacks.this.hasCreatedActivity = false;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ScreenOffEvent());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        // Registered against the application instance, so the receiver is tied to the process
        // rather than to any one activity.
        GifshowApplication.getInstance().registerReceiver(mScreenOnOffReceiver, filter);
    }

    public final Activity getCurrentActivity() {
        // Null before any activity has started, and also once the referenced activity has been
        // collected.
        return this.currentActivity == null ? null : this.currentActivity.get();
    }

    public final boolean isForeground() {
        return !this.inBackground;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        Bugly.logD("ApplicationLifecycle", "onActivityCreated of " + activity.toString());
        if (GifshowApplication.getLaunchTracker() != null) {
            LaunchTracker tracker = GifshowApplication.getLaunchTracker();
            Intent intent = activity.getIntent();
            // Launch details are captured only when no tracked activity is alive, that is for the
            // first activity of a launch.
            if (tracker.activeActivities.isEmpty()) {
                if (intent.hasExtra("message_id")) {
                    tracker.detailInfo = intent.getStringExtra("message_id");
                }
                // A non-home entry activity logs the launch at once; the home activity only
                // records source, target and start time here, without calling logLaunch.
                if (!NewHomeActivity.class.getName().equals(activity.getClass().getName())) {
                    tracker.targetInfo = LaunchTracker.getActivityName(activity);
                    tracker.providerInfo = LaunchTracker.getProviderInfo(intent, activity);
                    tracker.sourceType = LaunchTracker.getSourceType(intent, activity);
                    tracker.logLaunch();
                    if (LaunchTracker.isGifshowActivity(activity)) {
                        tracker.activeActivities.add(activity);
                    }
                } else if (savedInstanceState == null && intent != null) {
                    tracker.sourceType = LaunchTracker.getSourceType(intent, activity);
                    // Falls back to the launch_source extra only when getSourceType found nothing
                    // (0) and the intent carries extras.
                    if (intent.getExtras() != null && tracker.sourceType == 0) {
                        tracker.sourceType = intent.getIntExtra("launch_source", 0);
                    }
                    tracker.targetInfo = LaunchTracker.getActivityName(activity);
                    tracker.providerInfo = LaunchTracker.getProviderInfo(intent, activity);
                    if (!tracker.isLogged && tracker.activeActivities.isEmpty()) {
                        tracker.reset();
                    }
                    // An earlier start time is kept; only a zero start is replaced with the
                    // current elapsed time.
                    if (tracker.launchStartTime == 0L) {
                        tracker.launchStartTime = SystemClock.elapsedRealtime();
                    }
                    if (LaunchTracker.isGifshowActivity(activity)) {
                        tracker.activeActivities.add(activity);
                    }
                }
            }
        }
        GifshowApplication.markFirstFrame();
        // Records where the app was opened from: push when the intent has a provider extra, the
        // openFrom query of a deep link with a path (unknown when that query is absent), otherwise
        // launcher.
        if (!GifshowApplication.isActivityInForeground()) {
            Intent intent = activity.getIntent();
            if (!TextUtils.isEmpty(intent.getStringExtra("provider"))) {
                ConfigHolder.cachedValue = "push";
            } else if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().getLastPathSegment())) {
                String openFrom = intent.getData().getQueryParameter("openFrom");
                if (TextUtils.isEmpty(openFrom)) {
                    openFrom = "unknown";
                }
                ConfigHolder.cachedValue = openFrom;
            } else {
                ConfigHolder.cachedValue = "launcher";
            }
        }
        this.hasCreatedActivity = true;
        if (this.inBackground) {
            this.launchedFromBackground = true;
        }
        LogManager logManager = GifshowApplication.getLogManager();
        // The activity's hash code serves as the page key for both the log service and the local
        // fallback.
        String pageKey = String.valueOf(activity.hashCode());
        // Falls back to the local logger when the log service is missing or fails.
        try {
            if (logManager.logService != null) {
                logManager.logService.addKeyPage(pageKey);
            } else {
                logManager.sendKeyPage(pageKey);
            }
        } catch (Exception e) {
            logManager.sendKeyPage(pageKey);
        }
        if (activity != null) {
            // Posted to the decor view so the cleanup runs on a later main-thread message, and is
            // skipped if the activity is already finishing by then.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public final void run() {
                    if (!activity.isFinishing()) {
                        CrashTracker.removeStaleFinalizerRefs();
                    }
                }
            });
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.currentActivity = new WeakReference<>(activity);
        if (!GifshowApplication.isActivityInForeground() && !TextUtils.isEmpty(ConfigHolder.cachedValue)) {
            ConfigHolder.cachedValue = null;
        }
        ActivityTracker.onStarted(activity);
        // Only the first start after background flips to foreground; if no activity was created
        // since the last background or screen-off, an existing activity came back, so
        // launchedFromBackground is cleared.
        if (this.inBackground) {
            this.inBackground = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new FirstActivityStartedEvent());
            if (!this.hasCreatedActivity) {
                this.launchedFromBackground = false;
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Bugly.logD("ApplicationLifecycle", "onActivityResumed of " + activity.toString());
        this.currentActivity = new WeakReference<>(activity);
        if (GifshowApplication.getLaunchTracker() != null) {
            LaunchTracker tracker = GifshowApplication.getLaunchTracker();
            // A resume more than 30 minutes after the last launch counts as a new launch.
            if (SystemClock.elapsedRealtime() - tracker.launchStartTime > 1800000L) {
                tracker.launchStartTime = SystemClock.elapsedRealtime();
                tracker.isLogged = false;
                tracker.logLaunch();
            } else if (tracker.activeActivities.isEmpty()) {
                tracker.isColdStart = false;
            }
        }
        // Pairs with ActivityCleaner.track in the screen-off and background paths, since an
        // activity is visible again.
        ActivityCleaner.cancel();
        ToastUtil.showPendingActivityToast(activity.getClass());
        PluginLoader.getPlugin(QMPlugin.class).appStart(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Bugly.logD("ApplicationLifecycle", "onActivityPaused of " + activity.toString());
        if (ToastUtil.getCurrentToast() != null) {
            ToastUtil.getCurrentToast().cancel();
        }
        MemoryCleaner.clean();
        PluginLoader.getPlugin(QMPlugin.class).appHidden(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Bugly.logD("ApplicationLifecycle", "onActivityStopped of " + activity.toString());
        // Pending preference writes are flushed on every stop, so they land before the app may go
        // to the background.
        if (PrefsFlusher.hasPending()) {
            PrefsFlusher.flush();
        }
        ActivityTracker.onStopped(activity);
        // The app counts as background only when the tracker reports no started activities; the
        // inBackground check makes the switch and onEnterBackground happen once.
        if (!ActivityTracker.hasStartedActivities() && !this.inBackground) {
            this.inBackground = true;
            onEnterBackground();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (GifshowApplication.getLaunchTracker() != null) {
            GifshowApplication.getLaunchTracker().activeActivities.remove(activity);
        }
        GifshowApplication.getLogManager().onPageDestroyed(activity);
        Bugly.logD("ApplicationLifecycle", "onActivityDestroyed of " + activity.toString());
        com.velbeno.gifshow.init.crashtracker.CrashTracker.destroyHardwareRenderer(activity.getWindow().getDecorView());
    }

    @Override
    public final void onTrimMemory(int level) {
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN; it also switches to background,
        // and the inBackground check keeps onEnterBackground from running twice with the stop
        // path.
        if (level == 20 && !this.inBackground) {
            this.inBackground = true;
            onEnterBackground();
        }
    }

    static void onScreenOn() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ScreenOnEvent());
    }

    private void onEnterBackground() {
        if (!(this.currentActivity == null || this.currentActivity.get() == null)) {
            ActivityCleaner.track(this.currentActivity.get());
        }
        MemoryCleaner.clean();
        if (GifshowApplication.getLaunchTracker() != null) {
            GifshowApplication.getLaunchTracker().reset();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new AppBackgroundEvent());
        // Cleared last, so the next onActivityStarted without a new creation resets
        // launchedFromBackground.
        this.hasCreatedActivity = false;
    }
}
