/*
 * Frame layout that paints a solid strip, shadowHeight pixels tall, across its bottom edge on top
 * of its background. Each constructor runs initPaint to load the colour and turn drawing on, and
 * onDraw reads the public shadowHeight on every pass.
 */
package com.velbeno.gifshow.v3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kwai.mercury.R;
public class EditorContainer extends FrameLayout {
    public int shadowHeight;
    private Paint shadowPaint;

    public EditorContainer(Context context) {
        super(context);
        initPaint();
    }

    public EditorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public EditorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(getContext().getResources().getColor(R.color.editor_container_shadow));
        this.shadowPaint.setStyle(Paint.Style.FILL);
        // FrameLayout skips onDraw by default, so without this the strip would never appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative draws nothing. With a 500 px tall view and shadowHeight 20, the
        // rectangle spans y 480 to 500. Setting the field does not redraw the view; the new height
        // shows on the next draw.
        if (this.shadowHeight > 0) {
            canvas.drawRect(0.0f, getHeight() - this.shadowHeight, getWidth(), getHeight(), this.shadowPaint);
        }
    }
}
