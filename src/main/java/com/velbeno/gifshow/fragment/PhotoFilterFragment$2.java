/*
 * Handles the confirm button of the filter strength dialog: it writes the SeekBar's level for the
 * selected filter into filterAdapter, then closes the dialog.
 */
package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public final class PhotoFilterFragment$2
    implements android.view.View.OnClickListener
{

    final PhotoFilterFragment fragment;
    final Dialog dialog;
    final SeekBar seekBar;

    public PhotoFilterFragment$2(PhotoFilterFragment photofilterfragment, SeekBar seekbar, Dialog dialog1)
    {
        this.fragment = photofilterfragment;
        this.seekBar = seekbar ;
        this.dialog = dialog1;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this,view);
        fragment.filterAdapter.setFilterValue(fragment.selectedIndex, seekBar.getProgress()).a.b();
        // dismiss, unlike cancel, does not run the dialog's OnCancelListener, so no cancel
        // handling happens on confirm.
        dialog.dismiss();
    }
}
