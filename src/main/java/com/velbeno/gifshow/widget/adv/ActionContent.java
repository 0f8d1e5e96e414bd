package com.velbeno.gifshow.widget.adv;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * What a text or decoration action shows over the video while it is edited: content of its
 * intrinsic size, placed by its centre, scale and rotation in editor-view pixels. assetId ties it
 * to the project's sub asset.
 */
public abstract class ActionContent extends Drawable {
    public long assetId;
    public float centerX;
    public float centerY;
    public float scale = 1f;
    public float rotation;
    protected final Resources res;
    private int alpha = 255;

    protected ActionContent(long assetId, Resources res, StickerConfig config) {
        this.assetId = assetId;
        this.res = res;
        if (config != null) {
            this.centerX = config.centerX;
            this.centerY = config.centerY;
            this.scale = config.scale;
            this.rotation = config.rotation;
        }
    }

    /** Draws the content with its top left at (0, 0), at intrinsic size. */
    protected abstract void drawContent(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        canvas.translate(-getIntrinsicWidth() / 2f, -getIntrinsicHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /** Whether the view point (x, y) falls on the placed content. */
    public boolean contains(float x, float y) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-centerX, -centerY);
        matrix.postRotate(-rotation);
        matrix.postScale(1f / scale, 1f / scale);
        float[] point = {x, y};
        matrix.mapPoints(point);
        return Math.abs(point[0]) <= getIntrinsicWidth() / 2f && Math.abs(point[1]) <= getIntrinsicHeight() / 2f;
    }

    /** The axis-aligned box the placed content covers, in view pixels. */
    public RectF getDisplayBounds() {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        RectF box = new RectF(-getIntrinsicWidth() / 2f, -getIntrinsicHeight() / 2f,
                getIntrinsicWidth() / 2f, getIntrinsicHeight() / 2f);
        matrix.mapRect(box);
        return box;
    }

    /** True when the content changed since its bitmap was last rendered. */
    public boolean needsRedraw() {
        return false;
    }

    /** The content at intrinsic size, unplaced, as the sub asset's picture. */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getIntrinsicWidth()), Math.max(1, getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
