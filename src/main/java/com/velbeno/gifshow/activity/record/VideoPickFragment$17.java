/*
 * Called when the grid adapter finishes loading media. In preview mode it selects the first loaded
 * item, or clears the selection when nothing loaded, and then shows it; in normal mode it does
 * nothing.
 */
package com.velbeno.gifshow.activity.record;

import java.util.Collection;

import com.velbeno.gifshow.adapter.DataLoadListener;
import com.velbeno.gifshow.entity.MediaItem;

final class VideoPickFragment$17 implements DataLoadListener<MediaItem> {
    final VideoPickFragment fragment;

    VideoPickFragment$17(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataLoaded(Collection<MediaItem> data) {
        if (!fragment.isNormalMode()) {
            if (!data.isEmpty()) {
                // The collection's iteration order decides which item becomes the initial
                // selection.
                fragment.gridAdapter.setSelectedItem(((MediaItem) data.iterator().next()));
            } else {
                fragment.gridAdapter.setSelectedItem((MediaItem) null);
            }
            fragment.showCurrentItem();
        }
    }
}
