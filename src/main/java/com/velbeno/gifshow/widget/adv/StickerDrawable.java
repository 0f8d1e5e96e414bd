/*
 * ActionContent whose size and drawing come only from the icon drawable; with no icon it reports
 * 0×0 and draws nothing. The Sticker model is kept alongside the icon but is not read when
 * drawing.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;

/** A decoration (sticker) action's content: the sticker's icon. */
public class StickerDrawable extends ActionContent {
    public Drawable icon;
    public Sticker sticker;

    public StickerDrawable(long assetId, Resources res, StickerConfig config, Drawable icon, Sticker sticker) {
        super(assetId, res, config);
        this.icon = icon;
        this.sticker = sticker;
    }

    @Override
    public int getIntrinsicWidth() {
        return icon != null ? icon.getIntrinsicWidth() : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return icon != null ? icon.getIntrinsicHeight() : 0;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (icon != null) {
            // The bounds are reset to the intrinsic size at the origin and the content's alpha is
            // passed on, on every draw, so the icon exactly fills the size reported above.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            icon.setAlpha(getAlpha());
            icon.draw(canvas);
        }
    }
}
