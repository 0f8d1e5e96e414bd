/*
 * Second click listener that does the same as CameraFragment$7: it reports to VdsAgent and then
 * calls the fragment's onMusicButtonClick.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CameraFragment$8 implements View.OnClickListener {
    final CameraFragment fragment;

    CameraFragment$8(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.fragment.onMusicButtonClick();
    }
}
