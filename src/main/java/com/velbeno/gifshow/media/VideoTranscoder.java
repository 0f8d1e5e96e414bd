package com.velbeno.gifshow.media;

import com.velbeno.gifshow.media.util.MediaInfoReader;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the native transcoder that crops a video to a square and draws the logo and the
 * watermark name into it (no video encoder ships, see MediaEncoder): the video is written to the
 * target as it is, so sharing goes on with the original picture.
 */
public final class VideoTranscoder {
    private final File source;
    private final File target;

    public VideoTranscoder(File source, File target, boolean cropToSquare, MediaInfoReader info, String watermarkName) {
        this.source = source;
        this.target = target;
    }

    /** False, with no target left behind, when the target could not be written. */
    public boolean transcode() {
        try {
            FileUtils.copyFile(source, target);
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
