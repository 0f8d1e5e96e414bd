package com.velbeno.gifshow.media.builder;

import com.velbeno.utility.utils.NativeLibraryLoader;

import java.io.File;
import java.io.IOException;

/**
 * Encodes 16-bit PCM into an AAC (.m4a) file through the "videoprocessor" native library, as
 * MediaDecoder decodes through it. Samples are mono at SAMPLE_RATE; finish completes the file,
 * release drops it unfinished.
 */
public class AudioProcessor {
    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNELS = 1;

    public final File outputFile;
    private long handle;

    private static native long nativeOpen(String path, int sampleRate, int channels);

    private static native int nativeWrite(long handle, byte[] pcm, int length);

    private static native boolean nativeFinish(long handle);

    private static native void nativeRelease(long handle);

    static {
        NativeLibraryLoader.loadLibrary("videoprocessor");
    }

    public AudioProcessor(File outputFile) throws IOException {
        this.outputFile = outputFile;
        handle = nativeOpen(outputFile.getAbsolutePath(), SAMPLE_RATE, CHANNELS);
        if (handle == 0) {
            throw new IOException("cannot open " + outputFile);
        }
    }

    /** Appends length bytes of PCM; does nothing once finished or released. */
    public final synchronized void append(byte[] pcm, int length) {
        if (handle != 0) {
            nativeWrite(handle, pcm, length);
        }
    }

    public final synchronized void finish() throws IOException {
        if (handle == 0 || !nativeFinish(handle)) {
            throw new IOException("cannot finish " + outputFile);
        }
        release();
    }

    public final synchronized void release() {
        if (handle != 0) {
            nativeRelease(handle);
            handle = 0;
        }
    }
}
