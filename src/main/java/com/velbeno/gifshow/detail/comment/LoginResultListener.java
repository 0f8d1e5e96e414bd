/*
 * Resumes a reply that a missing login interrupted. CommentPresenter registers it with the login
 * flow, keeping the input result and the comment being replied to.
 */
package com.velbeno.gifshow.detail.comment;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.fragment.TextInputFragment;

final class LoginResultListener implements GifshowActivity.ActivityResultListener {
    private final TextInputFragment.InputResult result;
    private final Comment comment;
    private final CommentPresenter outer;

    @Override
    public final void onActivityResult(int reqCode, int resCode, Intent data) {
        // Sends the pending comment once the login flow finished successfully.
        if (reqCode == 513 && resCode == Activity.RESULT_OK) {
            // Only request code 513 with RESULT_OK resends; any other result drops the text.
            // keepOpen again fills sendComment's anonymous slot.
            outer.sendComment(result.text, comment.user.getId(), comment.commentId, result.keepOpen);
        }
    }
 
    LoginResultListener(CommentPresenter outer, TextInputFragment.InputResult result, Comment comment) {
        super();
        this.outer = outer;
        this.result = result;
        this.comment = comment;
    }
}
