package com.velbeno.gifshow.resource;

import android.graphics.drawable.Drawable;

import com.velbeno.gifshow.GifshowApplication;

/**
 * Drawables of the app's resources, loaded through the application context.
 */
public final class DrawableHelper {
    private DrawableHelper() {
    }

    public static Drawable getDrawable(int drawableRes) {
        return GifshowApplication.getAppContext().getResources().getDrawable(drawableRes);
    }
}
