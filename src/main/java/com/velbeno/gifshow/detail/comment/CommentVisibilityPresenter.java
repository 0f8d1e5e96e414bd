/*
 * Chooses which slide-action buttons a comment row shows, based on who the current entity is
 * relative to the comment. Each branch sets all five buttons explicitly, so a recycled row never
 * keeps an earlier comment's layout.
 */
package com.velbeno.gifshow.detail.comment;

import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public final class CommentVisibilityPresenter extends RecyclerPresenter {
    @Override
    protected final void onBind(Object model, Object callerContext) {
        Comment comment = (Comment) model;
        // The comment author, taken from comment.user, is checked first. TextUtils.equals treats
        // two null ids as equal. When they match, the center button joins the left and right
        // buttons, and the delete and right-only buttons are hidden.
        if (TextUtils.equals(comment.user.getId(), GifshowApplication.entityInfo.getId())) {
            findView(R.id.left_image_button).setVisibility(View.VISIBLE);
            findView(R.id.right_image_button).setVisibility(View.VISIBLE);
            findView(R.id.center_image_button).setVisibility(View.VISIBLE);
            findView(R.id.right_image_only_button).setVisibility(View.GONE);
            findView(R.id.delete_image_button).setVisibility(View.GONE);
        } else if (TextUtils.equals(comment.userId, GifshowApplication.entityInfo.getId())) {
            findView(R.id.left_image_button).setVisibility(View.VISIBLE);
            findView(R.id.right_image_button).setVisibility(View.VISIBLE);
            findView(R.id.center_image_button).setVisibility(View.GONE);
            findView(R.id.right_image_only_button).setVisibility(View.GONE);
            findView(R.id.delete_image_button).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.left_image_button).setVisibility(View.VISIBLE);
            findView(R.id.right_image_button).setVisibility(View.VISIBLE);
            findView(R.id.center_image_button).setVisibility(View.GONE);
            findView(R.id.right_image_only_button).setVisibility(View.VISIBLE);
            findView(R.id.delete_image_button).setVisibility(View.GONE);
        }
    }
}
