/*
 * Click listener for the kr view. It reports the click to the GrowingIO agent, then asks the
 * fragment to submit the typed text.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FloatEditorFragment$10 implements View.OnClickListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$10(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // submitText returns at once while the finish button is disabled, so this tap is ignored
        // too.
        fragment.submitText();
    }
}
