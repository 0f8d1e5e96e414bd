/*
 * Listens to the filter strength SeekBar and, only when the touch ends, reports the chosen level
 * for the fragment's selected filter to filterCallback as a fraction of maxProgress; progress
 * changes during the drag report nothing.
 */
package com.velbeno.gifshow.fragment;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public final class PhotoFilterFragment$1
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final PhotoFilterFragment fragment;

    public PhotoFilterFragment$1(PhotoFilterFragment photofilterfragment)
    {
        this.fragment = photofilterfragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekbar) {
        VdsAgent.onStopTrackingTouch(this,seekbar);
        // Casting both sides to float keeps the fraction from being cut to 0 by integer division:
        // progress 30 with a maxProgress of 60 gives 0.5. Nothing is sent when filterCallback is
        // null or fragment.n() is false.
        if(fragment.filterCallback != null && fragment.n())
            fragment.filterCallback.onValueChanged(fragment.c_(fragment.filterAdapter.filterIds[fragment.selectedIndex]), fragment.getFilterValue(fragment.selectedIndex), (float)seekbar.getProgress() / (float)PhotoFilterFragment.maxProgress);
    }
}
