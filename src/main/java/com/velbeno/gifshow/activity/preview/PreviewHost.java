package com.velbeno.gifshow.activity.preview;

import android.graphics.Bitmap;

/**
 * A screen that previews an edit: the picture it shows now, and whether it edits photos.
 */
public interface PreviewHost {
    Bitmap getPreviewBitmap();

    boolean isPhotoMode();
}
