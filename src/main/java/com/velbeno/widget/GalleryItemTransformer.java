package com.velbeno.widget;

import android.view.View;

/** Shrinks and fades a gallery item the farther it is from the centre; the centred item is full size. */
public class GalleryItemTransformer implements GalleryLayoutManager.ItemTransformer {
    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float distance = Math.min(Math.abs(fraction), 2f);
        item.setScaleX(1f - 0.15f * distance);
        item.setScaleY(1f - 0.15f * distance);
        item.setAlpha(1f - 0.3f * distance);
    }
}
