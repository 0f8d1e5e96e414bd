/*
 * An element keeps its pose as a centre, a uniform scale and a rotation in degrees. matrix()
 * applies scale, then rotation, then translation, the same order draw uses on the canvas, so the
 * drawn frame and every hit test agree. contains maps a touch back through the inverse matrix into
 * content space, the button tests measure the distance to the mapped corners, and scaleAndRotateTo
 * derives scale and rotation from a dragged corner. Subclasses supply only the content size and
 * drawing.
 */
package com.velbeno.gifshow.widget.adv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velbeno.gifshow.util.DisplayUtils;

/**
 * One movable overlay of the ImageEditor: a content box placed by its centre, scale and rotation,
 * drawn with a frame and delete (top left), copy (top right) and scale (bottom right) buttons
 * while selected.
 */
public abstract class EditorElement implements Cloneable {
    /**
     * The drawn buttons use this radius, while button hit tests accept 1.5 times it.
     */
    static final float BUTTON_RADIUS = DisplayUtils.dip2px(12.0F);
    public boolean selected;
    protected boolean enabled = true;
    protected float centerX;
    protected float centerY;
    protected float scale = 1.0F;
    protected float rotation;
    protected Rect bounds;

    protected EditorElement(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    /** Draws the content centred on (0, 0), unscaled and unrotated. */
    protected abstract void drawContent(Canvas canvas);

    public void setBounds(Rect rect) {
        this.bounds = rect;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        // Canvas transforms apply to drawn points in reverse order, so content is scaled, then
        // rotated, then moved to the centre, matching matrix().
        canvas.scale(scale, scale);
        drawContent(canvas);
        canvas.restore();
        // The frame and buttons are drawn after restore, in view coordinates from corners(), so
        // stroke width and button size do not grow with the element's scale.
        if (selected && enabled) {
            float[] p = corners();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DisplayUtils.dip2px(1.0F));
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // Red marks corner 0 (delete), blue corner 1 (copy) and green corner 2 (scale); the
            // bottom left corner has no button.
            canvas.drawCircle(p[0], p[1], BUTTON_RADIUS, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[2], p[3], BUTTON_RADIUS, paint);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(p[4], p[5], BUTTON_RADIUS, paint);
        }
    }

    private Matrix matrix() {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postRotate(rotation);
        m.postTranslate(centerX, centerY);
        return m;
    }

    /** Top left, top right, bottom right, bottom left, in view coordinates. */
    final float[] corners() {
        float w = getContentWidth() / 2, h = getContentHeight() / 2;
        float[] p = {-w, -h, w, -h, w, h, -w, h};
        matrix().mapPoints(p);
        return p;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A scale of zero makes the matrix singular, and then nothing counts as inside.
        if (!matrix().invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Example: for content 200 by 100, a touch that maps to (90, -40) is inside, since 90 <=
        // 100 and 40 <= 50.
        return Math.abs(p[0]) <= getContentWidth() / 2 && Math.abs(p[1]) <= getContentHeight() / 2;
    }

    private boolean near(int corner, float x, float y) {
        float[] p = corners();
        // A disabled element reports no button hits; at density 3 the 12dp radius is 36 px, so a
        // touch within 54 px of the corner counts.
        return enabled && Math.hypot(x - p[2 * corner], y - p[2 * corner + 1]) <= BUTTON_RADIUS * 1.5F;
    }

    public boolean isOnDeleteButton(float x, float y) {
        return near(0, x, y);
    }

    public boolean isOnCopyButton(float x, float y) {
        return near(1, x, y);
    }

    public boolean isOnScaleButton(float x, float y) {
        return near(2, x, y);
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    /** Puts the scale button's corner at (x, y), turning and scaling about the centre. */
    public void scaleAndRotateTo(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        float w = getContentWidth() / 2, h = getContentHeight() / 2;
        double half = Math.hypot(w, h);
        // A drag closer to the centre than one button radius is ignored, which keeps the scale
        // from collapsing towards zero; a zero size content is also skipped.
        if (half <= 0 || Math.hypot(dx, dy) < BUTTON_RADIUS) {
            return;
        }
        // Example: content 200 by 100 has a half diagonal of about 111.8; dragging to 200 right
        // and 100 below the centre gives a distance of 223.6, so scale becomes 2 and rotation 0.
        scale = (float) (Math.hypot(dx, dy) / half);
        // The corner's own angle in content space is subtracted, so dragging along the unrotated
        // corner direction yields a rotation of zero.
        rotation = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(h, w));
    }

    public RectF getDisplayBounds() {
        float[] p = corners();
        // The axis-aligned box around the four mapped corners; once rotated it is larger than the
        // content itself.
        RectF r = new RectF(p[0], p[1], p[0], p[1]);
        for (int i = 1; i < 4; i++) {
            r.union(p[2 * i], p[2 * i + 1]);
        }
        return r;
    }

    public EditorElement copy() {
        try {
            // This class implements Cloneable, so Object.clone does not throw here and the catch
            // only turns the checked exception into an error.
            return (EditorElement) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
