/*
 * Layout listener on the km view that records the tallest and shortest heights the view has had.
 * While the emoji grid is hidden, it uses the gap between them to set the grid's height.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.util.DisplayUtils;

final class FloatEditorFragment$4 implements View.OnLayoutChangeListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$4(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // minLayoutHeight starts at Integer.MAX_VALUE and maxLayoutHeight at 0, so the first
        // layout sets both to the same height and no gap exists yet.
        int k = bottom - top;
        if (fragment.maxLayoutHeight < k) {
            fragment.maxLayoutHeight = k;
        }
        if (fragment.minLayoutHeight > k) {
            fragment.minLayoutHeight = k;
        }
        // The height difference approximates the soft keyboard height; the emoji grid takes it, clamped.
        if ((fragment.emojiGrid.getVisibility() != View.VISIBLE) && (fragment.maxLayoutHeight > fragment.minLayoutHeight) && (fragment.minLayoutHeight > 0)) {
            ViewGroup.LayoutParams layoutParams = fragment.emojiGrid.getLayoutParams();
            int heightDiff = fragment.maxLayoutHeight - fragment.minLayoutHeight;
            fragment.getActivity();
            // For example, heights of 1600 and 900 give a 700-pixel gap, which is then clamped
            // between dpToPx(200) and dpToPx(400).
            int limitedHeight = Math.min(heightDiff, DisplayUtils.dpToPx(400.0F));
            fragment.getActivity();
            // Only the params object is changed, with no setLayoutParams call, so the new height
            // applies the next time the grid is laid out.
            layoutParams.height = Math.max(limitedHeight, DisplayUtils.dpToPx(200.0F));
        }
    }
}
