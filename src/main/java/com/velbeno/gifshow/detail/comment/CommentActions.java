/*
 * Comment operations a photo detail page can trigger: opening a comment's options, composing and
 * submitting, copying, deleting, reporting and blocking its author. CommentPresenter implements
 * them.
 */
package com.velbeno.gifshow.detail.comment;

import com.velbeno.gifshow.entity.Comment;

public interface CommentActions {
    void showCommentOptions(Comment comment);

    void sendComment(String text, String replyTo, String replyId, boolean anonymous);

    void submitComment(Comment comment, boolean anonymous, String replyId);

    void copyComment(Comment comment);

    void deleteComment(Comment comment);

    void reportComment(Comment comment);

    void blockUser(Comment comment);
}
