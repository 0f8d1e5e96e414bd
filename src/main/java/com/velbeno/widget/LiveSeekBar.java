package com.velbeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of the camera's filter and beauty panels: a SeekBar whose thumb is given as a
 * drawable resource.
 */
public class LiveSeekBar extends SeekBar {
    public LiveSeekBar(Context context) {
        super(context);
    }

    public LiveSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSeekBarThumb(int drawableResId) {
        setThumb(getResources().getDrawable(drawableResId));
    }
}
