package com.velbeno.gifshow.magicemoji;

import android.graphics.Bitmap;

import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;

/**
 * A filter that takes a picture the user chose (a face to swap in, a background ...).
 */
public interface BitmapFilter {
    void applyBitmap(Bitmap bitmap, EmojiImageCallback callback);
}
