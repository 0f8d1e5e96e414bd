/*
 * Hands one bitmap and its emoji image callback to every BitmapFilter in the processor's current
 * filter group when run. Filters of other types are skipped. If the processor has no filter group,
 * nothing happens and the callback is never passed on.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import com.velbeno.gifshow.magicemoji.BitmapFilter;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;

final class BitmapCallbackTask implements Runnable {
    private final MagicFaceController processor;
    private final Bitmap bitmap;
    private final EmojiImageCallback callback;

    BitmapCallbackTask(final MagicFaceController processor, final Bitmap bitmap, final EmojiImageCallback callback) {
        this.processor = processor;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        final Bitmap bitmap = this.bitmap;
        final EmojiImageCallback emojiImageCallback = this.callback;
        // The group is read when the task runs, not when it is built, so the filters present at
        // run time are the ones that receive the bitmap.
        if (processor.filterGroup != null) {
            for (final GPUImageFilter filter : processor.filterGroup.filters) {
                if (filter instanceof BitmapFilter) {
                    ((BitmapFilter) filter).applyBitmap(bitmap, emojiImageCallback);
                }
            }
        }
    }
}
