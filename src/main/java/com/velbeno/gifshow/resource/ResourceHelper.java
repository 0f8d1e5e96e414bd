/*
 * Builds a new GradientDrawable from a colour resource and a corner-radius dimension resource,
 * both resolved through the application context.
 */
package com.velbeno.gifshow.resource;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.velbeno.gifshow.GifshowApplication;

/**
 * Backgrounds built from resources: a rectangle of one colour with rounded corners.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    /**
     * Each call returns a new drawable. The radius is in pixels, because getDimension converts the
     * resource.
     */
    public static Drawable getDrawable(int colorRes, int cornerRadiusRes) {
        Resources resources = GifshowApplication.getAppContext().getResources();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(resources.getColor(colorRes));
        drawable.setCornerRadius(resources.getDimension(cornerRadiusRes));
        return drawable;
    }
}
