/*
 * Routes a tap on a comment row to the listener's reportComment for the bound comment and then
 * calls the slide callback's onSlideDone. Either collaborator may be null and is then skipped.
 */
package com.velbeno.gifshow.detail.comment;

import android.view.View;

import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.HorizontalSlideView;

public final class CommentReportPresenter extends RecyclerPresenter {
    CommentActions listener;
    HorizontalSlideView.SlideCallback slideCallback;

    @Override
    protected final void onBind(Object model, Object callerContext) {
        final Comment comment = (Comment) model;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The comment is captured as a final local at bind time. The listener always
                // receives the comment this row showed when it was tapped.
                if (CommentReportPresenter.this.listener != null) {
                    CommentReportPresenter.this.listener.reportComment(comment);
                }
                if (CommentReportPresenter.this.slideCallback != null) {
                    CommentReportPresenter.this.slideCallback.onSlideDone();
                }
            }
        });
    }

    public CommentReportPresenter(CommentActions listener, HorizontalSlideView.SlideCallback slideCallback) {
        this.listener = listener;
        this.slideCallback = slideCallback;
    }
}
