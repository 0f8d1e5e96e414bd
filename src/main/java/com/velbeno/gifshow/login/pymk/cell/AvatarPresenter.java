/*
 * Binds the avatar of a user cell and opens that user's profile when the avatar or the name is
 * tapped. The tap is then reported with the user's list position and id through the shared
 * StatusReporter.
 */
package com.velbeno.gifshow.login.pymk.cell;

import android.app.Activity;
import android.view.View;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public final class AvatarPresenter extends RecyclerPresenter {

  KwaiImageView avatarView;
  private final StatusReporter statusReporter;
  private final PositionFinder positionFinder;
  /**
   * Applied on every bind, enabling or disabling both the avatar and the cell root.
   */
  private final boolean clickable;

  @Override
  protected final void onBind(Object obj, Object obj2) {
    User user = (User) obj;
    super.onBind(user, obj2);
    this.avatarView.setUserAvatar(user, HeadImageSize.MIDDLE);
    this.avatarView.setEnabled(this.clickable);
    this.mView.setEnabled(this.clickable);
  }

  public AvatarPresenter(StatusReporter statusReporter, PositionFinder positionFinder, boolean clickable) {
    this.statusReporter = statusReporter;
    this.positionFinder = positionFinder;
    this.clickable = clickable;
  }

  @Override
  protected final void onCreate() {
    super.onCreate();
    this.avatarView = (KwaiImageView) this.mView.findViewById(R.id.avatar);
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        AvatarPresenter.this.openProfile();
      }
    };
    this.avatarView.setOnClickListener(onClickListener);
    // The name view shares the avatar's listener, so both taps lead to openProfile.
    this.mView.findViewById(R.id.user_name).setOnClickListener(onClickListener);
  }

  final void openProfile() {
    Activity activity = (Activity) this.mView.getContext();
    ProfileActivity.start(activity, (User) this.model);
    // The position comes from positionFinder. The request carries type 1 and the user id as its
    // title.
    StatusReporter.StatusRequest statusRequest = new StatusReporter.StatusRequest(1, this.positionFinder.findPosition((User) this.model));
    statusRequest.title = ((User) this.model).getId();
    this.statusReporter.report(statusRequest);
  }
}
