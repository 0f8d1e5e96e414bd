/*
 * Binds a comment row action that hands the comment to the listener's showCommentOptions and then
 * reports onSlideDone to the slide callback. The view's visibility follows
 * AppPreferences.isCmCpDisabled, which is read again on every bind, so a change to the preference
 * shows up the next time a row is bound.
 */
package com.velbeno.gifshow.detail.comment;

import android.view.View;

import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.HorizontalSlideView;

public final class CommentDeletePresenter extends RecyclerPresenter {
    CommentActions listener;
    HorizontalSlideView.SlideCallback slideCallback;

    @Override
    protected final void onBind(Object model, Object callerContext) {
        final Comment comment = (Comment) model;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A null listener or a null callback is skipped on its own. Neither check depends
                // on the other.
                if (CommentDeletePresenter.this.listener != null) {
                    CommentDeletePresenter.this.listener.showCommentOptions(comment);
                }
                if (CommentDeletePresenter.this.slideCallback != null) {
                    CommentDeletePresenter.this.slideCallback.onSlideDone();
                }
            }
        });
        // Visibility is set in both branches because a recycled view may still hold an earlier
        // state. While the preference is set, the view is GONE and takes no layout space, but its
        // click listener stays installed.
        if (AppPreferences.isCmCpDisabled()) {
            this.itemView.setVisibility(View.GONE);
        } else {
            this.itemView.setVisibility(View.VISIBLE);
        }
    }

    public CommentDeletePresenter(CommentActions listener, HorizontalSlideView.SlideCallback slideCallback) {
        this.listener = listener;
        this.slideCallback = slideCallback;
    }
}
