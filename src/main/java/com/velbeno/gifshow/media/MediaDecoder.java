/*
 * Wraps a native decoder handle for a media file opened at a requested target size. Metadata
 * getters read rotation, duration, size, frame delay and pixel format from the handle on first use
 * and cache them. Frame reads, seeks and close all run under one lock, so calls never overlap on
 * the handle. close sets the handle to 0; after that every native call is skipped and the getters
 * return their cached or default values. decodeFrame shows the usual order: open, read the display
 * size, allocate a bitmap, read one frame, close.
 */
package com.velbeno.gifshow.media;

import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.utils.NativeLibraryLoader;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class MediaDecoder implements Closeable {
    /**
     * Zero means no open handle; each native call checks this under the lock.
     */
    public int nativeHandle;
    private final Object lock = new Object();

    private int videoWidth;
    private int videoHeight;
    private int frameDelay;
    private int rotation;
    private long duration;
    private long videoDuration;
    /**
     * The unread marker here is -1, while the other caches use 0.
     */
    private int pixelFormat = -1;

    private int targetWidth;
    private int targetHeight;
    private File file;

    private native static int open(String path, int targetWidth, int targetHeight);

    private native static boolean toBuffer(int handler, int index, Object buffer);

    private native static int getWidth(int handler);

    private native static int getHeight(int handler);

    private native static int getPixelFormat(int handle);

    private native static int getRotation(int handle);

    private native static long getDuration(int handle);

    private native static long getVideoDuration(int handle);

    private native static int getDelay(int handle);

    private native static long getPosition(int handle);

    private native static boolean nextBitmap(int handle, Bitmap bitmap);

    private native static boolean nextFrame(int handle, byte[] data, int length, int index, int skipRows, int keepRows);

    private native static void seekByTime(int handle, long position);

    private static native void close(int handle);

    static {
        // Loads the native library before any native method of this class can run.
        NativeLibraryLoader.load("videoprocessor");
    }

    public MediaDecoder(File file, int targetWidth, int targetHeight) throws IOException {
        // The handle is stored unchecked; if it is 0, every later call is skipped.
        nativeHandle = open(file.getAbsolutePath(), targetWidth, targetHeight);
        this.file = file;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public final int getRotationValue() {
        // The check runs outside the lock and is not repeated inside it. A real rotation of 0
        // looks unread, so it is queried again on each call; the other 0-marked caches behave the
        // same.
        if (rotation == 0) {
            synchronized (lock) {
                if (nativeHandle != 0) {
                    rotation = getRotation(nativeHandle);
                }
            }
        }
        return rotation;
    }

    public final long getDurationValue() {
        if (this.duration == 0L) {
            synchronized (lock) {
                if (nativeHandle != 0) {
                    this.duration = getDuration(nativeHandle);
                }
            }
        }
        return this.duration;
    }

    public final long getVideoDurationValue() {
        // Keeps its own cache, separate from the one getDurationValue fills.
        if (this.videoDuration == 0L) {
            synchronized (this.lock) {
                if (this.nativeHandle != 0) {
                    this.videoDuration = getVideoDuration(this.nativeHandle);
                }
            }
        }
        return this.videoDuration;
    }

    public final int getVideoWidth() {
        if (this.videoWidth == 0) {
            synchronized (lock) {
                if (nativeHandle != 0) {
                    // Width and height are swapped for rotation 90 or 270, so they describe the
                    // displayed frame, e.g. a 1920x1080 stream at 90 reports 1080x1920; the lock
                    // is reentrant, so calling getRotationValue here does not block.
                    if (getRotationValue() % 180 == 90) {
                        videoWidth = (getHeight(nativeHandle));
                        videoHeight = (getWidth(nativeHandle));
                    } else {
                        videoWidth = (getWidth(nativeHandle));
                        videoHeight = getHeight(nativeHandle);
                    }
                }
            }
        }
        return this.videoWidth;
    }

    /**
     * Fills both fields exactly as getVideoWidth does, so whichever runs first serves the other
     * from cache.
     */
    public final int getVideoHeight() {
        if (this.videoHeight == 0) {
            synchronized (lock) {
                if (nativeHandle != 0) {
                    if (getRotationValue() % 180 == 90) {
                        videoWidth = (getHeight(nativeHandle));
                        videoHeight = (getWidth(nativeHandle));
                    } else {
                        videoWidth = (getWidth(nativeHandle));
                        videoHeight = getHeight(nativeHandle);
                    }
                }
            }
        }
        return this.videoHeight;
    }

    public final int getFrameDelay() {
        if (this.frameDelay == 0) {
            synchronized (this.lock) {
                if (this.nativeHandle != 0) {
                    this.frameDelay = getDelay(this.nativeHandle);
                }
            }
        }
        return this.frameDelay;
    }

    public final int getPixelFormat() {
        if (this.pixelFormat == -1) {
            synchronized (this.lock) {
                if (this.nativeHandle != 0) {
                    this.pixelFormat = getPixelFormat(this.nativeHandle);
                }
            }
        }
        return this.pixelFormat;
    }

    /**
     * Fills the caller's bitmap with the next frame; after close it returns false and leaves the
     * bitmap untouched.
     */
    public final boolean readNextBitmap(Bitmap bitmap) {
        boolean value = false;
        synchronized (lock) {
            if (nativeHandle != 0) {
                value = nextBitmap(nativeHandle, bitmap);
            }
        }
        return value;
    }

    public final boolean readNextFrame(byte[] data, int length, int index, int skipRows, int keepRows) {
        boolean next = false;
        synchronized (lock) {
            if (nativeHandle != 0) {
                next = nextFrame(nativeHandle, data, length, index, skipRows, keepRows);
            }
        }
        return next;
    }

    public final void seekTo(long timeMS) {
        synchronized (lock) {
            if (nativeHandle != 0) {
                seekByTime(nativeHandle, timeMS);
            }
        }
    }

    /**
     * The handle is zeroed in finally, so even if native close throws, a second close or finalize
     * will not release it again.
     */
    @Override
    public void close() {
        synchronized (lock) {
            if (nativeHandle != 0) {
                try {
                    close(nativeHandle);
                } finally {
                    nativeHandle = 0;
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the handle if the owner never closed it; the zero check in close makes this a
        // no-op after an explicit close.
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    public static Bitmap decodeFrame(File file, int target) {
        MediaDecoder mediaDecoder = null;
        try {
            mediaDecoder = new MediaDecoder(file, target, 0);
            // The bitmap uses the rotation-adjusted size; if either side is 0, createBitmap throws
            // IllegalArgumentException, which is rethrown after the decoder is closed.
            Bitmap b = Bitmap.createBitmap(mediaDecoder.getVideoWidth(), mediaDecoder.getVideoHeight(), Bitmap.Config.ARGB_8888);
            boolean success = mediaDecoder.readNextBitmap(b);
            return success ? b : null;
        } catch (Exception e) {
            // Only IOException is logged and turned into null; other exceptions propagate, and the
            // finally block still closes the decoder.
            if (!(e instanceof IOException)) {
                throw (RuntimeException) e;
            }
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (mediaDecoder != null) {
                mediaDecoder.close();
            }
        }
        return null;
    }
}
