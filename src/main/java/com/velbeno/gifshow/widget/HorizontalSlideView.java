package com.velbeno.gifshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A list row whose content slides left to show the action buttons laid out after it (its one
 * child holds both). Let go past offsetDelta of the buttons' width it snaps open, otherwise
 * closed; a list keeps one row open by closing the last one when another starts to slide.
 */
public class HorizontalSlideView extends HorizontalScrollView {
    public boolean opened;
    private float offsetDelta = 0.5f;
    private boolean sliding;
    private OnSlideListener onSlideListener;

    /** Told when a row starts to slide. */
    public interface OnSlideListener {
        void onSlide(HorizontalSlideView view);
    }

    /** Told when the open row should close. */
    public interface OnSlideResetListener {
        void onSlideReset();
    }

    /** Told when an action of an open row has run, so the row can close. */
    public interface SlideCallback {
        void onSlideDone();
    }

    public HorizontalSlideView(Context context) {
        this(context, null);
    }

    public HorizontalSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    /** The share of the buttons' width past which a let-go row opens. */
    public void setOffsetDelta(float offsetDelta) {
        this.offsetDelta = offsetDelta;
    }

    private int actionsWidth() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!sliding) {
                    sliding = true;
                    if (onSlideListener != null) {
                        onSlideListener.onSlide(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                super.onTouchEvent(event);
                if (getScrollX() > actionsWidth() * offsetDelta) {
                    open();
                } else {
                    close(true);
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void open() {
        opened = true;
        smoothScrollTo(actionsWidth(), 0);
    }

    /** Slides the row shut, at once when animate is false (a recycled row). */
    public void close(boolean animate) {
        opened = false;
        if (animate) {
            smoothScrollTo(0, 0);
        } else {
            scrollTo(0, 0);
        }
    }
}
