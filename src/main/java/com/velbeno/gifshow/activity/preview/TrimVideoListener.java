package com.velbeno.gifshow.activity.preview;

import com.velbeno.gifshow.widget.trimvideo.FrameAdapter;

/** The clip panel's range becomes the range to encode; a queued encode of the old range is dropped. */
final class TrimVideoListener implements FrameAdapter {
    private final PreviewActivity activity;

    TrimVideoListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoRangeChanged(int startMs, int endMs) {
        activity.cancelPendingEncode();
        activity.clipStart = startMs;
        activity.clipEnd = endMs;
        activity.setupClipRange();
    }
}
