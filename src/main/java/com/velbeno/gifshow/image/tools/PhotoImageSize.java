/*
 * Sizes photo requests as a fraction of the screen width, capped at the photo's own width, with
 * the height following the photo's aspect ratio.
 */
package com.velbeno.gifshow.image.tools;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.utility.UiUtils;

public enum PhotoImageSize {
    LARGE(1.0f),
    MIDDLE(0.5f),
    SMALL(1 / 3f);

    private final float mRatio; // width ratio

    PhotoImageSize(float ratio) {
        mRatio = ratio;
    }

    public final int getWidth(Photo photo) {
        return Math.min((int) (mRatio * UiUtils.getScreenWidth(GifshowApplication.getInstance())), photo.getWidth());
    }

    public final int getHeight(Photo photo) {
        // E.g. MIDDLE on a 1080 screen with a 720x1280 photo gives width min(540, 720) = 540 and
        // height 540 * 1280 / 720 = 960.
        return getHeight(photo, ((float) photo.getHeight()) / photo.getWidth());
    }

    public final int getHeight(Photo photo, float ratio) {
        float width = getWidth(photo);
        return (int) (width * ratio);
    }
}
