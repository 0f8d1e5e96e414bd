package com.velbeno.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list that snaps its nearest item to the centre: the centred item is the selected one, reported
 * to mOnItemSelectedListener (when mCallbackEnabled) each time scrolling settles on another item.
 * mItemTransformer, when set, restyles each visible item by its distance from the centre.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public boolean mCallbackEnabled;
    public ItemTransformer mItemTransformer;
    public OnItemSelectedListener mOnItemSelectedListener;
    private RecyclerView mRecyclerView;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private int mSelectedPosition = -1;

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface ItemTransformer {
        /** fraction: the item's centre offset from the list's centre, in item sizes (0 = centred). */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /** Takes over recyclerView's layout and selects position once the items are laid out. */
    public void attach(RecyclerView recyclerView, final int position) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    select();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformChildren();
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(Math.max(position, 0));
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        View snap = mSnapHelper.findSnapView(GalleryLayoutManager.this);
                        if (snap != null) {
                            int[] d = mSnapHelper.calculateDistanceToFinalSnap(GalleryLayoutManager.this, snap);
                            mRecyclerView.scrollBy(d[0], d[1]);
                        }
                        transformChildren();
                        select();
                    }
                });
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
        // New items may centre one without any scroll (the city list after a province change).
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    select();
                }
            });
        }
    }

    /** Another list: its centred item is reported even at the position selected before. */
    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        mSelectedPosition = -1;
    }

    void select() {
        View snap = mSnapHelper.findSnapView(this);
        int position = snap == null ? -1 : getPosition(snap);
        if (position != RecyclerView.NO_POSITION && position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mCallbackEnabled && mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(position);
            }
        }
    }

    void transformChildren() {
        if (mItemTransformer == null) {
            return;
        }
        boolean vertical = getOrientation() == VERTICAL;
        float centre = (vertical ? getHeight() : getWidth()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = vertical ? child.getHeight() : child.getWidth();
            float childCentre = vertical ? (child.getTop() + child.getBottom()) / 2f : (child.getLeft() + child.getRight()) / 2f;
            mItemTransformer.transformItem(this, child, size == 0 ? 0 : (childCentre - centre) / size);
        }
    }
}
