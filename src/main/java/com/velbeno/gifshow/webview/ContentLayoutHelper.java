package com.velbeno.gifshow.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the activity's content above the soft keyboard: whenever the visible height changes, the
 * content view takes that height, so the page's focused field stays in sight.
 */
final class ContentLayoutHelper {
    final Activity activity;
    View contentView;
    ViewGroup.LayoutParams layoutParams;
    private int usableHeight;
    final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            contentView.getWindowVisibleDisplayFrame(frame);
            int height = frame.bottom - frame.top;
            if (height != usableHeight && layoutParams != null) {
                usableHeight = height;
                layoutParams.height = height;
                contentView.requestLayout();
            }
        }
    };

    ContentLayoutHelper(Activity activity) {
        this.activity = activity;
    }
}
