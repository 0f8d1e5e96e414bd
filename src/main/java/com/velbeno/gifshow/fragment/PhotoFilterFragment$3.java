/*
 * Handles the cancel button of the filter strength dialog by cancelling the dialog, leaving the
 * stored filter values unchanged.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public final class PhotoFilterFragment$3
    implements android.view.View.OnClickListener
{

    final PhotoFilterFragment fragment;
    final Dialog dialog;

    public PhotoFilterFragment$3(PhotoFilterFragment photofilterfragment, Dialog dialog1)
    {
        this.fragment = photofilterfragment;
        this.dialog = dialog1;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this,view);
        // cancel, unlike dismiss, also runs the dialog's OnCancelListener, if one is set, before
        // the dialog closes.
        dialog.cancel();
    }
}
