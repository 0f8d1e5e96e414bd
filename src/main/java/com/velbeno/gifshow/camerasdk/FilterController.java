package com.velbeno.gifshow.camerasdk;

import com.velbeno.gifshow.magicemoji.filter.FilterRecordCallback;
import com.velbeno.gifshow.magicemoji.filter.feature.FaceFilter;
import com.velbeno.plugin.magicemoji.filter.touch.TouchFilter;

/**
 * The magic face's chain as the camera's magic-face panel drives it, beside MagicController:
 * the filters of the chosen face it talks to, what the face allows while recording, and the
 * recording's start and stop.
 */
public interface FilterController {
    TouchFilter getTouchFilter();

    FaceFilter getFaceFilter();

    FilterRecordCallback getRecordCallback();

    void initFaceTrack();

    void setOnSelectImageListener(Runnable listener);

    boolean isSpeedChangeAllowed();

    boolean isSupportAudioRecord();

    boolean isSupportMagicAudioRecord();

    void onCaptureStarted();

    void onCaptureStopped();

    void setFrameIndex(int index);
}
