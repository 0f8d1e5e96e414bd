package com.velbeno.gifshow.util;

import com.velbeno.gifshow.media.model.EncodeConfig;

/** Limits of the media the app makes: the longest clip and the largest side of a frame. */
public final class ImageSizeUtil {
    /** The longest video a clip may keep, in ms (57.5 s). */
    public static int getMaxClipDuration() {
        return 57500;
    }

    /** The largest side of a picture (the image size setting) or of a video frame (the encode config's). */
    public static int getMaxDimension(boolean picture) {
        EncodeConfig config = AppPreferences.getEncodeConfig();
        return picture ? AppPreferences.getImageMaxSize() : Math.max(config.getWidth(), config.getHeight());
    }
}
