/*
 * A ListView whose height can be capped. onMeasure lowers the size in the height spec to maxHeight
 * when a cap is set and is smaller than what the parent offers, keeping the spec's mode. The cap
 * comes from a layout attribute in pixels or from setMaxHeight.
 */
package com.velbeno.gifshow.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import com.kwai.mercury.R;

public class ListViewMaxHeight extends ListView
{
    private int maxHeight;

    public ListViewMaxHeight(Context context)
    {
        this(context, null);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
        // Index 0 of R.styleable.ListViewMaxHeight, in pixels. The default of 0 means no cap.
        maxHeight = t.getDimensionPixelOffset(0, 0);
        t.recycle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListViewMaxHeight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // Reads the same cap attribute as the three-argument constructor.
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
        maxHeight = t.getDimensionPixelOffset(0, 0);
        t.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Example: with a cap of 400, an AT_MOST 900 spec becomes AT_MOST 400, an EXACTLY 300 spec
        // stays, and an UNSPECIFIED spec of size 0 stays too.
        if (maxHeight > 0 && maxHeight < h)
        {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight)
    {
        // A value of 0 or below removes the cap; requestLayout makes the new cap apply on the next
        // measure.
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
