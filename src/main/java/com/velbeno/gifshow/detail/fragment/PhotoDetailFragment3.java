/*
 * Hosts the photo detail page. It inflates a scrolling container and reads the photo arguments,
 * then embeds a PhotoDetailFragment child whose comment list is wired into that container. It also
 * lays a SwipeLayout over the whole window, and a finished right swipe closes the activity.
 * onCreateView must run first to set photoParams and photo, which the later callbacks and
 * getPageUrl read. scrollOffset sums the child list's vertical scroll. Pause and resume toggle the
 * barrage controller and post play events, and onDestroyView uploads the visit log.
 */
package com.velbeno.gifshow.detail.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.appsflyer.AppsFlyerTracker;
import com.velbeno.gifshow.detail.CommentBarrageViewController;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.comment.tracker.PhotoTracker;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.detail.presenter.DetailRootPresenter;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.Log;
import com.velbeno.widget.RecyclerViewCompatScrollView;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public final class PhotoDetailFragment3 extends BaseDetailFragment {
    /**
     * One logger per visit: its enter time is set in onCreateView, its pause and stay timings
     * change in onPause and onResume, and it is uploaded in onDestroyView.
     */
    private final PhotoDetailLogger logger2 = new PhotoDetailLogger();
    private CommentBarrageViewController commentBarrageController;
    private Presenter<PhotoDetailActivity.DetailArgs> presenter;
    private SwipeLayout swipeLayout;
    /**
     * Kept so onDestroyView can unregister the same callbacks instance that onViewCreated
     * registered.
     */
    private FragmentManager.FragmentLifecycleCallbacks childCallbacks;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Log.debug("PhotoFragment", "onCreateView call at:" + System.currentTimeMillis());
        View parent = inflater.inflate(R.layout.activity_photo_detail3, group, false);
        Log.debug("PhotoFragment", "inflate views call at:" + System.currentTimeMillis());
        scrollView = (RecyclerViewCompatScrollView) parent.findViewById(R.id.container);
        // When the arguments hold no photo, the activity is finished but the inflated view is
        // still returned; onActivityCreated then returns early.
        photoParams = getArguments().getParcelable("PHOTO");
        logger2.setEnterTime(System.currentTimeMillis());
        if (photoParams != null) {
            // Stores the list position on the item as its show index and caches the coordinates,
            // which getPageUrl formats later.
            photoParams.photoItem.setShowIndex(photoParams.position);
            photo = photoParams.photoItem;
            coorX = photoParams.coordinateX;
            coorY = photoParams.coordinateY;
            showIndex = photoParams.position;
            AppPreferences.setLastBrowsePhotoId(photo.getTitle());
        } else {
            getActivity().finish();
        }
        return parent;
    }

    @Override
    public final PhotoDetailLogger getLogger() {
        return logger2;
    }

    @Override
    public final int getScrollOffset() {
        // Adds the container's own scroll to the comment list's accumulated scroll. For example,
        // scrollY 300 plus a list offset of 120 gives 420. Without a container, only the list
        // offset is returned.
        return scrollView != null ? scrollView.getScrollY() + scrollOffset : scrollOffset;
    }

    @Override
    public final RecyclerViewCompatScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.debug("PhotoFragment", "onViewCreated call at:" + System.currentTimeMillis());
        // Registered with recursive set to false, so only direct children of this fragment reach
        // the callback. It fires once the comment fragment's view exists, the first point at which
        // its recyclerView can be handed to the container.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(childCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public final void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle savedInstanceState) {
                if (fragment == PhotoDetailFragment3.this.commentFragment) {
                    PhotoDetailFragment3.this.scrollView.setRecyclerView(commentFragment.recyclerView);
                    PhotoDetailFragment3.this.commentFragment.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // dy is positive when scrolling down and negative when scrolling up,
                            // so scrollOffset follows the net list position.
                            PhotoDetailFragment3.this.scrollOffset += dy;
                        }
                    });
                }
            }
        }, false);
        // An existing comment fragment is reused rather than rebuilt, so its state survives a
        // recreated view.
        if (commentFragment == null) {
            Bundle args = new Bundle();
            args.putParcelable("PHOTO", photoParams);
            commentFragment = new PhotoDetailFragment();
            commentFragment.setArguments(args);
        }
        // commitAllowingStateLoss avoids an exception if state was already saved, and
        // executePendingTransactions applies the replace now instead of on a later pass.
        getChildFragmentManager().beginTransaction().replace(R.id.ad_content_wrapper, commentFragment).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        commentBarrageController = new CommentBarrageViewController((RecyclerView) view.findViewById(R.id.comment_barrage_list));
        commentBarrageController.init();
        commentBarrageController.setPhoto(photo);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hardware volume keys adjust the media stream while this page is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Without a photo there is nothing to bind, so the presenter, swipe layout and tracker are
        // not set up.
        if (photoParams == null || photoParams.photoItem == null) {
            return;
        }
        // The presenter is created and attached to the view only once, while bind below runs on
        // every call.
        if (presenter == null) {
            presenter = new DetailRootPresenter((PhotoDetailActivity) getActivity());
            presenter.create(getView());
        }
        swipeLayout = (SwipeLayout) EdgeSlopUtils.inflateView(getActivity(), R.layout.photo_detail_root_layout);
        swipeLayout.setOnSwipedRightListener(swipeBackListener);
        // Left swipe is enabled only when isSameProfile returns false for this page id and the
        // photo's author id.
        if (!ProfileActivity.isSameProfile(getPageId(), photo.getUserId())) {
            swipeLayout.setOnSwipedLeftListener(swipeListener);
        }
        // Move the window content into the swipe layout so the whole page can be swiped.
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        // The decor view's first child holds the window content. It is moved under swipeLayout,
        // which is then added back to the decor view so a swipe moves the whole page. Without such
        // a child, swipeLayout is still added, but empty.
        if (decorView.getChildCount() > 0 && decorView.getChildAt(0) instanceof ViewGroup) {
            ViewGroup viewContainer = (ViewGroup) decorView.getChildAt(0);
            decorView.removeView(viewContainer);
            swipeLayout.addView(viewContainer);
            swipeLayout.setScrollView(viewContainer);
        }
        decorView.addView(swipeLayout);
        // The holder is built once and reused. The logger gets its referral package here, before
        // the presenter bind reads the holder.
        if (detailHolder == null) {
            detailHolder = new DetailHolder();
            detailHolder.activity = (PhotoDetailActivity) getActivity();
            detailHolder.fragment = this;
            detailHolder.detailFragment = commentFragment;
            logger2.setReferUrlPackage(GifshowApplication.getLogManager().urlPackage).setPhoto(photo).buildUrlPackage(this);
            detailHolder.logger = logger2;
        }
        presenter.bind(photoParams, detailHolder);
        photoTracker = new PhotoTracker(detailHolder, getView().findViewById(R.id.fragment_wrapper));
        // update runs after each layout pass of the view, so the tracker sees current sizes and
        // positions.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                PhotoDetailFragment3.this.photoTracker.update();
            }
        });
    }

    /**
     * Runs when a right swipe completes. The finishing check keeps the event from being posted and
     * finish from being called a second time.
     */
    private final SwipeLayout.OnSwipeListener swipeBackListener = new SwipeLayout.OnSwipeListener() {
        @Override
        public final void onSlideEnd() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                EventBus.getDefault().post(new com.velbeno.gifshow.detail.event.DetailEvent(5));
                getActivity().finish();
            }
        }
    };

    @Override
    public final void onPause() {
        super.onPause();
        // Closes the comment-pause and stay intervals and opens the others-pause interval, which
        // onResume closes.
        logger2.exitPauseForComments();
        logger2.enterPauseForOthers();
        logger2.exitStayForComments();
        commentBarrageController.paused = true;
        // detailHolder is set only after onActivityCreated passes its photo check, so the pause
        // event is posted only for a bound photo. The resume event in onResume is posted
        // unconditionally.
        if (detailHolder != null) {
            EventBus.getDefault().post(new PlayEvent(photo, PlayEvent.Status.PAUSE));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        logger2.exitPauseForOthers();
        commentBarrageController.paused = false;
        EventBus.getDefault().post(new PlayEvent(photo, PlayEvent.Status.RESUME));
        AppsFlyerTracker.trackEvent("Video View", null);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregistered and cleared so a recreated view does not add a second callbacks instance to
        // the child manager.
        if (childCallbacks != null) {
            getChildFragmentManager().unregisterFragmentLifecycleCallbacks(childCallbacks);
            childCallbacks = null;
        }
        if (presenter != null) {
            presenter.destroy();
        }
        commentBarrageController.release();
        // Video type is 1 when the photo has at least one video URL, else 0.
        if (photo != null) {
            logger2.setLeaveTime(System.currentTimeMillis())
                    .setVideoType(photo.getVideoUrls().length > 0 ? 1 : 0)
                    .setPlayVideoType(0)
                    .upload(getPageName());
        }
    }

    @Override
    public final int getPageCategory() {
        return 4;
    }

    @Override
    public final int getPageEnterType() {
        return 7;
    }

    @Override
    public final String getPageUrl() {
        // Built as prefix/suffix, with "_" in place of a null part. For example, prefix "a" with a
        // null suffix gives "a/_".
        String llsId = "";
        if (photoParams != null) {
            llsId = String.format("%s/%s", photoParams.getPhotoInfoPrefix() == null ? "_" : photoParams.getPhotoInfoPrefix(),
                    photoParams.getPhotoInfoSuffix() == null ? "_" : photoParams.getPhotoInfoSuffix());
        }
        // If either coordinate is -1, both coor fields are left out. Otherwise each is written
        // with three decimals in US locale, so 0.5 becomes 0.500 on any device locale.
        return coorY == -1 || coorX == -1 ?
                HexUtils.format("created=%s&liked=%s&followed=%s&num_like=%s&num_comment=%s&num_play=%s&show_index=%s&exp_tag=%s&photo_id=%s&photo_type=%s&author_id=%s&photoinfo=%s&llsid=%s",
                        TimeFormatter.format(photo.created),
                        photo.isLiked(),
                        photo.meta.user.isFollowing(),
                        photo.meta.likeCount,
                        photo.meta.commentCount,
                        photo.meta.viewCount,
                        showIndex,
                        photo.meta.expTag,
                        photo.getTitle(),
                        photo.photoType,
                        photo.getUserId(),
                        llsId,
                        photo.meta.llsid)
                : HexUtils.format("created=%s&liked=%s&followed=%s&num_like=%s&num_comment=%s&num_play=%s&show_index=%s&coor_x=%s&coor_y=%s&exp_tag=%s&photo_id=%s&photo_type=%s&author_id=%s&photoinfo=%s&llsid=%s",
                TimeFormatter.format(photo.created),
                photo.isLiked(),
                photo.meta.user.isFollowing(),
                photo.meta.likeCount,
                photo.meta.commentCount,
                photo.meta.viewCount,
                showIndex,
                String.format(Locale.US, "%.3f", coorX),
                String.format(Locale.US, "%.3f", coorY),
                photo.meta.expTag,
                photo.getTitle(),
                photo.photoType,
                photo.getUserId(),
                llsId,
                photo.meta.llsid);
    }

}
