package com.velbeno.gifshow.media.builder;

import java.io.File;

/**
 * How an encode writes its output: size, rotation, the audio to mux, the clip of the input to
 * keep, the file and its comment, the key-frame interval, and who hears of progress.
 */
public final class OutputBuilder {
    public final int width;
    public final int height;
    public int rotation;
    public String audioPath;
    public long clipStart;
    public long clipEnd;
    public File outputFile;
    public String comment;
    public int keyFrameInterval;
    public boolean useAlternateConfig;
    public ProgressListener progressListener;

    public OutputBuilder(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
