/*
 * Wraps a DrawableCallback: the optional inner callback always sees the result first. Then a
 * non-null drawable is set on the ImageView inside a FadeDrawable with a 300 ms transition, while
 * a null result leaves the view's current image unchanged.
 */
package com.velbeno.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.drawable.FadeDrawable;

public final class ImageViewCallback implements DrawableCallback {
    final DrawableCallback callback;
    final ImageView imageView;

    public ImageViewCallback(DrawableCallback callback, ImageView imageView) {
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public final void onDrawable(Drawable drawable) {
        if (this.callback != null) {
            this.callback.onDrawable(drawable);
        }
        if (drawable != null) {
            FadeDrawable fadeDrawable = new FadeDrawable(new Drawable[]{drawable});
            fadeDrawable.setTransitionDuration(300);
            this.imageView.setImageDrawable(fadeDrawable);
        }
    }
}
