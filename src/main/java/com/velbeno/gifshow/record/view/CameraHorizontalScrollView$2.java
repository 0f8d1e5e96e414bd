/*
 * One-shot layout listener: after the group's layout pass, it clicks the view of the tab at index
 * scrollOffset, then removes itself from the group's view tree observer so later layouts do not
 * click again.
 */
package com.velbeno.gifshow.record.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class CameraHorizontalScrollView$2 implements ViewTreeObserver.OnGlobalLayoutListener {

    final CameraHorizontalScrollView view;
    final ViewGroup group;

    @Override
    public final void onGlobalLayout() {
        view.tabs.get(view.scrollOffset).view.callOnClick();
        group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public CameraHorizontalScrollView$2(CameraHorizontalScrollView view, ViewGroup group) {
        this.view = view;
        this.group = group;
    }
}
