/*
 * A SeekBar that draws a drawable above its track at the x position of the current progress. The
 * drawable comes from the IndicatorSeekBar style attributes. The one-argument constructor skips
 * that step, so it draws nothing extra. onMeasure hides the view when the platform measure throws
 * NoSuchMethodError.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.kwai.mercury.R;

public class IndicatorSeekBar extends SeekBar {

    private Drawable indicatorDrawable;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the indicator drawable in R.styleable.IndicatorSeekBar.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        // An attribute that is not set yields null, so no indicator is drawn. A white
        // ColorDrawable is used only if reading throws.
        try {
            indicatorDrawable = a.getDrawable(0);
        } catch (Throwable e) {
            e.printStackTrace();
            // 没有设定指示器图像，颜色使用白色
            try {
                indicatorDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        a.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != indicatorDrawable) {
            // Saving and restoring the canvas keeps the translate from moving later drawing.
            canvas.save();
            indicatorDrawable.setBounds(0, 0, indicatorDrawable.getIntrinsicWidth(), indicatorDrawable
                .getIntrinsicHeight());
            // The drawable is centred on the progress point using integer math. For example, a
            // width of 400 at progress 25 of 100 gives 100, minus 10 for a 20px drawable, so it is
            // drawn at 90.
            canvas.translate(getWidth() * getProgress() / getMax() - indicatorDrawable.getIntrinsicWidth() / 2,
                getPaddingTop());
            indicatorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NoSuchMethodError ee) {
            setMeasuredDimension(0, 0);
            setVisibility(GONE);
        }
    }

}
