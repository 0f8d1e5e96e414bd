package com.velbeno.gifshow.widget.trimvideo;

/** Told the part of the video a VideoTrimmer selects, in milliseconds, each time it is moved. */
public interface FrameAdapter {
    void onVideoRangeChanged(int startMs, int endMs);
}
