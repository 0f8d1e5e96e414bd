/*
 * Resend action for the dialog shown on a failed comment. A click, whichever button, resubmits the
 * same Comment object as non-anonymous, with its own commentId as replyId.
 */
package com.velbeno.gifshow.detail.comment;

import android.content.DialogInterface;

import com.velbeno.gifshow.entity.Comment;

final class ReplyClickListener implements DialogInterface.OnClickListener {
    private final CommentPresenter presenter;
    private final Comment comment;

    public final void onClick(DialogInterface dialog, int which) {
        presenter.submitComment(comment, false, comment.commentId);
    }

    ReplyClickListener(CommentPresenter presenter1,final Comment comment) {
        presenter = presenter1;
        this.comment = comment;
    }
}
