/*
 * Click listener for the emoji container view. It reports the click to the GrowingIO agent, then
 * hands the current text to saveAndDismiss, which closes the editor.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FloatEditorFragment$15 implements View.OnClickListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$15(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.saveAndDismiss();
    }
}
