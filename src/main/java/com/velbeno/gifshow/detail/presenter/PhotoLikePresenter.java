/*
 * Handles liking on the photo detail page. registerBus subscribes to the default EventBus and
 * wires the like button and a shared double-tap listener. onDetailBind then syncs the button state
 * and creates the stat logger the handlers use, so both must run before a click. A double tap logs
 * a like stat and, when a token exists, plays a scale-fade animation. Tapping the like button on a
 * liked photo goes through doLike. doLike unlikes over the network, or without a token starts
 * login and retries on an OK result. A LikeEvent for the same photo updates the liked state.
 */
package com.velbeno.gifshow.detail.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoActionMenu;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.view.LikeView;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.DoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoLikePresenter extends AbstractDetailPresenter {
  private View likeTarget;
  private LikeView likeView;
  private Animator likeAnimator;
  private PhotoActionMenu photoStatLogger;

  /**
   * Posts a PhotoEvent with code 5 for the bound photo so other subscribers, such as the share
   * button presenter, re-read it.
   */
  private void postLikeEvent() {
    EventBus.getDefault().post(new PhotoEvent(photo, 5));
  }

  @Override protected final void registerBus() {
    super.registerBus();
    EventBus.getDefault().register(this);
    likeTarget = findViewById(R.id.like_target);
    likeView = (LikeView) findViewById(R.id.like_button);
    likeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // For an unliked photo the tap logs a like stat with false and refreshes the view only
        // when a token exists. For a liked photo it goes to doLike.
        if (!photo.isLiked()) {
          photoStatLogger.like(false);
          if (GifshowApplication.entityInfo.hasToken()) {
            likeView.updateState(photo, photo.isLiked());
          }
        } else {
          PhotoLikePresenter.this.doLike();
        }
      }
    });
    // One listener serves the stage's three views and the atlas pages' hidden click views (cover, click_target), which
    // those pages click twice on a double tap on a picture. The stat is logged even when no animation starts.
    DoubleClickListener listener = new DoubleClickListener(new DoubleClickListener.OnDoubleClickListener() {
      @Override
      public final void onDoubleClick() {
        photoStatLogger.like(true);
        // An animation that is still running is not restarted, so rapid double taps play it once.
        // The stat is logged either way.
        if (likeAnimator == null || !likeAnimator.isRunning()) {
          if (GifshowApplication.entityInfo.hasToken()) {
            startLikeAnimation();
          }
        }
      }
    });
    findViewById(R.id.gesture_view).setOnClickListener(listener);
    findViewById(R.id.gesture_bg).setOnClickListener(listener);
    findViewById(R.id.video_stage).setOnClickListener(listener);
    findViewById(R.id.cover).setOnClickListener(listener);
    findViewById(R.id.click_target).setOnClickListener(listener);
  }

  @Override final void onDetailBind(PhotoDetailActivity.DetailArgs args,
      BaseDetailFragment.DetailHolder h) {
    super.onDetailBind(args, h);
    likeView.setSelected(photo.isLiked());
    photoStatLogger = new PhotoActionMenu(photo, args.preInfo, activity);
    // A missing page or sub page becomes an underscore. For example, page "home" with no sub page
    // gives "home/_".
    String sourceTag =
        String.format("%s/%s", args.getPage() == null ? "_" : args.getPage(),
            args.getSubPage() == null ? "_" : args.getSubPage());
    photoStatLogger.sourceTag = sourceTag;
  }

  @Override protected final void unregisterBus() {
    EventBus.getDefault().unregister(this);
    super.unregisterBus();
  }

  private void startLikeAnimation() {
    if (likeAnimator == null || !likeAnimator.isRunning()) {
      likeAnimator = AnimatorUtils.playScaleFadeOut(likeTarget);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LikeRequest.LikeEvent event) {
    // The liked flag is copied from the event's photo into the bound one. Only a like, not an
    // unlike, plays the animation and increments the stored like video count.
    if (event != null && event.photo.equals(photo)) {
      photo.setLiked(event.photo.isLiked());
      likeView.setSelected(photo.isLiked());
      if (photo.isLiked()) {
        startLikeAnimation();
        likeView.updateState(photo, true);
        AppPreferences.incrementLikeVideoCount();
      }
    }
  }

  private void doLike() {
    // Without a token, login starts with code 19 and this presenter as the result listener.
    // onActivityResult calls doLike again on success.
    if (!GifshowApplication.entityInfo.hasToken()) {
      CurrentUser.startLoginWithPhoto(19, photo, activity,
          new LikeLoginResultListener(this));
    } else {
      if (!HttpUtil.isNetworkConnected()) {
        ToastUtil.alert(2131166124);
        return;
      }
      // The local state becomes unliked before the request is sent, so the view updates without
      // waiting for the server.
      photo.setLiked(false);
      likeView.updateState(photo, true);
      // The page URL gets an "#unlike" suffix. The exp tag comes from the activity's intent extra,
      // which is null when the extra is absent.
      LikeRequest r = new LikeRequest(photo, activity.getPageUrl() + "#unlike",
          activity.getIntent().getStringExtra("arg_photo_exp_tag"));
      r.unlike();
      postLikeEvent();

      photoStatLogger.logEvent("photo_unlike", 1, 307);
    }
  }

  final void onActivityResult(int requestCode, int resultCode) {
    // Only request code 513 belongs to this flow; any other result is ignored.
    if (requestCode != 513) {
      return;
    }
    // Any result other than RESULT_OK leaves the photo unchanged.
    if (resultCode == Activity.RESULT_OK) {
      this.doLike();
    }
  }
}
