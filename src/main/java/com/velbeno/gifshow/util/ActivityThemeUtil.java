package com.velbeno.gifshow.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's look for a screen: a translucent black status bar, and (from SwipeBackHelper, which
 * this one takes over) the swipe to go back.
 */
public class ActivityThemeUtil extends SwipeBackHelper {
    public static void applyTheme(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(0);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFF000000);
        }
    }

    public static void apply(Activity activity) {
        applyTheme(activity);
    }
}
