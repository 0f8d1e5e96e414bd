/*
 * Shows an atlas-style photo detail screen with a horizontally paged image gallery and a fading
 * "n/N" page counter above a child PhotoDetailFragment, whose recycler view is attached to the
 * shared scroll view. onCreateView reads the "PHOTO" arguments, sizes the pager from the cover
 * aspect ratios and wires page listeners. onViewCreated embeds the child fragment and ties counter
 * visibility to scrolling, and onActivityCreated wraps the window content in a SwipeLayout and
 * binds a DetailRootPresenter with a DetailHolder that carries the activity, both fragments and
 * the logger. Swipes and pager edge slides share two listeners: one posts DetailEvent(5) and
 * finishes the activity, and the other shows a last-page hint once or opens the author's profile.
 * Pause, resume and destroy post play events and upload viewing logs, including how many pages
 * were selected.
 */
package com.velbeno.gifshow.detail.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.comment.presenter.DetailParams;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.detail.presenter.DetailRootPresenter;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.widget.CircleIndicator;
import com.velbeno.gifshow.widget.PhotosScaleHelpView;
import com.velbeno.gifshow.widget.ScaleHelpView;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.widget.HorizontalRecyclerViewCompatScrollView;
import com.velbeno.widget.RecyclerViewCompatScrollView;
import com.velbeno.widget.viewpager.CustomViewPager;
import com.velbeno.widget.viewpager.PhotosViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import android.media.AudioManager;

public final class PhotoDetailFragment2 extends BaseDetailFragment {

    private View footerView;
    private PhotoPagerAdapter pagerAdapter;
    private View lastPageHint;
    private View pagerContainer;
    private View bottomLayout;
    private View hiddenClickView;
    private SwipeLayout swipeLayout;
    private CircleIndicator indicator;
    private TextView pageCountText;
    private PhotosViewPager photosViewPager;
    /**
     * Snapshot of the current page's image, built lazily by getTargetBitmap and shared by all
     * pages; it is reset to null on every page selection so the next request redraws from the
     * newly selected page.
     */
    private Bitmap cachedBitmap;
    /**
     * Zero-based index of the selected page, compared with the adapter count by swipeLeftListener
     * to detect the last page.
     */
    private int currentPosition;
    private int topMarginPixels;
    private int viewPagerHeight;

