/*
 * Handles a successful add-comment response for a Comment that CommentPresenter.submitComment has
 * already placed at the top of the list. It writes the server's id and content into that same
 * object and clears its status. It then redraws the adapter and logs the success. Finally it sets
 * the photo's filter index one past the current comment count and posts an ADD CommentsEvent on
 * the default EventBus.
 */
package com.velbeno.gifshow.detail.comment;

import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.model.response.AddCommentResponse;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

final class AddCommentConsumer implements Consumer<AddCommentResponse> {
    private final CommentPresenter presenter;
    private final Comment comment;
    private final boolean expTag;
    private final String source;

    @Override
    public final void accept(AddCommentResponse r) {
        comment.commentId = r.mId;
        comment.content = r.mContent;
        // Status 0 replaces the 1 set in submitComment, so showCommentOptions no longer treats the
        // row as in flight.
        comment.status = 0;
        presenter.listFragment.adapter.notifyDataSetChanged();
        // submitComment builds this consumer from its anonymous flag and replyId, so expTag and
        // source go back to logComment in those slots; event 7 here pairs with event 1 logged
        // before the request.
        presenter.logComment(comment, expTag, source, 7, 300, null);
        presenter.detailInfo.setFilterIndex(presenter.detailInfo.meta.commentCount + 1);
        EventBus.getDefault().post(new CommentsEvent(presenter.detailInfo, CommentsEvent.Operation.ADD));
    }

    AddCommentConsumer(CommentPresenter presenter,Comment comment,boolean expTag,String source) {
        this.presenter = presenter;
        this.comment = comment;
        this.expTag = expTag;
        this.source = source;
    }
}
