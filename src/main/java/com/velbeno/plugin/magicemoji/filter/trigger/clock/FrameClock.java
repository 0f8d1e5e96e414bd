package com.velbeno.plugin.magicemoji.filter.trigger.clock;

import android.os.SystemClock;

import com.velbeno.plugin.magicemoji.data.timeline.Timeline;

/**
 * The effect's own time in milliseconds: each tick adds the real time since the last one, except
 * while paused. reset goes back to 0.
 */
public class FrameClock {
    public final Timeline timeline = new Timeline();
    private long time;
    private long lastTick = -1;
    private boolean paused;

    public long getTime() {
        return time;
    }

    public void tick() {
        long now = SystemClock.elapsedRealtime();
        if (!paused && lastTick >= 0) {
            time += now - lastTick;
        }
        lastTick = now;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        lastTick = -1;
    }

    public void reset() {
        time = 0;
        lastTick = -1;
    }

    public void release() {
        timeline.mObservers.clear();
    }
}
