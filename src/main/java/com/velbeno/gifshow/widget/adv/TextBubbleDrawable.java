/*
 * Wraps a TextElement placed at the origin. Each setText or update rebuilds that element from the
 * current text and bubble config and marks the content dirty. The intrinsic size is the element's
 * content size rounded up. needsRedraw reports dirty until getBitmap is next called, and getBitmap
 * clears the flag.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.velbeno.gifshow.widget.adv.model.TextBubbleConfig;

/**
 * A text action's content: the text laid out in its bubble (drawn as the ImageEditor's
 * TextElement draws it). A change of text or bubble marks the rendered bitmap stale.
 */
public class TextBubbleDrawable extends ActionContent {
    public String text;
    public TextBubbleConfig bubbleConfig;
    private final int viewWidth;
    private final int viewHeight;
    private TextElement element;
    private boolean dirty = true;

    public TextBubbleDrawable(long assetId, Resources res, int viewWidth, int viewHeight, StickerConfig config,
            String text, TextBubbleConfig bubbleConfig) {
        super(assetId, res, config);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.bubbleConfig = bubbleConfig;
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        // A fresh element is built each time, so update must assign bubbleConfig before calling
        // setText for the new style to take effect.
        element = new TextElement(res, viewWidth, viewHeight, 0, 0, text, bubbleConfig);
        dirty = true;
        invalidateSelf();
    }

    /** Takes another bubble style, keeping the given text. */
    public void update(Resources resources, TextBubbleConfig config, String text) {
        this.bubbleConfig = config;
        setText(text);
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounding up keeps fractional content from being cut off; a content width of 120.3 gives
        // 121 px.
        return (int) Math.ceil(element.getContentWidth());
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(element.getContentHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.save();
        // TextElement draws centred on (0,0), so the origin moves to the middle of the intrinsic
        // box; a 121×61 box shifts by 60.5 and 30.5.
        canvas.translate(getIntrinsicWidth() / 2f, getIntrinsicHeight() / 2f);
        element.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public boolean needsRedraw() {
        return dirty;
    }

    @Override
    public Bitmap getBitmap() {
        // Taking the bitmap counts as having redrawn, and the flag stays false until the next
        // setText or update.
        dirty = false;
        return super.getBitmap();
    }
}
