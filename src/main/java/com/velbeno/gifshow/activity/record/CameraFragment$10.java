/*
 * Toggles fast-forward recording on a click and logs which way it went, keyed by the selected
 * music's id.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;

final class CameraFragment$10 implements View.OnClickListener {
    final CameraFragment fragment;

    CameraFragment$10(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        boolean enableFastForward;
        VdsAgent.onClick(this, v);
        String url;
        // A selected layout means fast-forward is on now, so the click turns it off, and the
        // reverse; this listener does not change that selected state itself.
        if (this.fragment.mFastForwardLayout.isSelected()) {
            enableFastForward = false;
        } else {
            enableFastForward = true;
        }
        this.fragment.startRecording(enableFastForward);
        url = ((BaseActivity) this.fragment.i()).getUrl();
        if (enableFastForward) {
            // Needs selectedMusic set, since both log branches read its mId.
            StatLogger.logEvent(url, "record_fastforward", "id", this.fragment.selectedMusic.mId);
        } else {
            StatLogger.logEvent(url, "cancel_record_fastforward", "id", this.fragment.selectedMusic.mId);
        }
    }
}
