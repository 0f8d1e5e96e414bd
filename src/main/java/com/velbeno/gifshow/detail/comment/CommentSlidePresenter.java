/*
 * On every bind, resets the row's HorizontalSlideView by calling reset(false), so a reused row
 * starts from the reset state rather than keeping the previous comment's slide.
 */
package com.velbeno.gifshow.detail.comment;

import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.HorizontalSlideView;

public final class CommentSlidePresenter extends RecyclerPresenter {
    @Override
    protected final void onBind(Object model, Object callerContext) {
        // This presenter requires the item view itself to be a HorizontalSlideView. Any other view
        // type throws a ClassCastException here.
        HorizontalSlideView horizontalSlideView = (HorizontalSlideView) this.itemView;
        horizontalSlideView.reset(false);
    }
}
