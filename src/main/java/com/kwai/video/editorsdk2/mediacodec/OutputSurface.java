/*
 * Creates a GL texture through GlContextHelper and wraps it in a SurfaceTexture and a Surface for
 * a decoder to render into. Frames are handed from producer to consumer through a flag guarded by
 * frameLock: onFrameAvailable sets the flag and wakes waiters. awaitFrame consumes the flag and
 * latches the frame into the texture, after which updateTexImage draws it.
 */
package com.kwai.video.editorsdk2.mediacodec;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Surface backed by a SurfaceTexture that receives MediaCodec decoder output and
 * signals when a new frame is available.
 */
public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    private GlContextHelper glHelper;
    private SurfaceTexture surfaceTexture;

    private Object frameLock;                //waits on this object
    private boolean frameAvailable;

    private Surface surface;

    public OutputSurface(int width, int height) {
        frameLock = new Object();
        initSurface(width, height);
    }

    private void initSurface(int width, int height) {
        glHelper = new GlContextHelper(width, height);
        // The helper's context is made current before its texture id is used to build the
        // SurfaceTexture.
        glHelper.makeCurrent();

        surfaceTexture = new SurfaceTexture(glHelper.getTextureId());
        surfaceTexture.setOnFrameAvailableListener(this);

        surface = new Surface(surfaceTexture);
    }

    public void release() {
        if (glHelper != null)
            glHelper.release();
        if (surfaceTexture != null)
            surfaceTexture.release();
        if (surface != null)
            surface.release();
        // The fields are cleared after release, so a second call does nothing.
        glHelper = null;
        surface = null;
        surfaceTexture = null;
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Per Object.wait, a timeout of 0 waits with no limit. A wake-up without the flag set, whether
     * from a timeout or a spurious wake, returns false instead of waiting again.
     */
    public boolean awaitFrame(int timeoutMs) {
        boolean ret = false;
        synchronized (frameLock) {
            while (true) {
                if (frameAvailable) {
                    frameAvailable = false;
                    ret = true;
                    break;
                }
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    frameLock.wait(timeoutMs);
                    if (frameAvailable) {
                        continue;
                    } else {
                        ret =  false;
                        break;
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
        }
        if (ret) {
            // Latch the data.
            glHelper.checkGlError("before updateTexImage");
            surfaceTexture.updateTexImage();
        }
        return ret;
    }

    public void updateTexImage() {
        glHelper.drawImage(surfaceTexture);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            if (frameAvailable) {
                // Each frame must be consumed by awaitFrame before the next one arrives; a second
                // signal while the flag is still set throws instead of silently dropping a frame.
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
}
