/*
 * Bridges statistics between a native engine handle and Java callers. The constructor registers an
 * internal listener with native code, and native callbacks reach that listener. It forwards debug
 * and JSON text unchanged, and it decodes session stats from protobuf bytes before passing them to
 * the public StatsListener, if one is set. The control methods and collectPreviewStats forward to
 * native only until dispose is called. dispose only sets a flag, so the native registration made
 * in the constructor stays in place.
 */
package com.kwai.camerasdk.stats;

import android.support.annotation.Keep;

import com.google.protobuf.InvalidProtocolBufferException;
import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.models.PreviewStats;
import com.kwai.camerasdk.models.SessionStats;

import org.aspectj.lang.annotation.Aspect;

@Aspect
@Keep
public class StatsHolder {
    private static final String TAG = "StatsHolder";

    /**
     * Opaque native handle passed to every native call; it is fixed at construction.
     */
    private final long daenerys;
    /**
     * Once true, every forwarding method becomes a no-op; nothing sets it back to false.
     */
    private boolean disposed = false;

    private StatsListener listener = null;
    /**
     * Initialised as a field so it exists before the constructor hands it to native code. It reads
     * listener at callback time, so a listener set later still takes effect.
     */
    private InternalStatsListener internalListener = new InternalStatsListener() {
        @Override
        public void onDebugInfo(String info) {
            if (listener != null) {
                listener.onDebugInfo(info);
            }
        }

        @Override
        public void onSessionStats(byte[] data) {
            if (listener != null) {
                try {
                    // Bytes that fail to parse are printed and that callback is skipped; the
                    // listener is not told.
                    SessionStats sessionStats = SessionStats.parseFrom(data);
                    listener.onSessionSegmentStats(sessionStats);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReportJsonStats(String info) {
            if (listener != null) {
                listener.onReportJsonStats(info);
            }
        }
    };

    public StatsHolder(long mDaenerys) {
        daenerys = mDaenerys;
        nativeSetStatsListener(daenerys, internalListener);
    }

    /**
     * Returns null in three cases: when disposed, when native returns no bytes, or when the bytes
     * do not parse as PreviewStats.
     */
    public PreviewStats collectPreviewStats() {
        PreviewStats stats = null;
        if (!disposed) {
            try {
                byte[] bytes = nativeCollectPreviewStats(daenerys);
                if (bytes != null) {
                    stats = PreviewStats.parseFrom(bytes);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return stats;
    }

    public void pause() {
        if (!disposed) {
            nativePause(daenerys);
        }
    }

    public void resume() {
        if (!disposed) {
            nativeResume(daenerys);
        }
    }

    public void startPreview() {
        if (!disposed) {
            nativeStartPreview(daenerys);
        }
    }

    public void stopPreview() {
        if (!disposed) {
            nativeStopPreview(daenerys);
        }
    }

    public void switchCamera(boolean usingFront) {
        if (!disposed) {
            nativeSwitchCamera(daenerys, usingFront);
        }
    }

    /**
     * Ignored after dispose, so whichever listener was set before then stays in place.
     */
    public void setListener(StatsListener listener) {
        if (!disposed) {
            this.listener = listener;
        }
    }

    /**
     * Only blocks later Java-side calls; it makes no native call and does not unregister the
     * internal listener.
     */
    public void dispose() {
        disposed = true;
    }

    private native byte[] nativeCollectPreviewStats(long handle);

    private native void nativePause(long handle);

    private native void nativeResume(long handle);

    private native void nativeSwitchCamera(long handle, boolean usingFront);

    private native void nativeStartPreview(long handle);

    private native void nativeStopPreview(long handle);

    private native void nativeSetStatsListener(long handle, InternalStatsListener listener);

    /**
     * Marked as called from native, so native code can ask whether preview is running.
     */
    @Keep
    public interface CameraStateChecker {
        @CalledFromNative
        boolean isPreviewing();
    }
}
