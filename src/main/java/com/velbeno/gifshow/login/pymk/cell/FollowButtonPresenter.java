/*
 * Draws a cell's follow toggle and keeps it in step with follow results. A tap only flips the
 * user's local followStatus between 1 and 2 and redraws; PymkFragment's follow-all button later
 * sends every user marked as following. A follow result arriving on EventBus for the same user
 * updates the status and icon, then either shows the error or reports the change.
 */
package com.velbeno.gifshow.login.pymk.cell;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.recommend.SourceTypeResolver;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.resource.DrawableHelper;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.utility.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FollowButtonPresenter extends RecyclerPresenter {

  ImageView followView;
  View followContainer;
  private final StatusReporter statusReporter;
  private final PositionFinder positionFinder;

  @Override
  protected final void onBind(Object obj, Object obj2) {
    super.onBind((User) obj, obj2);
    updateFollowIcon();
  }

  public FollowButtonPresenter(StatusReporter statusReporter, PositionFinder positionFinder) {
    this.statusReporter = statusReporter;
    this.positionFinder = positionFinder;
  }

  @Override
  protected final void onCreate() {
    super.onCreate();
    // Registered for the presenter's lifetime and unregistered in onDestroy; otherwise the bus
    // would keep holding and notifying a destroyed cell.
    EventBus.getDefault().register(this);
    this.followView = (ImageView) this.mView.findViewById(R.id.follow);
    this.followContainer = this.mView.findViewById(R.id.follow_container);
    this.followView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        FollowButtonPresenter presenter = FollowButtonPresenter.this;
        ((User) presenter.model).followStatus = ((User) presenter.model).isFollowing() ? 2 : 1;
        presenter.updateFollowIcon();
      }
    });
  }

  @Override
  protected final void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  final void updateFollowIcon() {
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.followView.getLayoutParams();
    // Width is set to the height so the icon area is square.
    layoutParams.width = layoutParams.height;
    this.followView.setLayoutParams(layoutParams);
    this.followView.setImageDrawable(((User) this.model).isFollowing() ? DrawableHelper.getDrawable(2131297604) : DrawableHelper.getDrawable(2131297603));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(FollowResultEvent followResultEvent) {
    // Matches the event's user against the bound model with User.equals; events for other users
    // are ignored.
    if (followResultEvent != null && followResultEvent.user != null && followResultEvent.user.equals(this.model)) {
      ((User) this.model).followStatus = followResultEvent.user.followStatus;
      updateFollowIcon();
      if (followResultEvent.error != null) {
        ErrorHandler.handleError(GifshowApplication.getInstance(), followResultEvent.error);
      } else {
        // Reports type 2 when the user now follows and 10 otherwise, with the user's list position
        // and id, and a link type derived from the page name and the event's source page.
        StatusReporter.StatusRequest statusRequest = new StatusReporter.StatusRequest(((User) this.model).isFollowing() ? 2 : 10, this.positionFinder.findPosition((User) this.model));
        statusRequest.title = ((User) this.model).getId();
        statusRequest.subType = SourceTypeResolver.getLinkType(getActivity().getPageName(), followResultEvent.pageFrom);
        this.statusReporter.report(statusRequest);
        Log.d("PymkUserFollowPresenter", "page refer: " + followResultEvent.pageFrom);
      }
    }
  }
}
