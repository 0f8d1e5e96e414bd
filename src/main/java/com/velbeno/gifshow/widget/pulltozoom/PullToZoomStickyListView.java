/*
 * Wraps a sticky-header list in a frame and sees every touch before the list does, so it can
 * stretch the picture in the list's first header when the list is pulled down from its very top.
 * The constructor builds the list, the header frame and the picture, and onFinishInflate moves
 * views from the layout into the header. A down at the top records the start point and the header
 * height. Each move scales the picture by the pull distance. Up or cancel resets the scale and, if
 * the pull went far enough, calls the listener. Every event still goes on to the list.
 */
package com.velbeno.gifshow.widget.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A sticky-header list whose first header holds a picture (the zoom view) under the header
 * content; pulling the list down at its top stretches the picture, and letting go past a
 * threshold tells the OnPullZoomListener (the profile reloads then).
 */
public class PullToZoomStickyListView extends FrameLayout {
    private final StickyListHeadersListView listView;
    private final FrameLayout headerView;
    private final ImageView zoomView;
    private OnPullZoomListener pullZoomListener;
    private int headerHeight;
    /**
     * -1 means no pull is in progress. It is set only when the down lands with the list at its
     * top, and cleared on up or cancel.
     */
    private float downY = -1;

    public PullToZoomStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listView = new StickyListHeadersListView(context);
        this.headerView = new FrameLayout(context);
        this.zoomView = new ImageView(context);
        this.zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.headerView.addView(this.zoomView, new LayoutParams(-1, -1));
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.listView.addHeaderView(this.headerView);
        addView(this.listView, new LayoutParams(-1, -1));
    }

    /** Views the layout nests in this one are the header's content, over the zoom view. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the list added in the constructor. Every later child came from the layout and
        // is moved, in order, into the header, where it stacks over the picture.
        while (getChildCount() > 1) {
            android.view.View content = getChildAt(1);
            removeViewAt(1);
            this.headerView.addView(content);
        }
    }

    public StickyListHeadersListView getPullRootView() {
        return this.listView;
    }

    public ViewGroup getHeaderView() {
        return this.headerView;
    }

    public ImageView getZoomView() {
        return this.zoomView;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.listView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.listView.setOnScrollListener(listener);
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        this.pullZoomListener = listener;
    }

    private boolean atTop() {
        return this.listView.getFirstVisiblePosition() == 0 && this.headerView.getTop() >= 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = atTop() ? event.getY() : -1;
                this.headerHeight = this.headerView.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.downY >= 0 && event.getY() > this.downY && this.headerHeight > 0) {
                    // A pull of half the header height adds 0.25 to the scale. With a 400 px
                    // header and a 200 px pull, scale = 1 + 200/400/2 = 1.25. Moving back above
                    // the start point leaves the last scale in place.
                    float scale = 1.0f + (event.getY() - this.downY) / this.headerHeight / 2;
                    this.zoomView.setScaleX(scale);
                    this.zoomView.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This reads the scale before the reset below. A scale of 1.15 equals a pull of
                // 0.3 header heights, which is 120 px on a 400 px header.
                boolean pulled = this.zoomView.getScaleY() > 1.15f;
                this.zoomView.setScaleX(1.0f);
                this.zoomView.setScaleY(1.0f);
                this.downY = -1;
                if (pulled && this.pullZoomListener != null) {
                    this.pullZoomListener.onPullZoom();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
