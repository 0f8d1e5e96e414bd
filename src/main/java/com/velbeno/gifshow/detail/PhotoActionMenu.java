/*
 * Carries out the detail-menu actions on one photo for one activity: choosing menu items, report,
 * privacy toggle, delete, negative feedback, block, unfollow, like and unlike. Each action first
 * checks for a login token; without one it starts login with its own number and, for report,
 * feedback, block, like and unlike, a listener that reruns the action after a successful login.
 * With a token, actions send their API request, post events on the default EventBus and record a
 * click through logEvent. slideMode and sourceTag are set by the caller and change refer strings
 * and log fields.
 */
package com.velbeno.gifshow.detail;

import android.text.TextUtils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.RatingPrompt;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.webview.ReportInfo;
import com.velbeno.gifshow.webview.ReportUrlBuilder;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.gifshow.widget.reduce.ReduceEvent;
import com.velbeno.gifshow.widget.reduce.ReduceFilter;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class PhotoActionMenu {
  public final GifshowActivity activity;
  /**
   * Not assigned in this class; passed as extraParam to FollowController and to LikeRequest.
   */
  public String sourceTag;
  /**
   * When true, refers gain a $s marker before their #action suffix and logEvent adds $s to the exp
   * tag.
   */
  public boolean slideMode;
  /**
   * Package-private so DeletePhotoClickListener and DeletePhotoTask can read it.
   */
  final Photo photo;

  private final QPreInfo preInfo;

  private final boolean logEnabled;

  public PhotoActionMenu(Photo photo, QPreInfo info, GifshowActivity gifshowActivity) {
    this.photo = photo;
    this.preInfo = info;
    this.activity = gifshowActivity;
    this.logEnabled = false;
  }

  /**
   * The owner, matched by the photo's user id against the logged-in id, gets a visibility item
   * labelled with the opposite of the current state, then delete. Other users get items by
   * photoFromPage: 0 and 23 give report and not interesting; 8, 9 and 24 put block between them;
   * 16 gives report, block and follow; any other page gives an empty list.
   */
  public final List<MenuItem> buildMenuItems(int photoFromPage) {
    List<MenuItem> items = new ArrayList<>();
    if (photo.getUserId().equals(GifshowApplication.entityInfo.getId())) {
      int visible = photo.isPublic() ? R.string.set_invisible : R.string.set_visible;
      items.add(new MenuItem(visible, R.drawable.icon_popup_show));
      items.add(new MenuItem(R.string.delete, R.drawable.icon_popup_show));
    } else {
      switch (photoFromPage) {
        case 0:
        case 23:
          items.add(new MenuItem(R.string.report, R.drawable.icon_popupreport));
          items.add(new MenuItem(R.string.no_interesting, R.drawable.icon_popup_show));
          break;
        case 9:
        case 8:
        case 24:
          items.add(new MenuItem(R.string.report, R.drawable.icon_popupreport));
          items.add(new MenuItem(R.string.blocklist_title, R.drawable.icon_popupreport));
          items.add(new MenuItem(R.string.no_interesting, R.drawable.icon_popup_show));
          break;
        case 16:
          items.add(new MenuItem(R.string.report, R.drawable.icon_popupreport));
          items.add(new MenuItem(R.string.blocklist_title, R.drawable.icon_popupreport));
          // Example: page 16 with followStatus 2 yields only report and block.
          if (photo.meta.user.followStatus == 0) {
            items.add(new MenuItem(R.string.follow, R.drawable.icon_popup_show));
          }
          break;
      }
    }
    return items;
  }

  /**
   * Opens the report web page for this photo, sending the activity's current and previous URLs as
   * refer data, then logs the click.
   */
  public final void report(final boolean private_) {
    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(11, photo, activity, new ReportCallback(this, private_));
      return;
    }

    ReportInfo info = new ReportInfo();
    info.mRefer = activity.getUrl();
    info.mPreRefer = activity.getPreUrl();
    info.mSourceType = "photo";
    info.mPhotoId = photo.getTitle();

    WebViewActivity.IntentBuilder builder =
        new WebViewActivity.IntentBuilder(activity, ReportUrlBuilder.build(WebUrls.REPORT, info));
    builder.pageUri = "ks://report";
    activity.startActivity(builder.buildIntent());
    logEvent("inform", 1, 815);
  }

  /**
   * Toggles the photo between public (true) and private (false) inside a DialogTask; the click is
   * logged as visible or invisible right after execute is called, whatever the outcome.
   */
  public final void setVisible(final boolean bool) {
    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(12, photo, activity, null);
      return;
    }

    new DialogUtil.DialogTask<Void, Boolean>(activity) {
      @Override
      protected final Boolean doInBackground(Void... params) {
        try {
          // 0 = public, 1 = private
          photo.meta.hated = bool ? 0 : 1;
          // The local flag above is set before this request, so it keeps the new value even if the
          // request fails; blockingFirst waits for the reply, and an error jumps to the catch so
          // the task returns false.
          GifshowApplication.getApiService().changePrivacy(photo.getUserId(), photo.getTitle(),
              bool ? "setpub" : "setpri").blockingFirst();
          // Type 7 is posted from the task body; type 5 follows in onPostExecute only when the
          // result is true.
          EventBus.getDefault().post(new PhotoEvent(photo, 7));
          return true;
        } catch (Throwable t) {
          ErrorLogger.logException("setvisiblity", t);
          showError(t);
          return false;
        }
      }

      @Override
      public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
          EventBus.getDefault().post(new PhotoEvent(photo, 5));
        }
      }
    }.execute(new Void[0]);

    if (bool) {
      logEvent("visible", 1, 817);
    } else {
      logEvent("invisible", 1, 818);
    }
  }

  /**
   * Removes the follow on the photo's author through FollowController, then sets followStatus to 2
   * locally and posts PhotoEvent 5 right after unfollow(false) returns.
   */
  public final void unfollow() {
    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(14, photo, activity, null);
      return;
    }

    String photoId = photo.getTitle();
    // Example: URL p with slideMode on gives p$s#unfollow.
    String refer = this.activity.getUrl() + (this.slideMode ? "$s" : "") + "#unfollow";
    String pageUrl = this.activity.getPageUrl();
    // The exp tag from the intent extra, separate from the photo's own tag passed as the last
    // argument.
    String prevPage = this.activity.getIntent().getStringExtra("arg_photo_exp_tag");

    FollowController followController = new FollowController(
        photo.meta.user, photoId, refer, pageUrl, prevPage, photo.meta.expTag);
    followController.extraParam = this.sourceTag;
    FollowController controller = followController.withActivity(this.activity);
    controller.extraInfo = photo;
    controller.expTagEnabled = this.slideMode;
    controller.unfollow(false);

    photo.meta.user.followStatus = 2;
    EventBus.getDefault().post(new PhotoEvent(this.photo, 5));
  }

  public static final class MenuItem {
    public int iconRes;

    public int textRes;

    public MenuItem(int textRes, int iconRes) {
      this.iconRes = iconRes;
      this.textRes = textRes;
    }
  }

  /**
   * Only shows the confirmation; the delete itself starts in DeletePhotoClickListener when the
   * button is pressed, while the log call runs as soon as the dialog is shown.
   */
  public final void delete(int messageRes) {
    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(13, photo, activity, null);
      return;
    }

    // A hidden photo always gets the hide-photo message, overriding the caller's messageRes.
    if (!photo.isPhotoVisible()) {
      messageRes = R.string.dialog_message_delete_hide_photo;
    }

    DialogUtil.showResDialogFull(
        activity,
        R.string.delete,
        messageRes,
        R.string.button_delete,
        R.string.cancel,
        DialogStyle.DELETE,
        new DeletePhotoClickListener(this)
    );

    this.logEvent("delete", 1, 0);
  }

  /**
   * Sends negative feedback with the reason code; on success the photo goes to ReduceFilter, a
   * ReduceEvent with false and the photo id is posted and a toast is shown. Errors are dropped by
   * the empty consumer, and the subscription is bound to the activity lifecycle.
   */
  public final void feedbackNegative(int reason) {
    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(15, photo, activity, new FeedbackCallback(this, reason));
      return;
    }

    GifshowApplication.getApiService()
        .feedbackNegative(photo.getTitle(), reason, activity.getUrl(), photo.meta.expTag)
        .map(new ModelDataMapper())
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .subscribe(response -> {
          ReduceFilter.onPhotoReduced(photo);
          EventBus.getDefault().post(new ReduceEvent(false, photo.getTitle()));
          ToastUtil.info(GifshowApplication.getInstance().getString(R.string.reduced_in_feed));
        }, Functions.emptyConsumer());

    // Logged once the request is subscribed, whether or not it succeeds.
    logEvent("feedback_negative", 1, 800);
  }

  /**
   * Returns silently when there is no photo or author, before any login prompt.
   */
  public final void blockUser() {
    if (photo == null || photo.meta.user == null) {
      return;
    }

    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(17, photo, activity, new BlockCallback(this));
      return;
    }
    this.doBlockUser();
  }

  /**
   * Called from blockUser after its checks and from BlockCallback after login, which skips the
   * null check. Adds the author to the current user's block list; success shows a toast, errors go
   * to ErrorToastConsumer, and the log runs on subscribe regardless of outcome.
   */
  final void doBlockUser() {
    String refer = activity.getUrl();
    String pageName = activity.getPreUrl();
    GifshowApplication.getApiService().blockUserAdd(GifshowApplication.entityInfo.getId(), photo.meta.user.getId(), refer, pageName)
        .compose(RxLifecycleAndroid.bindActivity(activity.lifecycle()))
        .map(new ModelDataMapper())
        .subscribe(response -> ToastUtil.notify(R.string.black_list_add_toast, new Object[0]),
            new ErrorToastConsumer(activity));

    logEvent("black", 1, 808);
  }

  /**
   * Without a network an alert is shown and nothing else happens. If the photo is already liked,
   * no request, like event, local change or log happens, but PhotoEvent 5 and the rating prompt
   * still fire.
   */
  public final void like(boolean doubleTap) {
    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(18, photo, activity, new LikeCallback(this, doubleTap));
      return;
    }

    if (!HttpUtil.isNetworkConnected()) {
      ToastUtil.alert(R.string.no_network, new Object[0]);
      return;
    }

    if (!photo.isLiked()) {
      AppPreferences.markLikeGuideShown();
      String expTag = this.activity.getIntent().getStringExtra("arg_photo_exp_tag");

      // Example: URL p, slideMode on and doubleTap true give p$s#doublelike; both flags off give
      // p#like.
      String refer = this.activity.getUrl() + (slideMode ? "$s" : "") + (doubleTap ? "#doublelike" : "#like");
      new LikeRequest(photo, refer, expTag, this.sourceTag).like();
      EventBus.getDefault().post(new LikeRequest.LikeEvent(photo));

      photo.setLiked(true);

      // Double taps log with click type 2, single taps with 1; both use code 306.
      if (doubleTap) {
        logEvent("photo_like", 2, 306);
      } else {
        logEvent("photo_like", 1, 306);
      }

    }
    EventBus.getDefault().post(new PhotoEvent(photo, 5));
    RatingPrompt.showRatingPrompt(activity);
  }

  /**
   * Mirrors like and shares login number 18; the request, like event, local change and log happen
   * only while the photo reads as not liked, and PhotoEvent 5 is posted either way.
   */
  public final void unlike() {
    if (!GifshowApplication.entityInfo.hasToken()) {
      GifshowApplication.entityInfo.startLoginWithPhoto(18, photo, activity, new UnlikeCallback(this));
      return;
    }

    if (!HttpUtil.isNetworkConnected()) {
      ToastUtil.alert(R.string.no_network, new Object[0]);
      return;
    }

    // LikePresenter, the caller, marks the photo unliked before it calls this.
    if (!photo.isLiked()) {
      String expTag = this.activity.getIntent().getStringExtra("arg_photo_exp_tag");

      // Example: URL p with slideMode off gives p#unlike.
      String refer = this.activity.getUrl() + (this.slideMode ? "$s" : "") + "#unlike";
      new LikeRequest(photo, refer, expTag, sourceTag).unlike();
      EventBus.getDefault().post(new LikeRequest.LikeEvent(photo));

      photo.setLiked(false);

      logEvent("photo_unlike", 1, 307);
    }
    EventBus.getDefault().post(new PhotoEvent(photo, 5));
  }

  /**
   * Sends one click log for this photo, built from a photo packet with exp tag, id and user id, an
   * action element with the given action and code, and page info from the activity; type picks the
   * ClickParams kind, 1 or 2 in this class.
   */
  public final void logEvent(String action, int type, int code) {
    LogManager.ClickParams params = LogManager.ClickParams.create(type);
    StatPackets.PhotoPacket photoPacket = new StatPackets.PhotoPacket();
    // A null or empty exp tag becomes an empty string.
    photoPacket.expTag = TextUtils.isEmpty(photo.meta.expTag) ? "" : photo.meta.expTag;
    photoPacket.photoId = photo.getTitle();
    photoPacket.userId = Long.valueOf(photo.getUserId());
    photoPacket.type = 1;
    if (photo.isPending()) {
      photoPacket.pending = true;
    }

    StatPackets.ProfilePacket profilePacket = new StatPackets.ProfilePacket();
    if (logEnabled) {
      profilePacket.mode = 2;
      profilePacket.profileTabId = AppPreferences.getProfileTabId();
    }

    ClientEventStat actionEvent = new ClientEventStat();
    actionEvent.action = action;
    actionEvent.type = 1;
    actionEvent.code = code;

    StatPackets.ContentPacket contentPacket = new StatPackets.ContentPacket();
    contentPacket.photoPacket = photoPacket;
    contentPacket.profilePacket = profilePacket;

    // The packet tag gets $s only when non-empty, but params.name always does; for exp tag t both
    // read t$s, the name being exp_tag=t$s.
    if (slideMode) {
      if (!TextUtils.isEmpty(photoPacket.expTag)) {
        photoPacket.expTag += "$s";
      }
      params.name = "exp_tag=" + photo.meta.expTag + "$s";
    }

    ClientEventStat.PageInfo pageInfo = new ClientEventStat.PageInfo();
    pageInfo.init();
    // Without an activity the page fields keep the values set by init.
    if (activity != null) {
      pageInfo.pageName = activity.getPageName();
      pageInfo.subPageName = activity.getSubPageName();
      pageInfo.refer = activity.getUrl();
    }

    params.params = LogManager.toContent(contentPacket);
    params.element = actionEvent;
    params.content = pageInfo.toPagePackage();
    GifshowApplication.getLogManager().logContainerEvent(params);
  }

}
