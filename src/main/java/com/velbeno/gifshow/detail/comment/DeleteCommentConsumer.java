/*
 * Handles a successful delete started by CommentPresenter.deleteComment. It removes the comment
 * from the shared page list and adapter, redraws, and dismisses the progress dialog shown during
 * the request. It then logs event 7 on content 302 with the packet built before the request. Last,
 * it sets the photo's filter index one below the comment count and posts a DELETE CommentsEvent.
 */
package com.velbeno.gifshow.detail.comment;

import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogManager;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

final class DeleteCommentConsumer implements Consumer<Object> {
    private final CommentPresenter presenter;
    private final Comment comment;
    private final ProgressDialogFragment progressDialog;
    private final StatPackets.ContentPackage logPacket;

    @Override
    public final void accept(Object t) {
        presenter.listFragment.pageList.remove(comment);
        presenter.listFragment.adapter.remove(comment);
        presenter.listFragment.adapter.notifyDataSetChanged();
        progressDialog.dismiss();
        LogManager.ElementRequest commentRequest = new LogManager.ElementRequest(7, 302);
        if (presenter.expTagEnabled) {
            commentRequest.value = "exp_tag=" + presenter.detailInfo.meta.expTag + "$s";
        }
        commentRequest.params = logPacket;
        GifshowApplication.getLogManager().logElementEvent(commentRequest);
        // Uses meta.commentCount as read here, so 10 gives 9; AddCommentConsumer applies the
        // matching +1.
        presenter.detailInfo.setFilterIndex(presenter.detailInfo.meta.commentCount - 1);
        EventBus.getDefault().post(new CommentsEvent(presenter.detailInfo, CommentsEvent.Operation.DELETE));

    }

    DeleteCommentConsumer(CommentPresenter presenter,Comment comment,ProgressDialogFragment dialog,StatPackets.ContentPackage packet) {
        this.presenter = presenter;
        this.comment = comment;
        progressDialog = dialog;
        logPacket = packet;
    }
}
