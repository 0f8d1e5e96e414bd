/*
 * Fills the hint line under a comment. The hint is either a loading text, an error text, or the
 * comment's creation time formatted by TimeFormatter, chosen by comment.status. For status 2 the
 * text is hidden and a retry view is shown instead.
 */
package com.velbeno.gifshow.detail.comment;

import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.utility.StringUtils;

public final class CommentHintPresenter extends RecyclerPresenter {
    /**
     * Both texts are resolved once per presenter from the application string resources and passed
     * through StringUtils.nullToEmpty. Each bind reuses them instead of looking them up again.
     */
    private CharSequence errorText = StringUtils.nullToEmpty(GifshowApplication.getInstance().getString(R.string.reload_comment_error));
    private CharSequence loadingText = StringUtils.nullToEmpty((CharSequence) GifshowApplication.getInstance().getString(R.string.reload_comment));

    @Override
    protected final void onBind(Object model, Object callerContext) {
        CharSequence format;
        Comment comment = (Comment) model;
        // Status 1 gives the loading text and status 2 gives the error text. Any other value, for
        // example 0, falls to the formatted comment.created time.
        switch (comment.status) {
            case 1:
                format = this.loadingText;
                break;
            case 2:
                format = this.errorText;
                break;
            default:
                format = TimeFormatter.format(this.itemView.getContext(), comment.created);
                break;
        }
        TextView textView = (TextView) findView(R.id.comment_hint);
        textView.setText(format);
        // Every view's visibility is set on both paths so that a recycled row never keeps the
        // retry or hidden-text state of an earlier comment. The divider is shown in every case.
        if (comment.status == 2) {
            findView(R.id.comment_retry).setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            findView(R.id.horizontal_divider).setVisibility(View.VISIBLE);
            return;
        }
        findView(R.id.comment_retry).setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        findView(R.id.horizontal_divider).setVisibility(View.VISIBLE);
    }
}
