/*
 * Click listener on the edit text: tapping the field while the emoji grid is showing switches back
 * to the keyboard.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FloatEditorFragment$14 implements View.OnClickListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$14(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // If the grid is missing or hidden, the tap gets no extra handling, so the keyboard
        // behaves as usual.
        if ((fragment.emojiGrid != null) && (fragment.emojiGrid.getVisibility() == View.VISIBLE)) {
            fragment.toggleEmojiPanel();
        }
    }
}
