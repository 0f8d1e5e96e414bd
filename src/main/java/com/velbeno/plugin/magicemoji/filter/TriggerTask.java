/*
 * Fires trigger number index by hand: clears the manager's current trigger, triggers index, then
 * notifies each enabled TriggerListener filter.
 */
package com.velbeno.plugin.magicemoji.filter;

import com.velbeno.gifshow.magicemoji.TriggerListener;

import java.util.Iterator;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class TriggerTask implements Runnable {
    final int index;
    final MagicEmojiFilter2 filter;

    public TriggerTask(MagicEmojiFilter2 filter, int index) {
        this.filter = filter;
        this.index = index;
    }

    @Override
    public final void run() {
        filter.triggerManager.resetTrigger();
        filter.triggerManager.trigger(index);
        // The listeners come from getEnabledFilters, so a filter not marked on in the trigger
        // manager's map does not hear this trigger.
        Iterator<GPUImageFilter> iterator = filter.getEnabledFilters().iterator();

        while (iterator.hasNext()) {
            GPUImageFilter enabledFilter = iterator.next();
            if (enabledFilter instanceof TriggerListener) {
                ((TriggerListener) enabledFilter).onTrigger(index);
            }
        }

    }
}
