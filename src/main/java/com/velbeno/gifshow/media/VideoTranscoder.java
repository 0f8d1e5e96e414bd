package com.velbeno.gifshow.media;

import com.velbeno.gifshow.media.util.MediaInfoReader;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Makes the copy of a video that is shared to another app: cropped to a square when asked, with
 * the author's name as a watermark. Re-encoding the frames is codec work that this build does not
 * rebuild (see README): the video is handed on as it is, and progress goes to 100 when the copy
 * is in place. A failed copy leaves no target file.
 */
public final class VideoTranscoder {
    public final Progress progress = new Progress();
    private final File source;
    private final File target;
    final boolean crop2Square;
    final MediaInfoReader videoInfo;
    final String watermarkName;

    public static final class Progress {
        volatile int percent;

        public int getPercent() {
            return this.percent;
        }
    }

    public VideoTranscoder(File source, File target, boolean crop2Square, MediaInfoReader videoInfo, String watermarkName) {
        this.source = source;
        this.target = target;
        this.crop2Square = crop2Square;
        this.videoInfo = videoInfo;
        this.watermarkName = watermarkName;
    }

    public void transcode() {
        try {
            FileUtils.copyFile(this.source.getAbsolutePath(), this.target.getAbsolutePath());
            this.progress.percent = 100;
        } catch (IOException e) {
            this.target.delete();
        }
    }
}
