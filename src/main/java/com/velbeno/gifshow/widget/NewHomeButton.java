/*
 * Wraps the platform long-click listener so that callers pass a callback that takes no arguments.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A button of the home screen (record, edit) that also answers a long press.
 */
public class NewHomeButton extends TextView {

    public interface OnLongClickListener {
        void onLongClick();
    }

    public NewHomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongClick(final OnLongClickListener listener) {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onLongClick();
                // Returning true marks the long press as handled, so no click follows it.
                return true;
            }
        });
    }
}
