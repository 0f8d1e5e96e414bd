/*
 * Static view and window helpers: visibility changes with an optional fade, dp/px conversion,
 * showing and hiding the soft keyboard, status bar and screen sizes, inflation, and simple
 * geometry and orientation checks. getStatusBarHeight keeps its result in a static field, so the
 * first successful lookup serves every later call.
 */
package com.velbeno.utility;

import com.kwai.mercury.R;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class UiUtils {

    /**
     * Animated changes use the system medium animation time; a duration of 0 makes the change
     * instant.
     */
    public static void setVisibilityWithAnimation(View view, int visibility, boolean useAnimation) {
        long duration = 0;
        if (useAnimation) {
            duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        }
        setVisibilityWithDuration(view, visibility, duration);
    }

    public static void setVisibilityWithDuration(View view, int visibility, long duration) {
        // Does nothing for a null view or one already in the target state; clearAnimation stops a
        // running fade so two fades do not overlap.
        if (view != null && view.getVisibility() != visibility) {
            view.clearAnimation();
            if (duration > 0) {
                try {
                    // fade_in is used only for VISIBLE, so INVISIBLE and GONE both fade out; a
                    // failed load is logged and the visibility is still set below.
                    Animation anim = AnimationUtils.loadAnimation(view.getContext().getApplicationContext(),
                            visibility == View.VISIBLE ? R.anim.fade_in : R.anim.fade_out);
                    anim.setDuration(duration);
                    view.startAnimation(anim);
                } catch (Throwable ignored) {
                    ThrowableExtension.printStackTrace(ignored);
                }
            }

            try {
                view.setVisibility(visibility);
            } catch (Exception e) {
                // may throw {code CalledFromWrongThreadException}
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static boolean isFullscreen(Activity activity) {
        // Tests the fullscreen bit of the window flags.
        return ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.75 is 27.5 + 0.5 = 28
     * px. Without resources, dp is returned unchanged, as if density were 1.
     */
    @Deprecated
    public static int dpToPx(Context context, float dp) {
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            return (int) dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    /**
     * Same rounding the other way: 100 px at density 3 is 33.3 + 0.5, truncated to 33 dp.
     */
    @Deprecated
    public static int pxToDp(Context context, float px) {
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            return (int) px;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * With delay, a Timer thread waits 500 ms, shuts its own timer down and then asks for the
     * keyboard from that thread; errors are logged, not thrown.
     */
    public static void showSoftInput2(final Context context, final View view, boolean delay) {
        if (delay) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    showSoftInput2(context, view, false);
                }
            }, 500);
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    public static void hideSoftInput(Activity activity) {
        try {
            // Uses the focused view's window token; with no focused view nothing is hidden.
            View view = activity.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    public static void hideSoftInputForWindow(Window window) {
        try {
            View view = window.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Cached after the first lookup; 0 means not yet found.
     */
    private static int statusBarHeight;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        // Looks the height up by public resource name first, then by reflection on the internal
        // dimen class, and finally falls back to 25 dp (75 px at density 3).
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                field.setAccessible(true);
                int dimenId = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(dimenId);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // 状态条高度未成功获取 设置为默认值
        if (statusBarHeight <= 0) {
            statusBarHeight = dpToPx(context, 25);
        }

        return statusBarHeight;
    }

    @Deprecated
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Deprecated
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Width of the content frame; it is 0 until the frame has been laid out.
     */
    public static int getContentWidth(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content).getWidth();
    }

    public static int getContentHeight(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content).getHeight();
    }

    /**
     * Same result as getScreenWidth(Context).
     */
    public static int getScreenWidth2(Context context) {
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowMgr.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Takes layout params from parent but does not add the view to it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(ViewGroup parent, int resId) {
        return (T) LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    /**
     * With no root, the layout's root layout_ attributes are not applied.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(Context context, int resId) {
        return (T) LayoutInflater.from(context).inflate(resId, null);
    }

    /**
     * Coordinates are relative to the window, not the screen; right and bottom are left and top
     * plus the view's size.
     */
    public static Rect getViewRectInWindow(View view) {
        int[] pointerLocation = new int[2];
        view.getLocationInWindow(pointerLocation);
        int rawX = pointerLocation[0];
        int rawY = pointerLocation[1];
        return new Rect(rawX, rawY, rawX + view.getWidth(), rawY + view.getHeight());
    }

    /**
     * Looks at the requested orientation, not the current one: only LANDSCAPE and SENSOR_LANDSCAPE
     * count, so an unspecified request shown sideways gives false, and so does a null activity.
     */
    public static boolean isLandscape(Activity activity){
        boolean isLandscape;
        int orientation;
        if (activity != null){
            orientation = activity.getRequestedOrientation();
        } else {
            return false;
        }
        isLandscape = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        return isLandscape;
    }
}
