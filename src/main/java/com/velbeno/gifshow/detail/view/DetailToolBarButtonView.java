/*
 * Image view that cross-fades between two drawables drawn over each other at the same centered
 * bounds. The top drawable comes from the image the view holds when constructed, and the bottom
 * one is loaded later by resource id. setProgress sets the top's opacity and gives the bottom the
 * rest, then invalidates so draw repaints both. Until both drawables exist, draw falls back to
 * normal image view drawing. Loading a bottom resource resets progress to 0, so only the bottom
 * image shows.
 */
package com.velbeno.gifshow.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DetailToolBarButtonView extends AppCompatImageView {
    public Drawable bottomDrawable;
    /**
     * Set only by setProgress, as 1 minus progress; it starts at 0 while progress starts at 1, so
     * by default the top drawable is fully opaque and the bottom one is invisible.
     */
    private float bottomAlpha;
    private Drawable topDrawable;
    private float progress;

    public DetailToolBarButtonView(Context context) {
        super(context);
        // Progress is set before init, so a view that never receives a bottom drawable keeps its
        // top image fully opaque.
        progress = 1F;
        init();
    }

    public DetailToolBarButtonView(Context context, AttributeSet attrset) {
        super(context, attrset);
        progress = 1F;
        init();
    }

    public DetailToolBarButtonView(Context context, AttributeSet attrset, int i) {
        super(context, attrset, i);
        progress = 1F;
        init();
    }

    public void setBottomResourceId(int i) {
        Drawable drawable = getResources().getDrawable(i);
        bottomDrawable = drawable;
        if (drawable.getConstantState() != null) {
            bottomDrawable = drawable.getConstantState().newDrawable();
        }
        setProgress(0.0F);
    }

    public void setProgress(float f) {
        progress = f;
        // Example: f = 0.3 gives the top alpha (int)(255 * 0.3) = 76 and the bottom alpha
        // (int)(255 * 0.7) = 178 in draw.
        bottomAlpha = 1.0F - f;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bottomDrawable != null && topDrawable != null) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            // Both drawables are sized from the bottom drawable's intrinsic size and centered by
            // splitting the slack between the view and that size. Example: a 48x48 view with a
            // 24x24 drawable gives bounds 12,12,36,36; a width of 49 gives j = 25 and j / 2 = 12,
            // so the drawable spans 12..37.
            int i = getHeight() - bottomDrawable.getIntrinsicHeight();
            int j = getWidth() - bottomDrawable.getIntrinsicWidth();
            topDrawable.setAlpha((int)(255F * progress));
            // A state list drawable is given the view's current drawable state so that its pressed
            // or selected variant is the one painted.
            if (topDrawable instanceof StateListDrawable)
                topDrawable.setState(getDrawableState());
            topDrawable.setBounds(j / 2, i / 2, getWidth() - j / 2, getHeight() - i / 2);
            topDrawable.draw(canvas);
            bottomDrawable.setAlpha((int)(255F * bottomAlpha));
            if (bottomDrawable instanceof StateListDrawable)
                bottomDrawable.setState(getDrawableState());
            bottomDrawable.setBounds(j / 2, i / 2, getWidth() - j / 2, getHeight() - i / 2);
            // The bottom drawable is painted after the top one, so it sits on top at the opacity
            // set by bottomAlpha.
            bottomDrawable.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    private void init() {
        // getDrawable holds whatever image the superclass constructor set, possibly none. When a
        // constant state exists, the view draws its own new instance.
        topDrawable = getDrawable();
        if (getDrawable() != null && getDrawable().getConstantState() != null)
            topDrawable = getDrawable().getConstantState().newDrawable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // draw leaves each drawable's alpha at its cross-fade value; this restores both to fully
        // opaque once the view leaves its window.
        if (bottomDrawable != null)
            bottomDrawable.setAlpha(255);
        if (topDrawable != null)
            topDrawable.setAlpha(255);
    }
}
