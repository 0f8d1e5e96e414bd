package com.velbeno.gifshow.log;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launch as the activity tracker follows it: when it began, the activities it went
 * through, and the state of the last one. A sink, when set, names the launch source and the
 * activities worth tracking.
 */
public final class LaunchLogger {
    public enum LaunchState {
        START,
        FINISHED
    }

    public interface LogSink {
        int getLaunchSource(Intent intent);

        boolean shouldTrack(Activity activity);
    }

    public LogSink logSink;
    public int launchCount;
    public boolean launchFinished;
    public long launchTime;
    public LaunchState launchState = LaunchState.START;
    public String activityName;
    public final List<Activity> activities = new ArrayList<>();

    public void setActivityState(Activity activity, LaunchState state) {
        this.activityName = activity.getClass().getName();
        this.launchState = state;
        this.launchFinished = state == LaunchState.FINISHED;
    }
}
