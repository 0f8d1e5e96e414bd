/*
 * On the first layout pass of containerView, the listener unregisters itself so it runs only once,
 * then sets the container's height to bounds.top minus the status bar height. For example,
 * bounds.top of 500 px with a 72 px status bar gives 428 px.
 */
package com.velbeno.gifshow.widget.reduce;

import android.view.ViewTreeObserver;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.UiUtils;

public final class ReducePhotoController$4 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ReducePhotoController controller;

    public ReducePhotoController$4(ReducePhotoController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        this.controller.containerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.controller.containerView.getLayoutParams().height = this.controller.bounds.top - UiUtils.getStatusBarHeight(GifshowApplication.getInstance());
        this.controller.containerView.requestLayout();
    }
}
