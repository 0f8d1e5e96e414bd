/*
 * A TextView that hands every size, layout, text and line-spacing change to a TextSizeAdjuster
 * made from its own attributes, which does the fitting. The adjuster is built only after the
 * TextView constructor returns, so callbacks that the superclass may fire during construction must
 * check it for null. A text change first calls restoreOriginalSize and then requestResize on the
 * adjuster.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose text shrinks to fit it (TextSizeAdjuster; attributes textSizeAdjustable, textSizeAdjustWithHeight, minTextSize). */
public class SizeAdjustableTextView extends TextView {
    /**
     * Made once per view from the same attributes the view was inflated with.
     */
    private final TextSizeAdjuster adjuster;

    public SizeAdjustableTextView(Context context) {
        this(context, null);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adjuster = new TextSizeAdjuster(this, context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // the TextView constructor sets the text before the adjuster is made
        if (adjuster != null) {
            // Called before requestResize, so the adjuster is reset before it fits the new text.
            adjuster.restoreOriginalSize();
            adjuster.requestResize();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // No null check, because size changes come from layout, which happens only after
        // construction.
        adjuster.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the TextView has laid itself out, so the adjuster sees the final bounds.
        adjuster.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Guarded because this override can run during the superclass constructor, before adjuster
        // is assigned.
        if (adjuster != null) {
            adjuster.setLineSpacing(add, mult);
        }
    }
}
