package com.velbeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The app's seek bar (the filter panel's strength bar): a plain SeekBar.
 */
public class KwaiSeekBar extends SeekBar {
    public KwaiSeekBar(Context context) {
        super(context);
    }

    public KwaiSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
