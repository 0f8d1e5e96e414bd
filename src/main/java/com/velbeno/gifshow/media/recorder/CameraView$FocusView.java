/*
 * Overlay that marks a focus area for 2 seconds. setArea stores the rectangle, redraws, and posts
 * this view as a Runnable that clears the area and redraws again. onDraw paints the supplied
 * drawable stretched to the area, or a 2-pixel stroked rectangle when no drawable is set.
 */
package com.velbeno.gifshow.media.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CameraView$FocusView extends View implements Runnable {
    private Rect area;
    private Drawable drawable;
    private Paint paint;

    public CameraView$FocusView(Context context) {
        super(context);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * removeCallbacks cancels any pending clear, so each new area gets a full 2 seconds; null
     * hides the marker at once without scheduling.
     */
    public void setArea(Rect rect) {
        this.area = rect;
        invalidate();
        removeCallbacks(this);
        if (this.area != null) {
            postDelayed(this, 2000L);
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.area != null) {
            this.area = null;
            invalidate();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.area != null) {
            if (this.paint == null) {
                // The paint is created on the first draw that has an area, then reused.
                this.paint = new Paint(2);
                this.paint.setColor(-16711681);
                this.paint.setStrokeWidth(2.0f);
                this.paint.setStyle(Paint.Style.STROKE);
            }
            if (this.drawable == null) {
                canvas.drawRect(this.area, this.paint);
            } else {
                this.drawable.setBounds(this.area);
                this.drawable.draw(canvas);
            }
        }
    }
}
