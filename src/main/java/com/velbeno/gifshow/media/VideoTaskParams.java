package com.velbeno.gifshow.media;

import com.velbeno.gifshow.media.builder.TaskParams;

public final class VideoTaskParams extends TaskParams {
    public String sourcePath;
    /**
     * Defaults are track index -1 and start time 0 until a caller sets them.
     */
    public int trackIndex = -1;
    public long startTime = 0L;
}
