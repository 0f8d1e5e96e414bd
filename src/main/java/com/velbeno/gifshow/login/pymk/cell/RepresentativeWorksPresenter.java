/*
 * Shows up to three representative works of a suggested user as covers and opens the tapped one,
 * as live play or as photo detail, then reports the tap. Each cover is bound from the matching
 * index of mRepresentativeWorks and hidden when that index is absent. EventBus handlers keep the
 * cached works' liked state and author follow status in step with feed updates and follow results.
 * onCreate registers once and onDestroy unregisters.
 */
package com.velbeno.gifshow.login.pymk.cell;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.events.FeedUpdateEvent;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.listener.ImageRequestsListener;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.ActionBarClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RepresentativeWorksPresenter extends RecyclerPresenter {

  KwaiImageView firstCover;
  KwaiImageView secondCover;
  KwaiImageView thirdCover;
  final StatusReporter statusReporter;
  final PositionFinder positionFinder;

  @Override
  protected final void onBind(Object obj, Object obj2) {
    RecommendUser recommendUser = (RecommendUser) obj;
    // A null model leaves the covers as they were.
    if (recommendUser != null) {
      bindWork(this.firstCover, recommendUser, 0);
      bindWork(this.secondCover, recommendUser, 1);
      bindWork(this.thirdCover, recommendUser, 2);
    }
  }

  public RepresentativeWorksPresenter(StatusReporter statusReporter, PositionFinder positionFinder) {
    this.statusReporter = statusReporter;
    this.positionFinder = positionFinder;
  }

  @Override
  protected final void onCreate() {
    super.onCreate();
    this.firstCover = (KwaiImageView) this.mView.findViewById(R.id.cover_1);
    this.secondCover = (KwaiImageView) this.mView.findViewById(R.id.cover_2);
    this.thirdCover = (KwaiImageView) this.mView.findViewById(R.id.cover_3);
    // EventBus rejects registering the same subscriber twice, so registration is skipped when it
    // is already done.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Binds one slot: i is 0, 1 or 2 and selects the work. A missing work hides the view with GONE.
   */
  private void bindWork(final KwaiImageView kwaiImageView, RecommendUser recommendUser, final int i) {
    final Photo photo = getWork(recommendUser.mRepresentativeWorks, i);
    if (photo == null) {
      kwaiImageView.setVisibility(View.GONE);
    } else {
      kwaiImageView.setVisibility(View.VISIBLE);
      ImageCallerContext.Builder builder = new ImageCallerContext.Builder();
      builder.imageSource = ImageSource.FEED_COVER;
      // The photo title is used as both the id and the title of the caller context.
      builder.photoId = photo.getTitle();
      builder.title = photo.getTitle();
      ImageCallerContext callerContext = builder.setPhoto(photo).build();
      ImageRequest[] buildPhotoRequests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.SMALL);
      kwaiImageView.setPlaceHolderImage(new ColorDrawable(photo.placeholderColor));
      // Fresco shows the first request in the list that is already available, and the old
      // controller is passed in for reuse. With no requests the controller is set to null, leaving
      // only the placeholder color.
      kwaiImageView.setController(buildPhotoRequests.length > 0
          ? Fresco.newDraweeControllerBuilder()
          .setCallerContext(callerContext)
          .setOldController(kwaiImageView.getController())
          .setControllerListener(new ImageRequestsListener(buildPhotoRequests))
          .setFirstAvailableImageRequests(buildPhotoRequests)
          .build() : null);
    }
    // The listener captures this slot's photo and index i, so each cover opens and reports its own
    // work.
    kwaiImageView.setOnClickListener(new ActionBarClickListener() {
      @Override
      public final void doClick(View view) {
        RepresentativeWorksPresenter presenter = RepresentativeWorksPresenter.this;
        // Live works open through LivePlugin with request code 1025 and the fragment's page id.
        if (photo.isLiveStream()) {
          PluginLoader.getPlugin(LivePlugin.class)
              .startLivePlayActivityForResult(presenter.getActivity(), photo, null, 1025, presenter.getFragment().getPageId());
        } else {
          // The animation size scales the first cover's measured height by the photo's aspect
          // ratio: a height of 300 with a 720×1280 photo gives 300 * 1280 / 720 = 533 in integer
          // math. Multiplying first keeps precision, and zero dimensions keep the raw height.
          int height = presenter.firstCover.getMeasuredHeight();
          if (photo.getWidth() > 0 && photo.getHeight() > 0) {
            height = height * photo.getHeight() / photo.getWidth();
          }
          PhotoDetailActivity.DetailArgs detailArgs = new PhotoDetailActivity.DetailArgs(presenter.getActivity(), photo);
          detailArgs.sourceView = kwaiImageView;
          detailArgs.animSize = height;
          detailArgs.animSize = height;
          PhotoDetailActivity.startForResult(detailArgs);
        }
        // Reported with type 7 and the suggested user's list position and id, plus the work title
        // and its 1-based slot through withExtra.
        StatusReporter.StatusRequest statusRequest = new StatusReporter.StatusRequest(7, presenter.positionFinder.findPosition(((RecommendUser) presenter.model).mUser));
        statusRequest.title = ((RecommendUser) presenter.model).mUser.getId();
        StatusReporter.StatusRequest workRequest = statusRequest.withExtra(photo.getTitle(), i + 1);
        presenter.statusReporter.report(workRequest);
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(FeedUpdateEvent feedUpdateEvent) {
    // Needs a bound model. Each cached work whose author equals the updated photo's author takes
    // that author's followStatus, and the same photo also takes its liked state; the loop stays
    // within the list size, so getWork never returns null here.
    if (feedUpdateEvent != null && feedUpdateEvent.photo != null && ((RecommendUser) this.model).mRepresentativeWorks != null) {
      for (int i = 0; i < ((RecommendUser) this.model).mRepresentativeWorks.size(); i++) {
        Photo work = getWork(((RecommendUser) this.model).mRepresentativeWorks, i);
        if (feedUpdateEvent.photo.meta.user.equals(work.meta.user)) {
          work.meta.user.followStatus = feedUpdateEvent.photo.meta.user.followStatus;
        }
        if (feedUpdateEvent.photo.equals(work)) {
          work.setLiked(feedUpdateEvent.photo.isLiked());
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(FollowResultEvent followResultEvent) {
    // On a follow result for this cell's user, the author of every cached work takes the new
    // followStatus.
    if (followResultEvent != null && followResultEvent.user != null && followResultEvent.user.equals(((RecommendUser) this.model).mUser)
        && ((RecommendUser) this.model).mRepresentativeWorks != null) {
      for (int i = 0; i < ((RecommendUser) this.model).mRepresentativeWorks.size(); i++) {
        getWork(((RecommendUser) this.model).mRepresentativeWorks, i).meta.user.followStatus = followResultEvent.user.followStatus;
      }
    }
  }

  /**
   * Returns null for a null list or for an index at or past its size, which bindWork turns into a
   * hidden cover.
   */
  private static Photo getWork(List<Photo> list, int i) {
    return list != null && list.size() > i ? list.get(i) : null;
  }
}
