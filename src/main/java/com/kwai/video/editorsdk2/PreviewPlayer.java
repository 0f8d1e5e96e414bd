package com.kwai.video.editorsdk2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays an editor project (mProject). The SDK's native renderer is not part of this build: this
 * player keeps the playback clock over the project's timeline (each clip's clipped range, else its
 * probed duration), loops or ends at its end, and reports to its listener as the renderer would,
 * on the main thread. No frames are drawn.
 */
public class PreviewPlayer {
    private static final long TICK_MS = 33;

    public EditorSdk2.VideoEditorProject mProject;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<String, PerfEntryConsumer> perfConsumers = new LinkedHashMap<>();

    private PreviewEventListener listener;

    private boolean loop;

    private boolean avSync;

    private boolean autoPauseAfterTimeEffect;

    private boolean playing;

    private double position;

    private long playStartedAt;

    private double playStartedFrom;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            double duration = getDuration();
            double now = playStartedFrom + (SystemClock.elapsedRealtime() - playStartedAt) / 1000.0;
            if (duration > 0 && now >= duration) {
                if (loop) {
                    playStartedFrom = 0;
                    playStartedAt = SystemClock.elapsedRealtime();
                    now = 0;
                } else {
                    position = duration;
                    playing = false;
                    if (listener != null) {
                        listener.onTimeUpdate(PreviewPlayer.this, duration);
                        listener.onEnd(PreviewPlayer.this);
                    }
                    return;
                }
            }
            position = now;
            if (listener != null) {
                listener.onTimeUpdate(PreviewPlayer.this, now);
            }
            EditorSdk2.TimeEffectParam effect = mProject != null ? mProject.timeEffect : null;
            if (autoPauseAfterTimeEffect && effect != null && effect.range != null
                    && now >= effect.range.start + effect.range.duration) {
                pause();
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public PreviewPlayer(Context context) {
    }

    public void setPreviewEventListener(PreviewEventListener listener) {
        this.listener = listener;
    }

    public void addPerfConsumer(String name, PerfEntryConsumer consumer) {
        perfConsumers.put(name, consumer);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** When set, playback stops once it passes the end of the project's time effect. */
    public void setAutoPauseAfterTimeEffect(boolean autoPause) {
        this.autoPauseAfterTimeEffect = autoPause;
    }

    public void setAVSync(boolean avSync) {
        this.avSync = avSync;
    }

    /** Takes up mProject anew: the position is kept within its timeline. */
    public void loadProject() {
        double duration = getDuration();
        if (position > duration) {
            position = duration;
        }
        if (listener != null) {
            listener.onLoadedData(this);
        }
    }

    public void updateProject() {
        loadProject();
    }

    public void play() {
        if (playing) {
            return;
        }
        if (getDuration() > 0 && position >= getDuration()) {
            position = 0;
        }
        playing = true;
        playStartedFrom = position;
        playStartedAt = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onPlay(this);
            listener.onPlaying(this);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentTime();
        playing = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onPause(this);
        }
    }

    /** Moves to time (seconds), kept within the timeline. */
    public void seek(double time) {
        if (listener != null) {
            listener.onSeeking(this);
        }
        double duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(time, duration) : time);
        playStartedFrom = position;
        playStartedAt = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onSeeked(this);
            listener.onTimeUpdate(this, position);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The playback position in seconds. */
    public double getCurrentTime() {
        if (!playing) {
            return position;
        }
        return playStartedFrom + (SystemClock.elapsedRealtime() - playStartedAt) / 1000.0;
    }

    public void release() {
        playing = false;
        handler.removeCallbacks(tick);
        listener = null;
        perfConsumers.clear();
    }

    /** Length of the project's timeline in seconds: the sum of its clips. */
    private double getDuration() {
        if (mProject == null || mProject.trackAssets == null) {
            return 0;
        }
        double duration = 0;
        for (EditorSdk2.TrackAsset asset : mProject.trackAssets) {
            if (asset == null) {
                continue;
            }
            if (asset.clippedRange != null && asset.clippedRange.duration > 0) {
                duration += asset.clippedRange.duration;
            } else if (asset.probedAssetFile != null) {
                duration += asset.probedAssetFile.duration;
            }
        }
        return duration;
    }
}
