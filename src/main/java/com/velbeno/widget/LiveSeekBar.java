package com.velbeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.velbeno.gifshow.record.seek.SeekBarChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The seek bar of the camera's filter and beauty panels: a SeekBar whose thumb is given as a
 * drawable resource. Unless a listener of its own is set, it posts each move as a
 * SeekBarChangeEvent, which the open panel (FilterFragment) takes.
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

    {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EventBus.getDefault().post(new SeekBarChangeEvent(progress, getMax(), fromUser, false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventBus.getDefault().post(new SeekBarChangeEvent(getProgress(), getMax(), true, true));
            }
        });
    }

    public void setSeekBarThumb(int drawableResId) {
        setThumb(getResources().getDrawable(drawableResId));
    }
}
