/*
 * Handles root-view layout changes by stretching the panel to fill the gap between the parent's
 * height and the root's height.
 */
package com.velbeno.gifshow.profile;

import android.view.View;
import android.view.ViewGroup;

final class MyProfileFragment$3 implements View.OnLayoutChangeListener {
    MyProfileFragment$3(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                     int oldBottom) {
        int difference = this.fragment.parentView.getHeight() - this.fragment.rootView.getHeight();
        // The panel only grows: the gap must exceed its current height and stay under 2000 px. For
        // example, a parent of 1800 and a root of 1200 give 600, which is applied only if the
        // panel is shorter than 600 px.
        if (difference > this.fragment.panelView.getHeight() && difference < 2000) {
            ViewGroup.LayoutParams params = this.fragment.panelView.getLayoutParams();
            params.height = difference;
            this.fragment.panelView.setLayoutParams(params);
            this.fragment.panelView.setPadding(0, 0, 0, 10);
        }
    }
}
