package com.velbeno.gifshow.activity.record;

import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.magicemoji.filter.InteractiveFilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Touch handler for the preview. A press (action 0, ACTION_DOWN) is forwarded to a magic-emoji
 * filter, then closes the open picker or the beautify panel.
 */
class PhotoMagicFaceViewController$8 implements View.OnTouchListener {
    final /* synthetic */ PhotoMagicFaceViewController this$0;

    PhotoMagicFaceViewController$8(PhotoMagicFaceViewController controller) {
        this.this$0 = controller;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (this.this$0.filterController == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GPUImageFilter filter = this.this$0.filterController.getGpuImageFilter();
            if (filter != null && (filter instanceof InteractiveFilter)) {
                ((InteractiveFilter) filter).onClick();
            }
        }
        // The picker is checked before the beautify panel. A press that closes either one is
        // consumed; all other touches pass through.
        if (this.this$0.magicEmojiFragment != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.this$0.hideMagicEmojiFragment();
            return true;
        } else if (!this.this$0.isBeautifyFragmentShown() || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            this.this$0.hideBeautifyFragment2();
            return true;
        }
    }
}
