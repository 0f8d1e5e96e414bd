package com.velbeno.gifshow.media;

import com.velbeno.gifshow.media.builder.OutputBuilder;
import com.velbeno.gifshow.media.builder.TaskParams;
import com.velbeno.gifshow.media.player.BufferPlayerView;

import java.io.File;

public final class VideoTaskParams extends TaskParams {
    public String sourcePath;
    /**
     * Defaults are track index -1 and start time 0 until a caller sets them.
     */
    public int trackIndex = -1;
    public long startTime = 0L;
    public int mediaType;
    public int encodeMode;
    /** The frames an encode reads, when it encodes a recorded buffer (with the preview's edits drawn). */
    public BufferPlayerView.FrameSource frameBuffer;
    public File outputFile;
    /** How the output is written; made by createBuilder. */
    public OutputBuilder builder;

    public OutputBuilder createBuilder(int width, int height) {
        builder = new OutputBuilder(width, height);
        return builder;
    }
}