    /**
     * Starts at 1 for the page shown first and is incremented on each page selection; it is
     * reported with the page count when the view is destroyed.
     */
    private int pageChangeCount = 1;
    private Presenter<PhotoDetailActivity.DetailArgs> presenter;
    /**
     * Set by the first left swipe on the last page so the hint is shown once; it is not cleared,
     * so later left swipes go on to the profile check.
     */
    private boolean reachedLastPage;
    private ObjectAnimator alphaAnimator;
    final PhotosScaleHelpView.VerticalPhotosScaleHelper scaleHelpListener = new PhotosScaleHelpView.VerticalPhotosScaleHelper() {
        @Override
        public final void onDoubleTap() {
            // Forwarded to the hidden view as a double click.
            hiddenClickView.performClick();
            hiddenClickView.performClick();
        }

        @Override
        public final void onTouch(MotionEvent motionEvent) {
        }
    };
    /**
     * True after the scroll listener has hidden the page counter; it keeps the counter from being
     * hidden or re-shown again on every scroll change.
     */
    private boolean titleHidden = false;
    /**
     * Posted with a 3000 ms delay when the last-page hint appears, and cancelled when another page
     * is selected or the hint is shown again.
     */
    Runnable hideLastPageHintTask = new Runnable() {
        @Override
        public final void run() {
            lastPageHint.setVisibility(View.GONE);
        }
    };
    /**
     * Fades the page counter from its current alpha to 0 over 300 ms; if an earlier fade is still
     * running, no second animator is started.
     */
    Runnable fadeOutPageTextTask = new Runnable() {
        @Override
        public final void run() {
            if (alphaAnimator == null || !alphaAnimator.isRunning()) {
                alphaAnimator = ObjectAnimator.ofFloat(pageCountText, "alpha", pageCountText.getAlpha(), 0.0f);
                alphaAnimator.setDuration(300);
                alphaAnimator.start();
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = layoutInflater.inflate(2131689916, viewGroup, false);
        scrollView = (RecyclerViewCompatScrollView) contentView.findViewById(2131494727);
        photosViewPager = (PhotosViewPager) contentView.findViewById(2131495084);
        footerView = contentView.findViewById(2131495563);
        hiddenClickView = contentView.findViewById(2131494945);
        pageCountText = (TextView) contentView.findViewById(2131495085);
        lastPageHint = contentView.findViewById(2131495086);
        pagerContainer = contentView.findViewById(2131495083);
        // When detailArgs is null, none of the setup below runs and the activity is finished, but
        // the inflated view is still returned.
        detailArgs = (PhotoDetailActivity.DetailArgs) getArguments().getParcelable("PHOTO");
        audioUrl = getArguments().getString("From");
        logger.setEnterTime(System.currentTimeMillis());
        if (detailArgs != null) {
            pagerAdapter = new PhotoPagerAdapter(detailArgs.photo.getCoverNames());
            photo = detailArgs.photo;
            swipeStartX = detailArgs.pivotX;
            swipeStartY = detailArgs.pivotY;
            scrollDistance = detailArgs.position;
            if (!(detailArgs == null || detailArgs.photo == null)) {
                // Size the pager by the narrowest image ratio, capped by the screen height below the status bar.
                float ratio;
                float imageWidth;
                float likeCount;
                int screenWidth;
                PhotoPayload.ImageSize[] imageSizes = detailArgs.photo.getCoverSizes();
                // Starts at 5.0, so ratios above 5 do not lower the minimum. A size with zero
                // width or height counts as 1.0, and with no sizes the ratio stays 5.0, giving a
                // pager height of one fifth of the screen width.
                ratio = 5.0f;
                for (int i = 0; i < imageSizes.length; i++) {
                    imageWidth = (imageSizes[i].height == 0.0f || imageSizes[i].width == 0.0f) ? 1.0f : imageSizes[i].width / imageSizes[i].height;
                    if (imageWidth < ratio) {
                        ratio = imageWidth;
                    }
                }
                float ref = ratio == 0.0f ? 1.0f : ratio;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photosViewPager.getLayoutParams();
                likeCount = (float) UiUtils.getScreenWidth(GifshowApplication.getInstance());
                // The height fills the screen width at the narrowest ratio: on a 1080 px wide
                // screen, a ratio of 0.75 gives 1440 and a ratio of 0.5 gives 2160.
                float f2 = (float) ((int) (likeCount / ref));
                screenWidth = getResources().getDimensionPixelSize(2131231229);
                // With a 1920 px screen and a 60 px status bar the limit is 1860, so 2160 is
                // capped to 1860. A height of 1440 is at least the dimension resource below that
                // limit (for a resource of 100, 1440 <= 1760), so topMarginPixels takes the
                // resource and screenWidth is zeroed.
                if (f2 > ((float) (UiUtils.getScreenHeight(GifshowApplication.getInstance()) - UiUtils.getStatusBarHeight(GifshowApplication.getInstance())))) {
                    f2 = (float) (UiUtils.getScreenHeight(GifshowApplication.getInstance()) - UiUtils.getStatusBarHeight(GifshowApplication.getInstance()));
                } else if (f2 <= ((float) ((UiUtils.getScreenHeight(GifshowApplication.getInstance()) - UiUtils.getStatusBarHeight(GifshowApplication.getInstance())) - screenWidth))) {
                    topMarginPixels = getResources().getDimensionPixelSize(2131231229);
                    screenWidth = 0;
                }
                // screenWidth still holds the dimension resource when the height was capped or
                // lies within that resource of the limit, and in those cases the counter is pushed
                // down by that amount.
                if (screenWidth > 0) {
                    RelativeLayout.LayoutParams pageTextParams = (RelativeLayout.LayoutParams) pageCountText.getLayoutParams();
                    pageTextParams.topMargin = pageTextParams.topMargin + screenWidth;
                    pageCountText.setLayoutParams(pageTextParams);
                }
                layoutParams.height = (int) f2;
                viewPagerHeight = layoutParams.height;
                photosViewPager.setLayoutParams(layoutParams);
            }
            photosViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            AppPreferences.setLastBrowsePhotoId(photo.getTitle());
            indicator = (CircleIndicator) contentView.findViewById(2131494684);
            indicator.setViewPager(photosViewPager);
            // Registering the indicator's observer keeps its dots in step with later
            // notifyDataSetChanged calls on the adapter.
            pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
            AppPreferences.isShowPhotosUserGuide();
            // The counter starts at 1 because the pager opens on position 0; onPageSelected
            // rewrites it afterwards.
            pageCountText.setText("1/" + pagerAdapter.getCount());
            // Sliding past the first page acts like a right swipe and finishes the screen; sliding
            // past the last page acts like a left swipe and shows the hint or opens the profile.
            photosViewPager.setOnEdgeSlideListener(new CustomViewPager.OnEdgeSlideListener() {
                @Override
                public final void onLeftEdgeSlide() {
                    swipeRightListener.onSlideEnd();
                }

                @Override
                public final void onRightEdgeSlide() {
                    swipeLeftListener.onSlideEnd();
                }
            });
            photosViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrollStateChanged(int state) {
                }

                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageSelected(int position) {
                    // Every selection is counted, including a return to a page that was already
                    // seen.
                    pageChangeCount = pageChangeCount + 1;
                    cachedBitmap = null;
                    int paperCount = position + 1;
                    pageCountText.setText(paperCount + "/" + pagerAdapter.getCount());
                    // Leaving the last page cancels the pending hide and hides the hint at once;
                    // arriving on the last page leaves the hint as it is.
                    if (paperCount != pagerAdapter.getCount()) {
                        AppUtils.cancelMainThreadCallback(hideLastPageHintTask);
                        lastPageHint.setVisibility(View.GONE);
                    }
                    currentPosition = position;
                }
            });
            playBgm();
            showPageIndicator();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return contentView;
    }


    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bottomLayout = view.findViewById(2131495556);
        // The child fragment is created only once and gets the same "PHOTO" arguments, so a
        // recreated view reuses the existing instance.
        if (detailFragment == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("PHOTO", detailArgs);
            detailFragment = new PhotoDetailFragment();
            detailFragment.setArguments(arguments);
        }
        // The callback is registered before the replace transaction, and
        // executePendingTransactions runs that transaction synchronously, so the child's recycler
        // view is attached to scrollView before this method returns.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public final void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle bundle) {
                if (fragment == detailFragment) {
                    scrollView.attachRecyclerView(detailFragment.recyclerView);
                    detailFragment.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Adds the child list's vertical scroll to the base-class offset; dy
                            // is negative when scrolling up, so the sum tracks net movement.
                            scrollOffsetBase += dy;
                        }
                    });
                }
            }
        }, false);
        getChildFragmentManager().beginTransaction().replace(2131494745, detailFragment).commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        ((HorizontalRecyclerViewCompatScrollView) scrollView).addOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                boolean shown;
                // The counter comes back, with a fresh fade timer, once the pager container is
                // partly visible again. It is hidden only when neither the container nor the pager
                // is visible, and titleHidden stops either change from repeating on later scroll
                // events.
                if (pagerContainer.getLocalVisibleRect(rect)) {
                    shown = true;
                } else {
                    shown = false;
                }
                if (shown) {
                    if (titleHidden) {
                        showPageIndicator();
                        titleHidden = false;
                    }
                } else if (!(photosViewPager.getLocalVisibleRect(rect) || titleHidden)) {
                    pageCountText.setVisibility(View.GONE);
                    titleHidden = true;
                }
            }
        });
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Volume keys adjust the music stream while this screen is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The presenter is created and attached to the root view only once, but it is bound again
        // on each call below.
        if (presenter == null) {
            presenter = new DetailRootPresenter((PhotoDetailActivity) getActivity());
            presenter.create(getView());
        }
        swipeLayout = (SwipeLayout) EdgeSlopUtils.inflateView(getActivity(), 2131690022);
        swipeLayout.setOnSwipedRightListener(swipeRightListener);
        // The left swipe to the profile is wired only when isSameProfile is false for this page id
        // and the photo's user id.
        if (!ProfileActivity.isSameProfile(getPageId(), photo.getUserId())) {
            swipeLayout.setOnSwipedLeftListener(swipeLeftListener);
        }
        // Moves the decor view's first child into the SwipeLayout and then puts the SwipeLayout
        // into the decor view, so swipes cover the whole window content. The child is removed
        // first because a view can have only one parent.
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        if (decorView.getChildCount() > 0) {
            ViewGroup content = (ViewGroup) decorView.getChildAt(0);
            decorView.removeView(content);
            swipeLayout.addView(content);
            swipeLayout.setScrollView(content);
        }
        decorView.addView(swipeLayout);
        // The holder is built once and shared by the presenter and DetailParams. It carries the
        // activity, both fragments and the logger, which is set up with the referring content and
        // this photo.
        if (detailHolder == null) {
            detailHolder = new DetailHolder();
            detailHolder.activity = (PhotoDetailActivity) getActivity();
            detailHolder.photoFragment = this;
            detailHolder.detailFragment = detailFragment;
            logger.setReferUrlPackage(GifshowApplication.getLogManager().currentContent).setPhoto(photo).buildUrlPackage(this);
            detailHolder.logger = logger;
        }
        presenter.bind(detailArgs, detailHolder);
        detailParams = new DetailParams(detailHolder, getView().findViewById(2131495204));
        // Every global layout pass of this fragment's view is forwarded to DetailParams.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                detailParams.onGlobalLayout();
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        logger.exitPauseForComments();
        logger.enterPauseForOthers();
        logger.exitStayForComments();
        // The pause event is posted only once detailHolder exists, that is after onActivityCreated
        // has run, while onResume posts its event unconditionally.
        if (detailHolder != null) {
            EventBus.getDefault().post(new PlayEvent(photo, PlayEvent.Status.PAUSE));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().post(new PlayEvent(photo, PlayEvent.Status.RESUME));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
        if (photo != null) {
            // The video type is 1 when the photo has any images and 0 otherwise. The atlas report
            // gets the page count (0 without an adapter) and the number of page selections.
            logger.setLeaveTime(System.currentTimeMillis()).setVideoType(photo.getImages().length > 0 ? 1 : 0).setPlayVideoType(0).upload(getPageName());
            PhotoDetailLogger.reportAtlas(1, pagerAdapter != null ? pagerAdapter.getCount() : 0, pageChangeCount);
        }
    }

    @Override
    public final int getPageEnterType() {
        return 4;
    }

    @Override
    public final int getPageSource() {
        return 7;
    }

    @Override
    public final String getPageUrl() {
        // Coordinates are appended only when both swipeStartX and swipeStartY differ from -1. They
        // are formatted with Locale.US to three decimals, so 0.5 becomes "0.500" with a dot
        // whatever the device locale.
        return (swipeStartY == -1.0f || swipeStartX == -1.0f) ? String.format("created=%s&liked=%s&followed=%s&num_like=%s&num_comment=%s&num_play=%s&show_index=%s", new Object[]{TimeFormatter.format(photo.timestamp), Boolean.valueOf(photo.isLiked()), Boolean.valueOf(photo.meta.user.isFollowing()), Integer.valueOf(photo.meta.likeCount), Integer.valueOf(photo.meta.commentCount), Integer.valueOf(photo.meta.viewCount), Integer.valueOf(scrollDistance)}) : String.format("created=%s&liked=%s&followed=%s&num_like=%s&num_comment=%s&num_play=%s&show_index=%s&coor_x=%s&coor_y=%s", new Object[]{TimeFormatter.format(photo.timestamp), Boolean.valueOf(photo.isLiked()), Boolean.valueOf(photo.meta.user.isFollowing()), Integer.valueOf(photo.meta.likeCount), Integer.valueOf(photo.meta.commentCount), Integer.valueOf(photo.meta.viewCount), Integer.valueOf(scrollDistance), String.format(Locale.US, "%.3f", new Object[]{Float.valueOf(swipeStartX)}), String.format(Locale.US, "%.3f", new Object[]{Float.valueOf(swipeStartY)})});
    }

    public static boolean canSwipeBack() {
        return false;
    }

    private void showPageIndicator() {
        // Cancelling first makes repeated calls restart the 3000 ms countdown instead of stacking
        // fades, and resetting alpha undoes any fade already applied.
        AppUtils.cancelMainThreadCallback(fadeOutPageTextTask);
        pageCountText.setVisibility(View.VISIBLE);
        pageCountText.setAlpha(1.0f);
        AppUtils.postOnMainThreadDelayed(fadeOutPageTextTask, 3000);
    }

    /**
     * One page per cover name; each page is a freshly inflated view that is also used as the
     * page's key object.
     */
    public final class PhotoPagerAdapter extends PagerAdapter {
        private View currentView;
        private List<String> imageUrls;

        public PhotoPagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public final int getCount() {
            return imageUrls.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view returned from instantiateItem, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131689602, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            view.setLayoutParams(layoutParams);
            final KwaiImageView imageView = (KwaiImageView) view.findViewById(2131493571);
            imageView.setCdnUrls(photo.getImageUrls(i));
            BaseDetailFragment.prefetchCovers(i, photo);
            final View overlayView = view.findViewById(2131493111);
            PhotosScaleHelpView scaleHelpView = (PhotosScaleHelpView) view.findViewById(2131494761);
            PhotoPayload.ImageSize imageSize = photo.getCoverSize(i);
            // The height follows the image's aspect ratio at full screen width, with a floor of
            // 400 px: on a 1080 px screen, 800x600 gives 810, and 2000x500 gives 270, which is
            // raised to 400. A missing size or a zero width leaves the inflated layout params
            // untouched.
            if (!(imageSize == null || imageSize.width == 0.0f)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scaleHelpView.getLayoutParams();
                params.width = UiUtils.getScreenWidth(GifshowApplication.getInstance());
                params.height = (int) ((((float) params.width) * imageSize.height) / imageSize.width);
                if (params.height < 400) {
                    params.height = 400;
                }
                scaleHelpView.setLayoutParams(params);
            }
            // Every page shares the fragment's scaleHelpListener.
            scaleHelpView.setVerticalPhotosScaleHelper(scaleHelpListener);
            scaleHelpView.setAssistListener(new ScaleHelpView.AssistListener() {
                @Override
                public final void onAssistShow() {
                    overlayView.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onTouch(MotionEvent motionEvent, boolean isScaling) {
                    if (!isScaling) {
                        imageView.onTouchEvent(motionEvent);
                    }
                }

                @Override
                public final void onAssistHide() {
                    overlayView.setVisibility(View.GONE);
                }

                @Override
                public final void getTargetBounds(int[] location) {
                    // location needs at least four entries: screen x and y from
                    // getLocationOnScreen, then the measured width and height at indexes 2 and 3.
                    imageView.getLocationOnScreen(location);
                    location[2] = imageView.getMeasuredWidth();
                    location[3] = imageView.getMeasuredHeight();
                }

                @Override
                public final Bitmap getTargetBitmap() {
                    // The image view is made visible just long enough to draw it into an ARGB_8888
                    // bitmap of its measured size, and then its previous visibility is restored.
                    // The result is kept in the fragment-wide field until the next page selection.
                    if (cachedBitmap == null) {
                        int visibility = imageView.getVisibility();
                        imageView.setVisibility(View.VISIBLE);
                        cachedBitmap = Bitmap.createBitmap(imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        imageView.draw(new Canvas(cachedBitmap));
                        imageView.setVisibility(visibility);
                    }
                    return cachedBitmap;
                }
            });
            viewGroup.addView(view);
            view.setTag(i);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public final void setPrimaryItem(ViewGroup viewGroup, int i, Object object) {
            currentView = (View) object;
        }
    }

    protected final SwipeLayout.OnSwipeListener swipeLeftListener = new SwipeLayout.OnSwipeListener() {
        @Override
        public final void onSlideEnd() {
            // The first left swipe on the last page shows the hint for 3000 ms. Any other left
            // swipe, on any page or later on the last page, opens the author's profile unless
            // isSameProfile holds, passing preInfo and position, or null and 0 without detailArgs.
            if (getActivity() == null || getActivity().isFinishing()) {
            } else if (!reachedLastPage && pagerAdapter.getCount() - 1 == currentPosition) {
                reachedLastPage = true;
                AppUtils.cancelMainThreadCallback(hideLastPageHintTask);
                lastPageHint.setVisibility(View.VISIBLE);
                AppUtils.postOnMainThreadDelayed(hideLastPageHintTask, 3000);
            } else if (!ProfileActivity.isSameProfile(getPageId(), photo.getUserId())) {
                ProfileActivity.startFromPhoto((GifshowActivity) getActivity(), photo, detailArgs != null ? detailArgs.preInfo : null, 100, detailArgs != null ? detailArgs.position : 0);
                logEvent("swipe_to_profile");
            }
        }
    };

    private final SwipeLayout.OnSwipeListener swipeRightListener = new SwipeLayout.OnSwipeListener() {
        @Override
        public final void onSlideEnd() {
            canSwipeBack();
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Same exit path as ExitSwipeListener: DetailEvent(5) is posted before the
                // activity finishes.
                EventBus.getDefault().post(new com.velbeno.gifshow.detail.event.DetailEvent(5));
                getActivity().finish();
            }
        }
    };
}
