/*
 * Click listener for the kq emoji icon, set only when emotion is enabled. It reports the click to
 * the GrowingIO agent and toggles between the emoji grid and the soft keyboard.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FloatEditorFragment$2 implements View.OnClickListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$2(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.toggleEmojiPanel();
    }
}
