/*
 * On a deferred run, opens the magic emoji panel when CameraFragment.isMagicEmojiResourceReady()
 * is true and otherwise shows the resource download dialog.
 */
package com.velbeno.gifshow.activity.record;

final class CameraFragment$12 implements Runnable {
    final CameraFragment fragment;

    CameraFragment$12(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (CameraFragment.isMagicEmojiResourceReady()) {
            this.fragment.showMagicEmojiPanel();
        } else {
            this.fragment.showResourceDownloadDialog();
        }
    }
}
