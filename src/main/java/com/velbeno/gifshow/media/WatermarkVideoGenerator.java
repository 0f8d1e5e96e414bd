package com.velbeno.gifshow.media;

import com.velbeno.gifshow.media.util.MediaInfoReader;

import java.io.File;

/**
 * Stands in for the native generator that draws the author's watermark into a video before it is
 * shared (no video encoder ships, see MediaEncoder): the video is written to the output as it is.
 * progress is there from the start and reaches 100 when the output is written.
 */
public final class WatermarkVideoGenerator {
    private final File source;
    private final File output;
    public final Progress progress = new Progress();

    public static final class Progress {
        volatile int percent;

        public int getPercent() {
            return percent;
        }
    }

    public WatermarkVideoGenerator(File source, File output, boolean platformAvailable, MediaInfoReader info, String userName) {
        this.source = source;
        this.output = output;
    }

    /** False when the output could not be written. */
    public boolean generate() {
        try {
            org.apache.commons.io.FileUtils.copyFile(source, output);
            progress.percent = 100;
            return true;
        } catch (java.io.IOException e) {
            output.delete();
            return false;
        }
    }
}
