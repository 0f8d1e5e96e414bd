/*
 * Runs when the filter strength dialog is cancelled: if the SeekBar was moved away from the level
 * stored in filterAdapter, it sends the stored level back to filterCallback so the filter shows
 * its saved strength again.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;
import android.widget.SeekBar;

public final class PhotoFilterFragment$4
    implements android.content.DialogInterface.OnCancelListener
{

    final PhotoFilterFragment fragment;
    final SeekBar seekBar;

    public PhotoFilterFragment$4(PhotoFilterFragment photofilterfragment, SeekBar seekbar)
    {
        this.fragment = photofilterfragment;
        this.seekBar = seekbar;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // The stored level is read with a second argument of 0; the callback fires only when it
        // differs from the SeekBar, e.g. stored 40 with the bar at 70 sends 40 / maxProgress,
        // while equal values send nothing.
        if(seekBar.getProgress() != fragment.filterAdapter.getFilterValue(fragment.selectedIndex, 0) && fragment.filterCallback != null)
            fragment.filterCallback.onValueChanged(fragment.c_(fragment.filterAdapter.filterIds[fragment.selectedIndex]), fragment.getFilterValue(fragment.selectedIndex), (float)fragment.filterAdapter.getFilterValue(fragment.selectedIndex, 0) / (float)PhotoFilterFragment.maxProgress);
    }
}
