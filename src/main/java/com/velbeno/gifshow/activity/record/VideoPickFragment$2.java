/*
 * Posted after a photo is added to the strip.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.utility.async.BaseTask;

final class VideoPickFragment$2 extends BaseTask {
    final VideoPickFragment fragment;

    VideoPickFragment$2(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void doRun() {
        // It passes the last index, count minus one, to the strip's b method, and skips an empty
        // list so that index never becomes -1.
        if (fragment.checkedPhotoAdapter.getItemCount() > 0) {
            fragment.mCheckedPhotosRV.b(fragment.checkedPhotoAdapter.getItemCount() - 1);
        }
    }
}
