package com.velbeno.gifshow.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A picture that fades into a blurred, darkened copy of itself: layer 0 is the picture, layer 1
 * its blurred copy (blurred) and layer 2 (id 2) a dark colour over it; setFade(0..1) shows the
 * blurred and dark layers from none to full.
 */
public class FadeBlurDrawable extends LayerDrawable {
    public final Bitmap blurred;

    public FadeBlurDrawable(Resources resources, Bitmap bitmap) {
        this(resources, bitmap, blur(bitmap));
    }

    private FadeBlurDrawable(Resources resources, Bitmap bitmap, Bitmap blurred) {
        super(new Drawable[]{new BitmapDrawable(resources, bitmap), new BitmapDrawable(resources, blurred), new ColorDrawable(0x66000000)});
        this.blurred = blurred;
        setId(2, 2);
        setFade(0f);
    }

    public void setFade(float fade) {
        int alpha = (int) (Math.max(0f, Math.min(1f, fade)) * 255);
        getDrawable(1).setAlpha(alpha);
        getDrawable(2).setAlpha(alpha);
        invalidateSelf();
    }

    /** A soft copy: shrunk to an eighth and drawn back at full size with filtering. */
    static Bitmap blur(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
