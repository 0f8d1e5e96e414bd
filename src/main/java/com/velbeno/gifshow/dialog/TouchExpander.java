/*
 * Runnable that grows a view's touch area by the given pixel margins through
 * LinkDialog.expandTouchArea; LinkDialog posts it to the parent view so it runs after layout.
 */
package com.velbeno.gifshow.dialog;

import android.view.View;

final class TouchExpander implements Runnable {

    private final View target;
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;

    TouchExpander(View target, int top, int bottom, int left, int right) {
        this.target = target;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }


    @Override
    public void run() {
        LinkDialog.expandTouchArea(target, top, bottom, left, right);
    }
}
