/*
 * Fits a TextView's text into its bounds by changing the text size. Its TextView owner forwards
 * onSizeChanged, onLayout and setLineSpacing calls to it. Styled attributes decide whether it is
 * enabled, whether it fits by height, and the minimum size (10 dp by default); the maximum is the
 * size the view had at construction. The dirty flag makes the next onLayout resize even when the
 * bounds did not change.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.utility.UiUtils;

public final class TextSizeAdjuster {
    int minHeight;
    int minWidth;
    private final boolean adjustWithHeight;
    private AutoSizeConfig config;
    /**
     * Set by any change that needs a new fit and cleared only after a size is applied, so an early
     * return in resizeText leaves it set for the next layout.
     */
    private boolean dirty = false;
    boolean enabled;
    private float lineSpacingExtra = 0.0f;
    private float lineSpacingMultiplier = 1.0f;
    private float originalTextSize;
    private TextView textView;

    public TextSizeAdjuster(TextView textView, Context context, AttributeSet attrs) {
        this.config = new AutoSizeConfig();
        this.textView = textView;
        this.originalTextSize = textView.getTextSize();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SizeAdjustableTextView);
        this.enabled = a.getBoolean(R.styleable.SizeAdjustableTextView_textSizeAdjustable, false);
        this.adjustWithHeight = a.getBoolean(R.styleable.SizeAdjustableTextView_textSizeAdjustWithHeight, false);
        this.config.minTextSize = a.getDimensionPixelSize(R.styleable.SizeAdjustableTextView_minTextSize, UiUtils.dpToPx(context, 10.0f));
        this.config.maxTextSize = this.originalTextSize;
        a.recycle();
    }

    /**
     * Requests a layout so onLayout runs with dirty set and resizes even if the bounds stay the
     * same.
     */
    public final void requestResize() {
        this.dirty = true;
        this.textView.requestLayout();
    }

    /**
     * Only resets the size and marks dirty; the fit is redone on the next layout.
     */
    public final void restoreOriginalSize() {
        if (this.enabled) {
            this.textView.setTextSize(0, this.originalTextSize);
            this.dirty = true;
        }
    }

    public final void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        // Unchanged bounds do nothing; otherwise the full view size is used, padding included.
        if (!(width == oldwidth && height == oldheight)) {
            this.dirty = true;
            if (this.enabled) {
                resizeText(width, height);
            }
        }
    }

    public final void setLineSpacing(float add, float mult) {
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
        this.config.spacingMultiplier = this.lineSpacingMultiplier;
        this.config.spacingExtra = this.lineSpacingExtra;
    }

    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.enabled && (changed || this.dirty)) {
            // Width is at least minWidth before padding is removed; compound padding, which
            // already includes plain padding, is subtracted on each axis.
            resizeText(Math.max(right - left, this.minWidth) - this.textView.getCompoundPaddingLeft() - this.textView.getCompoundPaddingRight(), ((bottom - top) - this.textView.getCompoundPaddingBottom()) - this.textView.getCompoundPaddingTop());
        }
    }

    private void resizeText(int width, int height) {
        float textSize;
        CharSequence text = this.textView.getText();
        // Empty text, a non-positive width or height, or a zero starting size leave the current
        // size as is.
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || this.originalTextSize == 0.0f) {
            return;
        }
        if (this.adjustWithHeight) {
            AutoSizeConfig autoSizeConfig = this.config;
            TextPaint textPaint = this.textView.getPaint();
            if (width > 0) {
                TextPaint textPaint2 = new TextPaint(textPaint);
                // Starts from the maximum and shrinks until the laid-out text height fits.
                // Example: with max 40 px and min 20 px, if the text first fits at 34 px, sizes 40
                // down to 34 are tried and 34 is used.
                textSize = autoSizeConfig.maxTextSize > 0.0f ? autoSizeConfig.maxTextSize : textPaint2.getTextSize();
                // 逐步缩小字号, 直到文字高度不超过可用高度或已到最小字号
                while (true) {
                    textPaint2.setTextSize(textSize);
                    if (new StaticLayout(text, textPaint2, width, Layout.Alignment.ALIGN_NORMAL, autoSizeConfig.spacingMultiplier, autoSizeConfig.spacingExtra, true).getHeight() <= height
                            || !(textSize > autoSizeConfig.minTextSize)) {
                        break;
                    }
                    // Steps down 1 px but never below the minimum. Example: at 21 with a minimum
                    // of 20.5 the next try is 20.5, after which the loop stops even if the text
                    // still overflows.
                    textSize = Math.max(textSize - 1.0f, autoSizeConfig.minTextSize);
                }
            } else {
                textSize = textPaint.getTextSize();
            }
        } else {
            // Without height fitting, the size comes from AutoSizeConfig.getFitTextSize for this
            // width.
            textSize = this.config.getFitTextSize(this.textView.getPaint(), width, text);
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels.
        this.textView.setTextSize(0, textSize);
        setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);
        this.dirty = false;
    }
}
