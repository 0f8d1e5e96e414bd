/*
 * Touch handler for the preview area. On a press it forwards a click to the current GPU filter if
 * that filter is interactive, then closes whichever panel is open, and it consumes the touch only
 * when it closed one.
 */
package com.velbeno.gifshow.activity.record;

import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.magicemoji.filter.InteractiveFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

class PhotoMagicFaceViewController$8 implements View.OnTouchListener {
    final PhotoMagicFaceViewController controller;

    PhotoMagicFaceViewController$8(PhotoMagicFaceViewController controller) {
        this.controller = controller;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // With no filter controller, nothing is handled here, not even panel dismissal, and the
        // touch passes through.
        if (this.controller.filterController == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GPUImageFilter filter = this.controller.filterController.getGpuImageFilter();
            if (filter != null && (filter instanceof InteractiveFilter)) {
                ((InteractiveFilter) filter).onClick();
            }
        }
        // The emoji picker takes priority: if both panels are open, one press closes only the
        // picker.
        if (this.controller.magicEmojiFragment != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.controller.hideMagicEmojiFragment();
            return true;
        } else if (!this.controller.isBeautifyFragmentShown() || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            this.controller.hideBeautifyFragment();
            return true;
        }
    }
}
