/*
 * Layout-change listener on the edit text that restarts the delayed position check each time the
 * field is laid out again. It holds the state that check reads and writes.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

final class FloatEditorFragment$12$1 implements View.OnLayoutChangeListener {
    /**
     * Set by the check once the field has settled away from its first-draw position; it is never
     * cleared here.
     */
    boolean layoutStable;
    int lastTopY;
    final FloatEditorFragment$12 owner;
    Runnable settleCheck;

    FloatEditorFragment$12$1(FloatEditorFragment$12 owner) {
        this.owner = owner;
        settleCheck = new FloatEditorFragment$12$1$1(this);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing before posting debounces bursts of layout changes, so only one check is pending
        // and it starts 50 ms after the last change.
        owner.fragment.handler.removeCallbacks(settleCheck);
        owner.fragment.handler.postDelayed(settleCheck, 50);
    }
}
