/*
 * Closes the host activity when a PicViewFragment's image is tapped; the isAdded check guards
 * getActivity, which returns null once the fragment is detached.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PicViewClickListener implements View.OnClickListener {
    PicViewClickListener(PicViewFragment fragment) {
        this.fragment = fragment;
    }

    final PicViewFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Finishes only while the fragment is added.
        if(this.fragment.isAdded()) {
            this.fragment.getActivity().finish();
        }
    }
}
