/*
 * Click listener for the finish button: it reports the click to the GrowingIO agent and asks the
 * fragment to submit the text.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FloatEditorFragment$9 implements View.OnClickListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$9(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.submitText();
    }
}
