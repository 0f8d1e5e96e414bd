package com.velbeno.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll view over a header and a RecyclerView: the header scrolls away first, then the list
 * scrolls on (nested scrolling). With fixChildHeight the attached list is as tall as this view,
 * so it stays a scrolling list instead of laying out all its rows.
 */
public class RecyclerViewCompatScrollView extends NestedScrollView {
    private boolean fixChildHeight;
    protected RecyclerView recyclerView;

    public RecyclerViewCompatScrollView(Context context) {
        super(context);
    }

    public RecyclerViewCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewCompatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFixChildHeight(boolean fixChildHeight) {
        this.fixChildHeight = fixChildHeight;
        requestLayout();
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        requestLayout();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (fixChildHeight && recyclerView != null && height > 0) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                recyclerView.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private final List<OnScrollChangeListener> scrollListeners = new ArrayList<>();

    /** Each detail presenter that follows the scroll adds its own listener, beside the one set one. */
    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangeListener listener : scrollListeners) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
