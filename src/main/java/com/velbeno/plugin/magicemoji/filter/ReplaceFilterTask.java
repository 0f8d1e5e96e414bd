/*
 * Swaps the filter held by one wrapper slot, chosen by wrapper index; the owning filter runs it
 * from its task queue, so the swap happens between frames.
 */
package com.velbeno.plugin.magicemoji.filter;

import com.velbeno.gifshow.magicemoji.FilterHolder;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

final class ReplaceFilterTask implements Runnable {
    final MagicEmojiFilter2 filter;
    final int index;
    final boolean destroyOld;
    final GPUImageFilter newFilter;

    ReplaceFilterTask(MagicEmojiFilter2 filter, int index, boolean destroyOld, GPUImageFilter newFilter) {
        this.filter = filter;
        this.index = index;
        // The old filter is destroyed only when the caller asks for it.
        this.destroyOld = destroyOld;
        this.newFilter = newFilter;
    }

    @Override
    public final void run() {
        // An index past the end, such as one left over after wrappers were removed, makes the task
        // do nothing; replaceFilterAt never queues -1.
        if (index < filter.filterWrappers.size()) {
            FilterHolder holder = filter.filterWrappers.get(index);
            // When destroyOld is set, the old inner filter is destroyed before the holder switches
            // to the new one; otherwise the caller stays responsible for the old filter.
            if (destroyOld) {
                GPUImageFilter oldFilter = holder.getFilter();
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
            }

            holder.setFilter(newFilter);
        }

    }
}
