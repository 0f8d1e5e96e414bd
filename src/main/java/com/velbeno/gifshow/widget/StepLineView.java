package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress line of a step-by-step form: one segment per step, those up to the current step
 * filled.
 */
public class StepLineView extends View {
    private final Paint donePaint = new Paint();
    private final Paint todoPaint = new Paint();
    private int maxStepCount = 1;
    private int stepIndex;

    public StepLineView(Context context) {
        this(context, null);
    }

    public StepLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(0xFFFF5000);
        todoPaint.setColor(0xFFE0E0E0);
    }

    public void setMaxStepCount(int maxStepCount) {
        this.maxStepCount = Math.max(1, maxStepCount);
        invalidate();
    }

    /** Steps count from 1; the segments up to this one are filled. */
    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
        invalidate();
    }

    /** A line: its segments fill the height, so wrap_content takes a line's height (4dp), not all the room left. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(4 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (float) getWidth() / maxStepCount;
        for (int i = 0; i < maxStepCount; i++) {
            canvas.drawRect(i * width + 1, 0, (i + 1) * width - 1, getHeight(), i < stepIndex ? donePaint : todoPaint);
        }
    }
}
