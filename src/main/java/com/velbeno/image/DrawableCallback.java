/*
 * Receives the result of an image load; callers here pass null on failure.
 */
package com.velbeno.image;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawable(Drawable drawable);
}
