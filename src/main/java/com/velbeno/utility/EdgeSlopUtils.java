package com.velbeno.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class EdgeSlopUtils {
    /**
     * Returns the system edge slop, widened to at least 15% of the screen width
     * on screens of 480dp or more, and to at least 7% otherwise.
     */
    public static float getEdgeSlop(Context context) {
        // The system value is only ever raised here, never lowered.
        float systemEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();

        // 静态识别边缘区域 检测这个识别区域值是否符合比值
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the system value is returned unchanged.
        if (wm != null) {
            final DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            float widthDp = (float) Math.floor(screenWidth / context.getResources().getDisplayMetrics().density);
            float slopRatio = systemEdgeSlop * 1f / (screenWidth * 1f);

            // For example, 1080 px at density 3 is 360 dp, so the floor is 7%, or 75.6 px. A
            // system slop of 48 px (slopRatio ≈ 0.044) is raised to 75.6.
            if (widthDp >= 480) {
                if (slopRatio < 0.15f) { // < 0.15
                    return screenWidth * 0.15f;
                }
            } else {
                if (slopRatio < 0.07f) { //< 0.07
                    return screenWidth * 0.07f;
                }
            }
        }
        return systemEdgeSlop;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(ViewGroup parent, int resId) {
        return (T) LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T inflateView(Context context, int resId) {
        return (T) LayoutInflater.from(context).inflate(resId, null);
    }
}
