/*
 * onSizeChanged builds a horizontal gradient through the HUES colours across the width, and onDraw
 * fills the view with it. onTouchEvent maps the touch's x to a hue and reports that colour. The
 * shader is set only once a size is known, so before the first layout the paint fills with a plain
 * colour.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of hues from red round to red; touching or dragging along it picks the colour under
 * the finger.
 */
public class ColorPickerView extends View {
    /** Told of each colour picked. */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] HUES = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // positions is null, so the seven stops are spread evenly across the width.
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && listener != null) {
            // x becomes a fraction of the width clamped to 0..1. For example, x = 120 on a 360 px
            // view gives 1/3, which is hue 120, pure green, matching the gradient's third stop.
            float fraction = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
            listener.onColorChanged(Color.HSVToColor(new float[]{fraction * 360f, 1f, 1f}));
        }
        // Returning true for every event, even with no listener set, keeps the following move and
        // up events coming to this view.
        return true;
    }
}
