/*
 * Tracks activity lifecycle and memory-trim events for the whole application to drive launch
 * logging and page timing. A fresh creation gives the log manager's LaunchLogger a launch source,
 * a start time and a tracked activity, and destroying the last tracked activity resets that
 * logger. Creation also records in LaunchSource.openFrom whether the launch came from push, a deep
 * link or the launcher, and the next start event reports that value once and clears it. The
 * cold-start flags are set on creation, settled on resume and re-armed when the UI is hidden, and
 * screen-off and UI-hidden both end the current page and flush device info.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.LaunchLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.LaunchSource;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.log.DeviceInfo;
import com.velbeno.gifshow.util.log.PageLogger;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleTracker implements android.app.Application.ActivityLifecycleCallbacks, ComponentCallbacks2
{
    /**
     * Held weakly so the tracker does not keep a finished activity alive; replaced on every start
     * and resume.
     */
    WeakReference<Activity> currentActivityRef;
    /**
     * True from construction until the first resume, and set again when the UI is hidden, so the
     * next return counts as a cold start.
     */
    public boolean isColdStart ;
    /**
     * Set by any creation and cleared by screen-off or UI-hidden; onActivityResumed reads it to
     * tell whether a creation happened in between.
     */
    boolean isActivityActive;
    /**
     * Raised by a creation during a cold start and dropped at the first resume if no creation
     * happened since the flag was last cleared.
     */
    public boolean shouldLogLaunch ;

    public ActivityLifecycleTracker()
    {
        isColdStart = true;
        shouldLogLaunch = false;
        isActivityActive = false;
        // Only SCREEN_OFF passes the condition below, and SCREEN_ON is received but ignored.
        // Screen-off ends the page and flushes like a UI-hidden trim, but leaves isColdStart as it
        // is.
        BroadcastReceiver screenStatusReceiver = new BroadcastReceiver()
        {
            public final void onReceive(Context context, Intent intent)
            {
                if(!"android.intent.action.SCREEN_ON".equals(intent.getAction())
                        && "android.intent.action.SCREEN_OFF".equals(intent.getAction()))
                {
                    if(currentActivityRef != null && currentActivityRef.get() != null)
                        PageLogger.onLeave(currentActivityRef.get());
                    DeviceInfo.flush();
                    isActivityActive = false;
                }
            }
        };
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("android.intent.action.SCREEN_ON");
        statusFilter.addAction("android.intent.action.SCREEN_OFF");
        // Registered on the application context, so App.getInstance() must already return the
        // application when the tracker is constructed.
        App.getInstance().registerReceiver(screenStatusReceiver, statusFilter);
    }

    public final Activity getCurrentActivity()
    {
        // Null before any activity has started, or after the referenced activity has been
        // collected.
        if(currentActivityRef == null)
            return null;
        return currentActivityRef.get();
    }

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        LogManager logManager = App.getLogManager();
        Intent intent = activity.getIntent();
        boolean firstLaunch;
        // A null bundle means a fresh creation rather than a restore, and only fresh creations
        // feed the launch logger.
        if(savedInstanceState == null)
            firstLaunch = true;
        else
            firstLaunch = false;
        if(logManager.launchLogger != null)
        {
            LaunchLogger launchLogger = logManager.launchLogger;
            if(firstLaunch)
            {
                // The sink's launch source is tried first, and the launch_source extra is used
                // only when that gives 0. For example, a sink result of 0 and an extra of 3 leave
                // launchCount at 3.
                if(launchLogger.logSink != null)
                    launchLogger.launchCount = launchLogger.logSink.getLaunchSource(intent);
                if(intent != null && intent.getExtras() != null && launchLogger.launchCount == 0)
                {
                    launchLogger.launchCount = intent.getIntExtra("launch_source", 0);
                }
                // Timing starts only for the first tracked activity of an unfinished launch, so
                // later activities in the same launch keep the original start time.
                if(!launchLogger.launchFinished && launchLogger.activities.isEmpty())
                {
                    launchLogger.launchTime = SystemClock.elapsedRealtime();
                    launchLogger.setActivityState(activity, LaunchLogger.LaunchState.START);
                }
                // Fallback so a fresh creation never leaves launchTime at 0, whichever way the
                // branch above went.
                if(launchLogger.launchTime == 0L)
                    launchLogger.launchTime = SystemClock.elapsedRealtime();
                // Only activities the sink accepts are tracked, and this set decides when
                // onActivityDestroyed resets the launch state.
                if(launchLogger.logSink != null && launchLogger.logSink.shouldTrack(activity))
                    launchLogger.activities.add(activity);
            }
        }
        App.markFirstFrame();
        // Classified only in the foreground. A provider extra means push, and a URI with a
        // non-empty last path segment means a deep link that uses its openFrom query parameter, or
        // unknown when it has none. Anything else means launcher.
        if(!App.isAppInBackground())
        {
            intent = activity.getIntent();
            String provider = intent.getStringExtra("provider");
            if(!StringUtils.isEmpty(provider))
            {
                LaunchSource.openFrom = "push";
            } else if((intent.getData() != null) && (!StringUtils.isEmpty(intent.getData().getLastPathSegment())))
            {
                String path = intent.getData().getQueryParameter("openFrom");
                if(StringUtils.isEmpty(path))
                    LaunchSource.openFrom = "unknown";
                else
                    LaunchSource.openFrom = path;
            } else
            {
                LaunchSource.openFrom = "launcher";
            }
        }
        // Records that a creation happened, so the next resume keeps shouldLogLaunch.
        isActivityActive = true;
        if(isColdStart)
            shouldLogLaunch = true;
    }

    public final void onActivityDestroyed(Activity activity)
    {
        LogManager logManager = App.getLogManager();
        if(logManager.launchLogger != null)
        {
            LaunchLogger launchLogger = logManager.launchLogger;
            new StringBuilder("Activity destroy, ").append(activity.getClass().getName());
            // When the last tracked activity goes, the name, state, finished flag and start time
            // are reset, so the next fresh creation starts a new measurement.
            launchLogger.activities.remove(activity);
            if(launchLogger.activities.isEmpty())
            {
                launchLogger.activityName = null;
                launchLogger.launchState = LaunchLogger.LaunchState.START;
                launchLogger.launchFinished = false;
                launchLogger.launchTime = 0L;
            }
        }
    }

    public final void onActivityPaused(Activity activity)
    {
        // Any toast still current when an activity pauses is cancelled before device info is
        // flushed.
        if(ToastUtil.getCurrentToast() != null)
            ToastUtil.getCurrentToast().cancel();
        DeviceInfo.flush();
    }

    public final void onActivityResumed(Activity activity)
    {
        App.getLogManager().finishLaunch(activity);
        currentActivityRef = new WeakReference<Activity>(activity);
        // The first resume ends the cold start. If no activity was created since the flags were
        // last cleared, for example on returning to an existing activity after the UI was hidden,
        // the launch is not logged.
        if(isColdStart)
        {
            isColdStart = false;
            if(!isActivityActive)
                shouldLogLaunch = false;
        }
        PageLogger.onResume();
        ToastUtil.showPendingActivityToast(activity.getClass());
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }

    public final void onActivityStarted(final Activity activity)
    {
        currentActivityRef = new WeakReference<Activity>(activity);
        // Logs the app start with the stored openFrom and then clears it, so later starts log
        // without a source until a new creation sets one.
        if(!App.isAppInBackground())
            if(StringUtils.isEmpty(LaunchSource.openFrom))
            {
                StatLogger.logAction("ks://app", "start");
            } else
            {
                StatLogger.logActionWithExtra("ks://app", "start", "openFrom", LaunchSource.openFrom);
                LaunchSource.openFrom = null;
            }
    }

    public final void onActivityStopped(Activity activity)
    {
    }

    public final void onConfigurationChanged(Configuration newConfig)
    {
    }

    public final void onLowMemory()
    {
    }

    public final void onTrimMemory(int level)
    {
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN. Once the first resume has cleared
        // isColdStart, hiding the UI re-arms it, ends the current page, flushes device info and
        // marks no activity as active.
        if(level == 20 && !isColdStart)
        {
            isColdStart = true;
            if(currentActivityRef != null && currentActivityRef.get() != null)
                PageLogger.onLeave(currentActivityRef.get());
            DeviceInfo.flush();
            isActivityActive = false;
        }
    }
}
