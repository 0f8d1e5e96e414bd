package com.velbeno.gifshow.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.velbeno.utility.ViewUtils;

/**
 * The view helpers of ViewUtils, which this one takes over, and forms of them that measure on the
 * application's display where the caller gives no context.
 */
public class DisplayUtils extends ViewUtils {
    public static int dpToPx(float dp) {
        return dpToPx(AppContextHolder.getContext(), dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPixel(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxSize(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixelSize(float dp) {
        return dpToPx(dp);
    }

    public static int px2dip(float px) {
        return pxToDp(AppContextHolder.getContext(), px);
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppContextHolder.getContext());
    }

    public static int getScreenHeight() {
        return getScreenHeight(AppContextHolder.getContext());
    }

    public static void setVisibilityAnimated(View view, int visibility, boolean useAnimation) {
        setVisibilityWithAnimation(view, visibility, useAnimation);
    }

    /**
     * Shows the keyboard for the view, after 500 ms when delayed.
     */
    public static void showSoftInput(Context context, View view, boolean delay) {
        showSoftInput2(context, view, delay);
    }

    public static void showKeyboard(Context context, View view, boolean delay) {
        showSoftInput2(context, view, delay);
    }

    public static void hideSoftInput(Window window) {
        hideSoftInputForWindow(window);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /**
     * Shows the keyboard for the view, or hides the activity's.
     */
    public static void setSoftInputVisible(Activity activity, View view, boolean visible) {
        if (visible) {
            showSoftInput2(activity, view, false);
        } else {
            hideSoftInput(activity);
        }
    }
}
