package com.velbeno.gifshow.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * The status bar over a dark screen: its icons are kept light (API 23+), whatever flags the screen
 * set before.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void updateStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
