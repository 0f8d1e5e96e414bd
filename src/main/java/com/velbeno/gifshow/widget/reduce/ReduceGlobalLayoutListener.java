package com.velbeno.gifshow.widget.reduce;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the panel is laid out, puts its content over the pressed item, kept inside the list's
 * part of the screen, and fades the item's snapshot in.
 */
public final class ReduceGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ReduceHelper helper;

    public ReduceGlobalLayoutListener(ReduceHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onGlobalLayout() {
        View content = helper.contentView;
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Rect anchor = new Rect();
        helper.anchorView.getGlobalVisibleRect(anchor);
        int[] origin = new int[2];
        ((View) content.getParent()).getLocationOnScreen(origin);
        int top = anchor.centerY() - content.getHeight() / 2;
        if (!helper.visibleRect.isEmpty()) {
            top = Math.max(helper.visibleRect.top, Math.min(top, helper.visibleRect.bottom - content.getHeight()));
        }
        content.setX(anchor.centerX() - origin[0] - content.getWidth() / 2f);
        content.setY(top - origin[1]);
        if (helper.coverDrawable != null) {
            helper.coverDrawable.start();
        }
    }
}
