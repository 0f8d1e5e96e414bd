package com.velbeno.gifshow.media.util;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.utility.utils.NativeLibraryLoader;

import java.io.File;
import java.io.IOException;

/**
 * Thin wrappers over the "videoprocessor" native library. The duration, delay and byte-count
 * getters run under LOCK, so only one of them is in native code at a time. getDescription and
 * getVideoCodec do not take the lock.
 */
public final class MediaUtility {
    /**
     * This is the shared monitor for the locked native calls. It is assigned in the static block,
     * after the library has loaded.
     */
    public static final Object LOCK;

    private static native int nativeGetAudioDuration(String path);

    private static native int nativeGetDelay(String path);

    private static native String nativeGetDescription(String path);

    private static native int nativeGetNumberBytes(int sampleRate, int channels, int format);

    private static native int nativeGetVideoCodecId(String path);

    private static native int nativeGetVideoDuration(String path);

    public static native int centerCropData(int i, byte[] bArr, int i2, int i3, byte[] bArr2, int i4, int i5);

    public static native int centerCropRGBData(byte[] bArr, int i, int i2, int i3, byte[] bArr2, int i4, int i5);

    public static native int centerCropYUVData(byte[] bArr, int i, int i2, byte[] bArr2, int i3, int i4);

    public static native int clipAudio(String videoPath, String audioPath, long startTime, long endTime);

    public static native String compressBitmap(Bitmap bitmap, int i, int i2, int i3, byte[] bArr, boolean z);

    public static native boolean convertToBitmap(byte[] bArr, int i, int i2, int i3, int i4, int i5, boolean z, Bitmap bitmap);

    public static native int cropRGBData(byte[] bArr, int i, int i2, int i3, byte[] bArr2, int i4, int i5);

    public static native int cropYUVData(byte[] bArr, int i, int i2, byte[] bArr2, int i3, int i4);

    public static native int mergeVideos(String[] strArr, String str);

    public static native int scaleYUV(byte[] bArr, int i, int i2, int i3, int i4, byte[] bArr2, int i5, int i6, int i7, boolean z);

    static {
        // The library must be loaded before any native method here runs, and class initialization
        // guarantees this block runs first.
        NativeLibraryLoader.load("videoprocessor");
        LOCK = new Object();
    }

    /**
     * The lock is held only for the native call; the result is returned after the monitor is
     * released.
     */
    /**
     * Bytes one frame of width x height takes in the given pixel format: 1.5 a pixel for the
     * YUV 4:2:0 formats (NV21 17, YUV_420_888 35, YV12), 4 (RGBA) for any other.
     */
    public static int getBufferSize(int format, int width, int height) {
        if (format == ImageFormat.NV21 || format == ImageFormat.YUV_420_888 || format == ImageFormat.YV12) {
            return width * height * 3 / 2;
        }
        return width * height * 4;
    }

    public static int getNumberBytes(int sampleRate, int channels, int format) {
        int bytes;
        synchronized (LOCK) {
            bytes = nativeGetNumberBytes(sampleRate, channels, format);
        }
        return bytes;
    }

    public static int getAudioDuration(String path) {
        int duration;
        synchronized (LOCK) {
            duration = nativeGetAudioDuration(path);
        }
        return duration;
    }

    /** Whether the media at path has a sound track. */
    public static boolean hasAudioTrack(String path) {
        return getAudioDuration(path) > 0;
    }

    public static int getVideoDuration(String path) {
        int duration;
        synchronized (LOCK) {
            duration = nativeGetVideoDuration(path);
        }
        return duration;
    }

    /** The length of the media at path in ms (0 when unreadable). */
    public static int getDurationMs(String path) {
        return (int) getMediaInfo(path).duration;
    }

    /** The size, rotation, length and type of the video at path (zeros when unreadable). */
    public static MediaInfoReader getVideoInfo(String path) {
        return new MediaInfoReader(path).read();
    }

    /** The length and type of the media at path (zeros when unreadable). */
    public static MediaInfoReader getMediaInfo(String path) {
        return new MediaInfoReader(path).read();
    }

    /** The VIDEO extra as a file path: a file:// uri is taken to its path, anything else is one. */
    public static String resolveVideoPath(String video) {
        return video.startsWith("file://") ? android.net.Uri.parse(video).getPath() : video;
    }

    /** No webm writer ships with the encoder (MediaEncoder), so the output is always mp4. */
    public static boolean isWebmSupported() {
        return false;
    }

    /**
     * Returns 0 when the decoder throws IOException, so a caller cannot tell a failed open from a
     * zero-sized stream. Once the decoder is built, it is always closed.
     */
    public static int getMaxDimension(String path) {
        int maxDimension = 0;
        MediaDecoder mediaDecoder = null;
        try {
            mediaDecoder = new MediaDecoder(new File(path), 0, 0);
            maxDimension = Math.max(mediaDecoder.getVideoWidth(), mediaDecoder.getVideoHeight());
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (mediaDecoder != null) {
                mediaDecoder.close();
            }
        }
        return maxDimension;
    }

    public static int getDelay(String path) {
        int delay;
        synchronized (LOCK) {
            delay = nativeGetDelay(path);
        }
        return delay;
    }

    /**
     * Called without LOCK, unlike the duration and delay getters.
     */
    public static String getDescription(String path) {
        return nativeGetDescription(path);
    }

    /**
     * The engine's codec probe (nativeGetVideoCodecId) is not shipped: this stand-in reads the file
     * for an HEVC sample entry ("hvc1" or "hev1") and answers the FourCC "H265", else 0.
     */
    public static int getVideoCodec(String path) {
        try (java.io.InputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(path))) {
            int window = 0;
            for (int b = in.read(); b >= 0; b = in.read()) {
                window = (window << 8) | b;
                if (window == 0x68766331 || window == 0x68657631) {
                    return 1211250229;
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Only inputs 2 and 3 are mapped; every other value yields -1, which callers must check before
     * passing the result on.
     */
    public static int convertAudioFormat(int androidFormat) {
        switch (androidFormat) {
            case 2:
                return 1;
            case 3:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Only inputs 12 and 16 are mapped; every other value yields -1.
     */
    public static int convertSampleFormat(int androidFormat) {
        switch (androidFormat) {
            case 12:
                return 3;
            case 16:
                return 4;
            default:
                return -1;
        }
    }
}
