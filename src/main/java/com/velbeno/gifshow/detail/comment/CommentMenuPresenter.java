/*
 * Drives the main tap and long-press handling of a comment row. A tap asks the listener to show
 * options and then ends the slide. A long press copies a normal comment right away, but for a
 * comment with status 2 it opens a two-item dialog offering copy or resubmission.
 */
package com.velbeno.gifshow.detail.comment;

import android.content.DialogInterface;
import android.view.View;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.widget.HorizontalSlideView;

public final class CommentMenuPresenter extends RecyclerPresenter {
    CommentActions listener;
    HorizontalSlideView.SlideCallback slideCallback;

    @Override
    protected final void onBind(Object model, Object callerContext) {
        final Comment comment = (Comment) model;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (CommentMenuPresenter.this.listener != null) {
                    CommentMenuPresenter.this.listener.showCommentOptions(comment);
                }
                if (CommentMenuPresenter.this.slideCallback != null) {
                    CommentMenuPresenter.this.slideCallback.onSlideDone();
                }
            }
        });
        // The long-press handler reads comment.status when the press happens, not when the row is
        // bound. Because the comment object is shared, a status change after binding is picked up.
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // Any status other than 2 copies the comment directly with no dialog. This covers
                // status 1 as well.
                if (comment.status != 2) {
                    if (CommentMenuPresenter.this.listener != null) {
                        CommentMenuPresenter.this.listener.copyComment(comment);
                    }
                } else {
                    // A failed comment offers copying or sending it again.
                    int[] iArr = new int[]{R.string.copy, R.string.page_reload_comment};
                    // The handler compares i with the string resource ids from iArr rather than
                    // with list positions. Any other value does nothing.
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            if (i == R.string.copy) {
                                if (CommentMenuPresenter.this.listener != null) {
                                    CommentMenuPresenter.this.listener.copyComment(comment);
                                }
                            } else if (i == R.string.page_reload_comment && CommentMenuPresenter.this.listener != null) {
                                // Resubmission passes false and null to submitComment. It is
                                // skipped when the listener is null.
                                CommentMenuPresenter.this.listener.submitComment(comment, false, null);
                            }
                        }
                    };
                    DialogUtil.createOptionsDialog(iArr, CommentMenuPresenter.this.getActivity(), dialogListener);
                }
                // Returning true consumes the long press, so the tap handler is not also triggered
                // for the same gesture.
                return true;
            }
        });
    }

    public CommentMenuPresenter(CommentActions listener, HorizontalSlideView.SlideCallback slideCallback) {
        this.listener = listener;
        this.slideCallback = slideCallback;
    }
}
