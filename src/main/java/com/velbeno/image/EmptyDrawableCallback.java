/*
 * A DrawableCallback that ignores the result, for callers that only need the load.
 */
package com.velbeno.image;

import android.graphics.drawable.Drawable;

public class EmptyDrawableCallback implements DrawableCallback {
    @Override
    public void onDrawable(Drawable drawable) {
    }
}
