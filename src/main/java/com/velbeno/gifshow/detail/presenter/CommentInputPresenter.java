/*
 * Opens the comment input on a photo detail page, either on bind when the launch arguments ask for
 * it or when the child presenter's view is tapped. showCommentInput checks login first and then
 * whether the photo is cacheable. If both pass, it shows a TextInputFragment whose listener
 * resumes playback and sends the typed text through the detail fragment's detailController. If the
 * user is logged out at submit time, the result is parked in a CommentResultHandler and replayed
 * after login.
 */
package com.velbeno.gifshow.detail.presenter;

import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.PhotoTextUtil;
import com.velbeno.gifshow.util.RatingPrompt;
import com.velbeno.gifshow.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public final class CommentInputPresenter extends AbstractDetailPresenter {

  private String hintText = "";
  private BaseDetailFragment commentFragment;
  private View commentView;

  public CommentInputPresenter() {
    // The nested click presenter shares this presenter's photo and page context, so a tap on its
    // view runs the same showCommentInput path.
    add(0, new CommentClickPresenter());
  }

  @Override
  protected final void onDetailBind(PhotoDetailActivity.DetailArgs model,
                                    BaseDetailFragment.DetailHolder firstDetailHolder) {
    // Auto-opens only for a cacheable photo with no pendingComment and the openCommentInput flag
    // set; showCommentInput does not read commentFragment, so calling it before the assignments
    // below does not depend on them.
    if (photo.isCacheable() && model.pendingComment == null && model.openCommentInput) {
      showCommentInput();
    }
    commentFragment = firstDetailHolder.photoFragment;
    commentView = commentFragment.commentView;
  }

  @Override
  protected final void registerBus() {
    super.registerBus();
  }

  @Override
  protected final void unregisterBus() {
    super.unregisterBus();
  }

  public final void showCommentInput() {
    String text = hintText;

    if (!GifshowApplication.entityInfo.hasToken()) {
      ToastUtil.infoInPendingActivity(null, R.string.comment_to_photo_no_pass);
      // Logged out: a toast and a login request with code 8; no result listener is passed here,
      // unlike the submit path below.
      CurrentUser.startLoginWithPhoto(8, photo, pageContext.activity, null);
    } else if (!photo.isCacheable()) {
      ToastUtil.info(R.string.notify_share_after_process_success);
    } else {
      pageContext.activity.getUrl();

      TextInputFragment.Builder builder = new TextInputFragment.Builder()
          .setEnableAtFriends(true)
          .setCancelWhenKbHidden(true)
          .setShowEmojiFirst(false).setHintText(getString(R.string.hint_word));
      // Prefill order: hintText when non-empty, otherwise the text PhotoTextUtil holds for this
      // photo, otherwise the field starts empty.
      if (!TextUtils.isEmpty(text)) {
        builder.setText(text);
      } else if (!TextUtils.isEmpty(PhotoTextUtil.getInputText(photo))) {
        builder.setText(PhotoTextUtil.getInputText(photo));
      }
      if (photo.isImage()) {
        builder.setTheme(R.style.BaseAppTheme_White);
      }

      TextInputFragment fragment = new TextInputFragment();
      fragment.setArguments(builder.args);
      fragment.inputListener = new TextInputFragment.InputListener() {

        @Override
        public final void onHeightChanged(TextInputFragment.KeyboardHeightEvent event) {
          //do nothing
        }

        @Override
        public final void onResult(TextInputFragment.InputResult result) {
          // Login can lapse while the input is open; a non-cancelled result is then handed to
          // CommentResultHandler and sent only after login, skipping the resume and send below.
          if (!GifshowApplication.entityInfo.hasToken() && !result.cancelled) {
            CurrentUser.startLoginWithPhoto(
                7,
                photo,
                pageContext.activity,
                new CommentResultHandler(CommentInputPresenter.this, result));
            return;
          }
          // Playback resumes for both cancelled and submitted input.
          EventBus.getDefault().post(new PlayEvent(photo, PlayEvent.Status.RESUME));
          if (!result.cancelled) {
            try {
              pageContext.detailFragment.detailController
                  .sendComment(result.text, null, null, result.keepOpen);
              RatingPrompt.showRatingPrompt(pageContext.activity);
            } catch (Exception e) {
              // A send failure is logged under the commentinput key instead of escaping the input
              // callback.
              ErrorLogger.logException("commentinput", e);
            }
          }
        }
      };
      fragment.show(pageContext.activity.getSupportFragmentManager(),
          getClass().getName());
    }
  }

  private final class CommentClickPresenter extends AbstractDetailPresenter {
    @Override
    protected final void onDetailBind(
        final PhotoDetailActivity.DetailArgs model,
        BaseDetailFragment.DetailHolder firstDetailHolder) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          showCommentInput();
        }
      });
    }
  }
}
