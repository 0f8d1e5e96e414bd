/*
 * Handles the copy action on a comment row. A tap on the item view passes the bound comment to the
 * listener's copyComment and then calls the slide callback's onSlideDone. Either collaborator may
 * be null and is then skipped.
 */
package com.velbeno.gifshow.detail.comment;

import android.view.View;

import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.HorizontalSlideView;

public final class CommentCopyPresenter extends RecyclerPresenter {
    CommentActions listener;
    HorizontalSlideView.SlideCallback slideCallback;

    @Override
    protected final void onBind(Object model, Object callerContext) {
        final Comment comment = (Comment) model;
        // A new click listener is installed on each bind and replaces the old one, so a recycled
        // row always acts on the comment bound last.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (CommentCopyPresenter.this.listener != null) {
                    CommentCopyPresenter.this.listener.copyComment(comment);
                }
                // The slide callback runs after the action, and it runs even when no listener is
                // set.
                if (CommentCopyPresenter.this.slideCallback != null) {
                    CommentCopyPresenter.this.slideCallback.onSlideDone();
                }
            }
        });
    }

    public CommentCopyPresenter(CommentActions listener, HorizontalSlideView.SlideCallback slideCallback) {
        this.listener = listener;
        this.slideCallback = slideCallback;
    }
}
