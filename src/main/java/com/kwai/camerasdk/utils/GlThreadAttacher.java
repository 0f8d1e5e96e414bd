/*
 * Native code drives an EGL context for the current thread through this object. attach builds an
 * EglBase once, sharing the given context and targeting the surface if it is valid or a dummy
 * pbuffer otherwise, then makes it current. updateSurface retargets it, swapBuffers presents
 * frames and detach tears it down. Each EGL call catches RuntimeException and reports false or
 * does nothing, so no exception is thrown back into native code. All constructors are private.
 */
package com.kwai.camerasdk.utils;

import android.support.annotation.Keep;
import android.view.Surface;

import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.render.OpengGL.EglBase14;

@Keep
public class GlThreadAttacher {
    private final static String TAG = "GlThreadAttacher";
    private EglBase.Context context = null;
    private EglBase eglBase = null;
    private Surface surface;
    /**
     * Selects CONFIG_RECORDABLE in place of CONFIG_PIXEL_BUFFER when attach creates the context.
     */
    private boolean recordable = false;

    private GlThreadAttacher(EglBase.Context context, Surface surface) {
        this.context = context;
        this.surface = surface;
    }

    private GlThreadAttacher(EglBase.Context context, Surface surface, boolean recordable) {
        this.context = context;
        this.surface = surface;
        this.recordable = recordable;
    }

    private GlThreadAttacher(EglBase.Context context) {
        this.context = context;
    }

    @CalledFromNative
    private boolean attach() {
        // A repeated attach returns true at once without making the context current again.
        if (eglBase == null) {
            int[] attributes = EglBase.CONFIG_PIXEL_BUFFER;
            if (recordable) {
                attributes = EglBase.CONFIG_RECORDABLE;
            }
            try {
                // If creation fails, eglBase stays null, so a later attach tries again.
                eglBase =  EglBase.create(context, attributes);
            } catch (RuntimeException e) {
                eglBase = null;
                return false;
            }

            if (surface != null && surface.isValid()) {
                try {
                    eglBase.createSurface(surface);
                } catch (RuntimeException e) {
                    // Releases the context just created, so a failed attach leaves eglBase null
                    // and can be retried.
                    eglBase.release();
                    eglBase = null;
                    return false;
                }
            } else {
                eglBase.createDummyPbufferSurface();
            }
            return makeCurrent();
        }
        return true;
    }

    @CalledFromNative
    private void detach() {
        if (eglBase != null) {
            try {
                // The context is detached from the thread before its surface and context are
                // released. Errors are swallowed, and eglBase is cleared in any case so the next
                // attach starts fresh.
                eglBase.detachCurrent();
                eglBase.releaseSurface();
                eglBase.release();
            } catch (RuntimeException e) {

            }
            eglBase = null;
        }
    }

    @CalledFromNative
    private boolean updateSurface(Surface surface) {
        if (eglBase != null) {
            // The old surface is released before the new one is made. If createSurface then fails,
            // false is returned and no surface is left until another update.
            eglBase.releaseSurface();
            if (surface != null && surface.isValid()) {
                try {
                    eglBase.createSurface(surface);
                } catch (RuntimeException e) {
                    return false;
                }
            } else {
                eglBase.createDummyPbufferSurface();
            }
            return makeCurrent();
        }
        // Returns false when attach has not succeeded.
        return false;
    }

    @CalledFromNative
    private boolean makeCurrent() {
        boolean result = false;
        if (eglBase != null) {
            try {
                eglBase.makeCurrent();
                result = true;
            } catch (RuntimeException e) {
            }
        }
        return result;
    }

    @CalledFromNative
    private void swapBuffers() {
        if (eglBase != null) {
            try {
                eglBase.swapBuffers();
            } catch (RuntimeException e) {
            }
        }
    }

    @CalledFromNative
    private void swapBuffers(long presentTimeUs) {
        // Presentation-time swaps happen only on EglBase14; on any other EglBase this does nothing
        // at all.
        if (eglBase != null && eglBase instanceof EglBase14) {
            EglBase14 eglBase14 = (EglBase14) eglBase;
            try {
                eglBase14.swapBuffers(presentTimeUs);
            } catch (RuntimeException e) {
            }
        }
    }
}
