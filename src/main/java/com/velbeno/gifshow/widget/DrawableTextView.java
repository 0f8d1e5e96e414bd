/*
 * setLeftDrawable reads the current compound drawables and loads the new one. It gives the new
 * drawable its intrinsic bounds, then sets it back with the top, right and bottom drawables
 * unchanged.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose left drawable can be set by resource id, keeping the other compound drawables.
 */
public class DrawableTextView extends TextView {
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftDrawable(int resId) {
        Drawable[] drawables = getCompoundDrawables();
        // resId 0 clears the left drawable instead of loading a resource.
        Drawable left = resId == 0 ? null : getContext().getResources().getDrawable(resId);
        if (left != null) {
            // setCompoundDrawables uses each drawable's existing bounds, unlike the
            // WithIntrinsicBounds variant, so the bounds must be set here.
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }
}
