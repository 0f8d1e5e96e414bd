package com.velbeno.gifshow.v3.editor.cover;

import android.graphics.Bitmap;

/**
 * A cover picker: where along the video or the photos the cover was picked (0 to 1), the text
 * laid over it, and the cover as it will be saved.
 */
public interface ProgressProvider {
    double getProgress();

    String getCoverExtra();

    Bitmap getCoverBitmap();
}
