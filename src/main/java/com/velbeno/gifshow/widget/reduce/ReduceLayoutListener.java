package com.velbeno.gifshow.widget.reduce;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Once the panel is laid out, puts its close button at the top right corner of the pressed item.
 */
public final class ReduceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ReduceHelper helper;

    public ReduceLayoutListener(ReduceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onGlobalLayout() {
        helper.closeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Rect anchor = new Rect();
        helper.anchorView.getGlobalVisibleRect(anchor);
        int[] origin = new int[2];
        ((android.view.View) helper.closeView.getParent()).getLocationOnScreen(origin);
        helper.closeView.setX(anchor.right - origin[0] - helper.closeView.getWidth());
        helper.closeView.setY(anchor.top - origin[1]);
    }
}
