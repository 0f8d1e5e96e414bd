/*
 * Handles the dialog button by saving the intent captured at construction in the fragment's
 * pendingIntent, then passing it with 291 to the fragment's a method.
 */
package com.velbeno.gifshow.activity.record;

import android.content.DialogInterface;
import android.content.Intent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CameraFragment$16 implements DialogInterface.OnClickListener {
    final CameraFragment fragment;
    final Intent intent;

    CameraFragment$16(CameraFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        this.fragment.pendingIntent = this.intent;
        this.fragment.a(this.intent, 291);
    }
}
