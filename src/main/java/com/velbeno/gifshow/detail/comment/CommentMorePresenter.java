/*
 * Opens an options dialog for a comment on a row. The dialog appears only when the comment is not
 * in status 1 and its userId matches the current entity's id. It offers report, delete (drawn in
 * the red list color) and block, and each choice is routed to the matching listener method. The
 * slide callback's onSlideDone runs after every tap, whether or not the dialog was shown.
 */
package com.velbeno.gifshow.detail.comment;

import android.content.DialogInterface;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.widget.HorizontalSlideView;

import java.util.LinkedList;
import java.util.List;

public final class CommentMorePresenter extends RecyclerPresenter {
    CommentActions listener;
    HorizontalSlideView.SlideCallback slideCallback;

    @Override
    protected final void onBind(Object model, Object callerContext) {
        final Comment comment = (Comment) model;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The short-circuit order matters: a null comment is rejected before its fields
                // are read. Status 1 and a userId that differs from
                // GifshowApplication.entityInfo's id also skip the dialog.
                if (comment != null && comment.status != 1 && comment.userId.equals(GifshowApplication.entityInfo.getId())) {
                    // The items keep their insertion order, so the dialog lists report, delete and
                    // block in that order.
                    List<OptionDialogBuilder.OptionItem> linkedList = new LinkedList<>();
                    linkedList.add(new OptionDialogBuilder.OptionItem(R.string.report));
                    linkedList.add(new OptionDialogBuilder.OptionItem(R.string.delete, R.color.list_item_red));
                    linkedList.add(new OptionDialogBuilder.OptionItem(R.string.block_user));
                    // The clicked value is matched against the string resource ids used as item
                    // tags. The dispatch does nothing if the listener is null or if the value
                    // matches none of them.
                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            if (CommentMorePresenter.this.listener != null) {
                                if (i == R.string.report) {
                                    CommentMorePresenter.this.listener.reportComment(comment);
                                } else if (i == R.string.delete) {
                                    CommentMorePresenter.this.listener.deleteComment(comment);
                                } else if (i == R.string.block_user) {
                                    CommentMorePresenter.this.listener.blockUser(comment);
                                }
                            }
                        }
                    };
                    // More than one item builds a dialog with the shared listener. Exactly one
                    // item skips the dialog and dispatches that item's tag directly with a null
                    // DialogInterface. With the three items added above, the dialog path is the
                    // one taken.
                    if (linkedList.size() > 1) {
                        OptionDialogBuilder optionDialogBuilder = new OptionDialogBuilder(CommentMorePresenter.this.getActivity()).addItems(linkedList);
                        optionDialogBuilder.itemClickListener = dialogListener;
                        optionDialogBuilder.create();
                    } else if (linkedList.size() == 1) {
                        dialogListener.onClick(null, linkedList.get(0).tag);
                    }
                }
                // This runs outside the ownership check, so the slide is closed even when no
                // dialog appears.
                if (CommentMorePresenter.this.slideCallback != null) {
                    CommentMorePresenter.this.slideCallback.onSlideDone();
                }
            }
        });
    }

    public CommentMorePresenter(CommentActions listener, HorizontalSlideView.SlideCallback slideCallback) {
        this.listener = listener;
        this.slideCallback = slideCallback;
    }
}
