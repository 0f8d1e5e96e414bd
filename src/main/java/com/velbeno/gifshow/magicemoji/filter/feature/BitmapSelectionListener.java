package com.velbeno.gifshow.magicemoji.filter.feature;

import android.graphics.Bitmap;

import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;

import java.util.List;

/**
 * An effect that shows a picture the user picks, from its own list or from the gallery.
 */
public interface BitmapSelectionListener {
    void setSelectedImage(Bitmap bitmap, EmojiImageCallback callback);

    Bitmap getSelectedImage();

    boolean hasFaceImages();

    List<FootballGameController.EmojiItem> getFaceImages();
}
