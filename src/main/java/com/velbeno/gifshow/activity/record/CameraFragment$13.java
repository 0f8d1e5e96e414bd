/*
 * Lets a touch close the magic emoji view while it is showing.
 */
package com.velbeno.gifshow.activity.record;

import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.plugin.magicemoji.MagicEmojiPaintHandler;

final class CameraFragment$13 implements View.OnTouchListener {
    final CameraFragment fragment;

    CameraFragment$13(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        if (this.fragment.isMagicEmojiShowing()) {
            // A face whose mVersion is 10 leaves every touch unhandled; for others only
            // ACTION_DOWN (action 0) calls completeMagicEmoji and consumes the event, while moves
            // and ups return false and pass on.
            if (this.fragment.magicFace != null && this.fragment.magicFace.mVersion == 10) {
                MagicEmojiPaintHandler paintHandler = this.fragment.magicEmojiPaintHandler;
            } else if (motionEvent.getAction() == 0) {
                this.fragment.completeMagicEmoji();
                handled = true;
            }
        }
        return handled;
    }
}
