/*
 * Drives a follow button for one photo's author. bindPhoto sets the button's visibility and click
 * handler: a tap on a followed author opens a one-item dialog that leads to unfollow, otherwise
 * follow runs. follow and unfollow send logged-out users through login, with a result handler that
 * re-enters them on success. Otherwise they hand the request to a FollowController, write
 * followStatus at once and post a type 5 PhotoEvent. The FollowResultEvent subscriber then
 * reconciles followStatus and visibility, while FollowButtonCreator and FollowButtonPresenter host
 * it on the detail page and on list items.
 */
package com.velbeno.gifshow.detail.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPresenter extends Presenter {
  /**
   * When true, follow and unfollow put "$s" into the URL and set the controller's expTagEnabled;
   * FollowButtonPresenter updates it on page selection.
   */
  boolean hasSourceSuffix;
  /**
   * Whether to hide the button once the author is followed; the detail-page creator passes true,
   * the list-item presenter false.
   */
  boolean hideWhenFollowed = true;

  @Override
  protected void onBind(Object model, Object callerContext) {
    bindPhoto((Photo) model);
  }

  public FollowPresenter(boolean hide) {
    this.hideWhenFollowed = hide;
  }

  protected final void bindPhoto(Photo photo) {
    // Hidden only when logged in, the author is known and followed, and hideWhenFollowed is set;
    // every other case shows the button.
    if (GifshowApplication.entityInfo.hasToken() && photo
        .meta.user != null && photo.meta.user.isFollowing() && hideWhenFollowed) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MercuryUiLogger.logUiEvent("photo_detail_follow");
        // Reads the presenter's model bound at click time, not the photo passed to bindPhoto.
        if (((Photo) model).meta.user.isFollowing()) {
          OptionDialogBuilder dialog = new OptionDialogBuilder(view.getContext());
          dialog.addItem(new OptionDialogBuilder.OptionItem
              (R.string.remove_follow_user, R.color.list_text_red));
          dialog.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (which == R.string.remove_follow_user) {
                unfollow();
              }
            }
          };
          dialog.create();
        } else {
          follow();
        }
      }
    });
  }

  @Override
  protected final void registerBus() {
    super.registerBus();
    // Registration feeds the FollowResultEvent subscriber below; unregisterBus undoes the two
    // steps in reverse order.
    EventBus.getDefault().register(this);
  }

  @Override
  protected final void unregisterBus() {
    EventBus.getDefault().unregister(this);
    super.unregisterBus();
  }

  public final void follow() {
    // Logged out: login request 14 with a FollowResultHandler, which calls follow again when login
    // returns request 513 with RESULT_OK.
    if (!GifshowApplication.entityInfo.hasToken()) {
      CurrentUser.startLoginWithPhoto(
          14,
          (Photo) model,
          view.getContext(),
          new FollowResultHandler(this)
      );
    } else {
      GifshowActivity activity = (GifshowActivity) view.getContext();
      // The tag comes from the intent that started the activity and is null when that extra is
      // absent.
      String sourceTag = activity.getIntent().getStringExtra("arg_photo_exp_tag");

      String page = getPhotoPage();
      // A missing page or source becomes "_", so the extra param keeps the page/source form; e.g.
      // page "hot" with no source gives "hot/_".
      if (page == null) {
        page = "_";
      }

      String source = getPhotoSource();
      if (source == null) {
        source = "_";
      }
      String photoPageSource = String.format("%s/%s", page, source);
      // The URL is the activity URL, then "$s" when hasSourceSuffix is set, then "#follow"; e.g.
      // "detail" becomes "detail$s#follow".
      FollowController controller = new FollowController
          (((Photo) model).meta.user, ((Photo) model).getCacheKey(),
              new StringBuilder().append(activity.getUrl()).append
              (hasSourceSuffix ? "$s" : "").append("#follow").toString(),
              activity.getPreUrl(), sourceTag, ((Photo) model).meta.source);
      controller.extraParam = photoPageSource;
      controller = controller.withActivity(activity);
      controller.extraInfo = (Photo) model;
      controller.expTagEnabled = hasSourceSuffix;
      controller.follow(false);
      ((Photo) model).meta.user.followStatus = 0;
      // followStatus is set to 0 without waiting for the FollowResultEvent, and a type 5
      // PhotoEvent spreads it; onEvent later corrects it from that event.
      EventBus.getDefault().post(new PhotoEvent((Photo) model, 5));
    }
  }

  public final void unfollow() {
    // Mirrors follow, with UnfollowResultHandler, "#unfollow" in the URL, unfollow(false) and
    // followStatus 2 instead of 0.
    if (!GifshowApplication.entityInfo.hasToken()) {
      CurrentUser.startLoginWithPhoto(
          14,
          (Photo) model,
          view.getContext(),
          new UnfollowResultHandler(this)
      );
    } else {
      GifshowActivity activity = (GifshowActivity) view.getContext();
      String sourceTag = activity.getIntent().getStringExtra("arg_photo_exp_tag");
      String page = getPhotoPage();
      if (page == null) {
        page = "_";
      }
      String source = getPhotoSource();
      if (source == null) {
        source = "_";
      }
      String photoPageSource = String.format("%s/%s", page, source);
      FollowController controller = new FollowController
          (((Photo) model).meta.user, ((Photo) model).getCacheKey(),
              new StringBuilder().append(activity.getUrl()).append
              (hasSourceSuffix ? "$s" : "").append("#unfollow").toString(),
              activity.getPreUrl(), sourceTag, ((Photo) model).meta.source);
      controller.extraParam = photoPageSource;
      controller = controller.withActivity(activity);
      controller.extraInfo = (Photo) model;
      controller.expTagEnabled = hasSourceSuffix;
      controller.unfollow(false);
      ((Photo) model).meta.user.followStatus = 2;
      EventBus.getDefault().post(new PhotoEvent((Photo) model, 5));
    }
  }

  final void onFollowResult(int requestCode, int resultCode) {
    // Re-runs follow only for request code 513 with RESULT_OK; any other code or result leaves the
    // follow state untouched.
    if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
      follow();
    }
  }

  final void onUnfollowResult(int requestCode, int resultCode) {
    if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
      unfollow();
    }
  }

  /**
   * Defaults to a null page, which follow and unfollow turn into "_"; both nested presenters
   * override this getter and getPhotoSource.
   */
  protected String getPhotoPage() {
    return null;
  }

  protected String getPhotoSource() {
    return null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FollowController.FollowResultEvent event) {
    // Events for other users, or with no user, are ignored; the match uses User.equals.
    if (event == null || event.user == null || !event.user.equals(((Photo) model).meta.user)) {
      return;
    }
    ((Photo) this.model).meta.user.followStatus = event.user.followStatus;
    // The copied status is posted before the adjustments below, so PhotoEvent listeners see the
    // event's value.
    EventBus.getDefault().post(new PhotoEvent((Photo) this.model, 5));
    // On error, unless the event user reports following, the status is forced to 2 and the button
    // is shown again; the error is then logged and passed to ErrorHandler.
    if (event.error != null) {
      if (!event.user.isFollowing()) {
        ((Photo) this.model).meta.user.followStatus = 2;
        view.setVisibility(View.VISIBLE);
      }
      ErrorLogger.logException("follow", event.error);
      ErrorHandler.handleError(GifshowApplication.getInstance(), event.error);
    } else {
      // Success settles followStatus at 2 with the button visible when not following, else at 0;
      // this method never hides the button.
      if (!event.user.isFollowing()) {
        ((Photo) this.model).meta.user.followStatus = 2;
        view.setVisibility(View.VISIBLE);
      } else {
        ((Photo) this.model).meta.user.followStatus = 0;
      }
    }
  }

  /**
   * Detail-page wrapper in which a MappedPresenter turns the creator's DetailArgs into its Photo
   * for a FollowPresenter that hides itself once the author is followed.
   */
  public static final class FollowButtonCreator extends AbstractDetailPresenter {
    public FollowButtonCreator() {
      MappedPresenter<Photo, PhotoDetailActivity.DetailArgs> keyMapper =
          new MappedPresenter<Photo, PhotoDetailActivity.DetailArgs>(DetailFieldMapper.INSTANCE);
      add(0, keyMapper);
      keyMapper.addPresenter(new FollowPresenter(true) {
        @Override
        protected void onBind(Object model, Object callerContext) {
          super.bindPhoto((Photo) model);
        }

        @Override
        protected String getPhotoPage() {
          // Page and source come from the creator's DetailArgs, not from the Photo the inner
          // presenter is bound to.
          return ((PhotoDetailActivity.DetailArgs) FollowButtonCreator.this.model).getPage();
        }

        @Override
        protected String getPhotoSource() {
          return ((PhotoDetailActivity.DetailArgs) FollowButtonCreator.this.model).getSource();
        }
      });
    }
  }

  /**
   * List-item follow button; its FollowPresenter keeps the button visible after following, and
   * this class restyles it from PhotoEvents and FollowResultEvents.
   */
  public static class FollowButtonPresenter extends ListItemPresenter {
    private String pageName;
    private String sourceName;
    /**
     * Page and source come from the fields onBindItem fills, so before the first bind they are
     * null and become "_".
     */
    FollowPresenter followPresenter = new FollowPresenter(false) {
      @Override
      protected void onBind(Object model, Object callerContext) {
        super.bindPhoto((Photo) model);
      }

      @Override
      protected String getPhotoPage() {
        return FollowButtonPresenter.this.pageName;
      }

      @Override
      protected String getPhotoSource() {
        return FollowButtonPresenter.this.sourceName;
      }
    };

    public FollowButtonPresenter() {
      add(0, followPresenter);
    }

    @Override
    protected final void registerBus() {
      super.registerBus();
      setSwitches(false, true);
      // EventBus throws when an already registered subscriber registers again, so registration is
      // skipped while a previous one is active.
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
      }
    }

    @Override
    protected final void unregisterBus() {
      super.unregisterBus();
      EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEvent event) {
      // Type 6 for a photo with the same title shows the user_get_blocked toast and finishes the
      // hosting activity; every other type refreshes the button from the event photo.
      if (event.type == 6) {
        if (model != null && event.photo != null &&
            event.photo.getTitle().equals(((Photo) model).getTitle())) {
          ToastUtil.infoInPendingActivity(null, R.string.user_get_blocked);
          if (view.getContext() instanceof android.app.Activity) {
            ((android.app.Activity) view.getContext()).finish();
          }
        }
      } else {
        updateFollowState(event.photo);
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowController.FollowResultEvent event) {
      // Matching here is by user id, unlike FollowPresenter.onEvent, which uses equals; the button
      // is shown when the bound user is not followed but is never hidden here.
      String userId = event.user.getId();
      if (model != null && ((Photo) model).meta.user != null
          && userId.equals(((Photo) model).meta.user.getId())) {
        if (!((Photo) model).meta.user.isFollowing()) {
          view.setVisibility(View.VISIBLE);
        }
        view.setSelected(((Photo) model).meta.user.isFollowing());
        ((TextView) view).setText(view.isSelected() ?
            view.getResources().getString(R.string.Following) : "+" + view.getResources().getString
            (R.string.Follow));
        ((TextView) view).setTextColor(view.isSelected() ? 0xffa0a0a0 : 0xffffffff);
      }
    }

    private void updateFollowState(Photo photo) {
      // Photos are matched by title; a null bound title skips the update.
      if (model != null && photo != null && ((Photo) model).getTitle() != null
          && ((Photo) model).getTitle().equals(photo.getTitle())) {
        if (photo.meta.user.isFollowing()) {
          // INVISIBLE rather than GONE keeps the button's layout space while the author is
          // followed.
          view.setVisibility(View.INVISIBLE);
        } else {
          view.setVisibility(View.VISIBLE);
        }
        // The selected state picks both the label, "Following" or "+" plus the Follow string, and
        // which of two fixed text colors is used.
        view.setSelected(photo.meta.user.isFollowing());
        ((TextView) view).setText(view.isSelected() ?
            view.getResources().getString(R.string.Following) : "+" + view.getResources().getString
            (R.string.Follow));
        ((TextView) view).setTextColor(view.isSelected() ? 0xffa0a0a0 : 0xffffffff);
      }
    }

    @Override
    protected final void onBindItem(Photo mModel,
                                    ListPhotosFragment.ListPhotosBinding bindings) {
      super.onBindItem(mModel, bindings);
      PhotoDetailActivity.DetailArgs args = ListPhotosFragment
          .getDetailArgs(bindings.fragment);
      // Page and source are stored before updateFollowState so that later follow calls log them.
      pageName = args.getPage();
      sourceName = args.getSource();
      updateFollowState(mModel);
    }

    @Override
    protected final void onPageSelected(int pagePosition, View pageView, boolean selected) {
      super.onPageSelected(pagePosition, pageView, selected);
      // Only the selected page with a bound photo updates hasSourceSuffix, setting it to
      // currentItem.isFromOtherPhoto for the bound title.
      if (pagePosition == selectedPosition && model != null) {
        followPresenter.hasSourceSuffix = currentItem.isFromOtherPhoto(
            ((Photo) model).getTitle());
      }
    }
  }
}
