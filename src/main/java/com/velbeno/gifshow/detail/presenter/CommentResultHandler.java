/*
 * Carries a comment typed while logged out through the login flow and sends it afterwards,
 * repeating the submit steps of CommentInputPresenter's input listener.
 */
package com.velbeno.gifshow.detail.presenter;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.RatingPrompt;

import org.greenrobot.eventbus.EventBus;

final class CommentResultHandler implements GifshowActivity.ActivityResultListener {
  private final CommentInputPresenter outer;
  private final TextInputFragment.InputResult result;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    CommentInputPresenter presenter = outer;
    TextInputFragment.InputResult inputResult = result;
    // Continues only for request code 513 with RESULT_OK; any other outcome drops the comment and
    // posts no resume event.
    if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
      EventBus.getDefault().post(new PlayEvent(presenter.photo, PlayEvent.Status.RESUME));
      if (!inputResult.cancelled) {
        try {
          presenter.pageContext.detailFragment.detailController.sendComment(
              inputResult.text, null, null, inputResult.keepOpen);
          RatingPrompt.showRatingPrompt(presenter.pageContext.activity);
        } catch (Exception e) {
          // Failures are logged under the same key as the direct submit path.
          ErrorLogger.logException("commentinput", e);
        }
      }
    }
  }

  CommentResultHandler(CommentInputPresenter d, TextInputFragment.InputResult e) {
    outer = d;
    result = e;
  }
}
