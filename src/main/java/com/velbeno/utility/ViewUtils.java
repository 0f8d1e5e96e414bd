/*
 * Exposes helpers inherited from UiUtils under the extra names its callers use, each passing its
 * arguments straight through. Only getRealWidth and getRealHeight do their own work, reading the
 * default display's real metrics through the activity's window manager.
 */
package com.velbeno.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view helpers of UiUtils, which this one takes over, under the names its callers use.
 */
public class ViewUtils extends UiUtils {
    /**
     * setVisibility and setViewVisibility make the same call to setVisibilityWithAnimation; the
     * duration variant below goes to setVisibilityWithDuration instead.
     */
    public static void setVisibility(View view, int visibility, boolean useAnimation) {
        setVisibilityWithAnimation(view, visibility, useAnimation);
    }

    public static void setViewVisibility(View view, int visibility, boolean useAnimation) {
        setVisibilityWithAnimation(view, visibility, useAnimation);
    }

    public static void setVisibilityAnimated(View view, int visibility, long duration) {
        setVisibilityWithDuration(view, visibility, duration);
    }

    /**
     * dip2px, dipToPx, dp2px and getScaledStep all return dpToPx for the same arguments.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * A gesture amount in dp, as pixels of this display.
     */
    public static int getScaledStep(Context context, float value) {
        return dpToPx(context, value);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * The whole display, system bars included.
     */
    public static int getRealWidth(Activity activity) {
        // A fresh DisplayMetrics is filled on each call, so nothing is cached. Real metrics follow
        // the display's current rotation, so width and height swap when it turns.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getRealHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * The two overloads differ only in taking a parent group or a context; both return
     * inflateView's result, typed as the caller expects.
     */
    public static <T extends View> T inflate(ViewGroup parent, int resId) {
        return inflateView(parent, resId);
    }

    public static <T extends View> T inflate(Context context, int resId) {
        return inflateView(context, resId);
    }

    public static Rect getViewRect(View view) {
        return getViewRectInWindow(view);
    }
}
