/*
 * Shows an item with several images as a horizontal pager with a page counter, a dot indicator and
 * background music. onBindItem sizes the pager from the narrowest cover, installs a new
 * AtlasPagerAdapter and a page listener, and schedules the counter to fade out. Each adapter page
 * builds its own image view and links its zoom helper back to the presenter's scaleListener and
 * cachedBitmap. Music plays only when the item is selected, enabled, not paused by the fragment
 * and the list is idle, so onPageSelected, onScrollStateChanged and the fragment pause and resume
 * callbacks each re-check those flags. Page changes are counted and logged when another list
 * position is selected after this one was shown.
 */
package com.velbeno.gifshow.detail.presenter;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.BackgroundMusicPlayer;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.CircleIndicator;
import com.velbeno.gifshow.widget.PhotosScaleHelpView;
import com.velbeno.gifshow.widget.ScaleHelpView;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.widget.viewpager.CustomViewPager;
import com.velbeno.widget.viewpager.PhotosViewPager;

import java.util.List;

public final class AtlasPresenter2 extends ListItemPresenter implements com.velbeno.gifshow.detail.fragment.ListPhotosFragment.PhotosFragmentCallback {

    /**
     * getCount uses imageUrls, but each page reads its URLs and size from the presenter's model by
     * position, so both must describe the same covers in the same order.
     */
    public class AtlasPagerAdapter extends android.support.v4.view.PagerAdapter {
        private List<String> imageUrls;
        private View currentView;

        public AtlasPagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return this.imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page's key object is its own root view, the same view that instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and attached only by the addView below, as
            // PagerAdapter expects instantiateItem to add its own view.
            View target = LayoutInflater.from(container.getContext()).inflate(R.layout.atlas_photo_view, null);
            target.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
            final KwaiImageView user_head = (KwaiImageView) target.findViewById(R.id.user_head);
            user_head.setCdnUrls(((Photo) AtlasPresenter2.this.model).getImageUrls(position));
            BaseDetailFragment.prefetchCovers(position, (Photo) AtlasPresenter2.this.model);
            final View shade = target.findViewById(R.id.shade);
            PhotosScaleHelpView scaleHelp = (PhotosScaleHelpView) target.findViewById(R.id.photos_scale_help);
            PhotoPayload.ImageSize imageSize = ((Photo) AtlasPresenter2.this.model).getCoverSize(position);
            // Height follows the cover's aspect ratio at full screen width, with a 400 px floor.
            // On a 1080 px screen a 1000x500 cover gives 540, and a 1000x200 cover gives 216,
            // which is raised to 400. A missing size or a zero width keeps the layout's own size
            // and avoids dividing by zero.
            if (!(imageSize == null || imageSize.width == 0.0f)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scaleHelp.getLayoutParams();
                layoutParams.width = UiUtils.getScreenWidth(GifshowApplication.getInstance());
                layoutParams.height = (int) ((((float) layoutParams.width) * imageSize.height) / imageSize.width);
                if (layoutParams.height < 400) {
                    layoutParams.height = 400;
                }
                scaleHelp.setLayoutParams(layoutParams);
            }
            scaleHelp.setVerticalPhotosScaleHelper(AtlasPresenter2.this.scaleListener);
            scaleHelp.setAssistListener(new ScaleHelpView.AssistListener() {
                @Override
                public final void onTouch(MotionEvent event, boolean hasMoved) {
                    // Only touches the helper reports as not moved are passed to the image view,
                    // so plain taps still reach it and moved gestures do not.
                    if (!hasMoved) {
                        user_head.onTouchEvent(event);
                    }
                }

                @Override
                public final void onAssistShow() {
                    shade.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAssistHide() {
                    shade.setVisibility(View.GONE);
                }

                @Override
                public final void getTargetBounds(int[] screenLocation) {
                    // getLocationOnScreen writes x and y into slots 0 and 1, then width and height
                    // go into 2 and 3, so the caller must pass at least four entries.
                    user_head.getLocationOnScreen(screenLocation);
                    screenLocation[2] = user_head.getMeasuredWidth();
                    screenLocation[3] = user_head.getMeasuredHeight();
                }

                @Override
                public final Bitmap getTargetBitmap() {
                    // The snapshot is made once and shared through the presenter field, and
                    // onPageSelected clears it so the next request redraws the newly shown page.
                    // The view is forced visible while drawing and then restored. createBitmap
                    // rejects a zero width or height, so this relies on the view having been
                    // measured.
                    if (AtlasPresenter2.this.cachedBitmap == null) {
                        int restore = user_head.getVisibility();
                        user_head.setVisibility(View.VISIBLE);
                        AtlasPresenter2.this.cachedBitmap = Bitmap.createBitmap(user_head.getMeasuredWidth(), user_head.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        user_head.draw(new Canvas(AtlasPresenter2.this.cachedBitmap));
                        user_head.setVisibility(restore);
                    }
                    return AtlasPresenter2.this.cachedBitmap;
                }
            });
            container.addView(target);
            target.setTag(Integer.valueOf(position));
            return target;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this repeatedly, so currentView follows the primary page rather than
            // the most recently created one.
            this.currentView = (View) object;
        }
    }

    AtlasPagerAdapter adapter;
    Bitmap cachedBitmap;
    int currentPosition;
    ObjectAnimator fadeAnimator;
    private CircleIndicator indicator;
    View hintView;
    private int photoHeight;
    ListPhotosFragment.ListPhotosBinding photosListener;
    private BackgroundMusicPlayer playController = new BackgroundMusicPlayer();
    TextView pageText;
    /**
     * Starts at 1 for the first page and grows by one per page selection. The list-level
     * onPageSelected passes it to reportAtlas.
     */
    int pageChangeCount = 1;
    /**
     * True between onFragmentPaused and onFragmentResumed; while it is set, list and page events
     * do not start music.
     */
    private boolean paused = false;
    Runnable hideHintTask = new Runnable() {
        @Override
        public final void run() {
            AtlasPresenter2.this.hintView.setVisibility(View.GONE);
        }
    };
    /**
     * Fades the counter from its current alpha to 0 over 300 ms. A fade that is still running is
     * left alone rather than restarted from a mid-fade alpha.
     */
    Runnable fadeHintTask = new Runnable() {
        @Override
        public final void run() {
            if (AtlasPresenter2.this.fadeAnimator == null || !AtlasPresenter2.this.fadeAnimator.isRunning()) {
                AtlasPresenter2.this.fadeAnimator = ObjectAnimator.ofFloat(AtlasPresenter2.this.pageText, "alpha", new float[]{AtlasPresenter2.this.pageText.getAlpha(), 0.0f});
                AtlasPresenter2.this.fadeAnimator.setDuration(300);
                AtlasPresenter2.this.fadeAnimator.start();
            }
        }
    };
    final PhotosScaleHelpView.VerticalPhotosScaleHelper scaleListener = new PhotosScaleHelpView.VerticalPhotosScaleHelper() {
        @Override
        public final void onTouch(MotionEvent event) {
        }

        @Override
        public final void onDoubleTap() {
            // two clicks in a row reach the pager as a double tap
            AtlasPresenter2.this.viewPager.performClick();
            AtlasPresenter2.this.viewPager.performClick();
        }
    };
    PhotosViewPager viewPager;
    private int topOffset;
    private int pageTextTopMargin;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View overlayView;
    private boolean atlasShown = false;

    @Override
    protected final void bindViews() {
        super.bindViews();
        setSwitches(true, true);
        this.viewPager = (PhotosViewPager) findView(R.id.atlas);
        // Half the system touch slop lets a horizontal drag start paging sooner.
        this.viewPager.setTouchSlop(ViewConfiguration.get(this.rootView.getContext()).getScaledTouchSlop() / 2);
        this.pageText = (TextView) findView(R.id.atlas_page);
        // The layout's original margin is kept as a base, so onBindItem sets base plus tab height
        // each time instead of adding the offset again on every rebind.
        this.pageTextTopMargin = ((RelativeLayout.LayoutParams) this.pageText.getLayoutParams()).topMargin;
        this.hintView = findView(R.id.atlas_hint);
        this.overlayView = findView(R.id.overlay);
    }

    @Override
    protected final void onBindItem(Photo model, ListPhotosFragment.ListPhotosBinding binding) {
        super.onBindItem(model, binding);
        startScrollTimer();
        // Items of any other author type turn this presenter off and stop the music, and none of
        // the pager setup below runs for them.
        if (!Photo.isAuthorTypeOne(model)) {
            this.enabled = false;
            this.playController.stop();
            return;
        }
        float aspectRatio;
        this.photosListener = binding;
        this.adapter = new AtlasPagerAdapter(model.getCoverNames());
        if (this.model != null) {
            // the narrowest cover (smallest width/height) decides the pager height
            float minAspectRatio = 5.0f;
            PhotoPayload.ImageSize[] coverSizes = ((Photo) this.model).getCoverSizes();
            int length = coverSizes.length;
            int i = 0;
            while (i < length) {
                if (coverSizes[i].height == 0.0f || coverSizes[i].width == 0.0f) {
                    aspectRatio = 1.0f;
                } else {
                    aspectRatio = coverSizes[i].width / coverSizes[i].height;
                }
                if (aspectRatio < minAspectRatio) {
                    minAspectRatio = aspectRatio;
                }
                i++;
            }
            if (minAspectRatio == 0.0f) {
                aspectRatio = 1.0f;
            } else {
                aspectRatio = minAspectRatio;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.viewPager.getLayoutParams();
            // Take a 1080x2160 screen with a 60 px status bar and a 120 px tab strip, so 2100 px
            // are available. A ratio of 0.5625 gives 1920. That also fits under 2100 - 120, so
            // tabHeigh becomes 0 and topOffset takes the strip height. Heights above 2100 are
            // clamped to 2100. Heights between 1980 and 2100 keep tabHeigh, which pushes the
            // counter down by the strip height.
            length = (int) (((float) UiUtils.getScreenWidth(GifshowApplication.getInstance())) / aspectRatio);
            int tabHeigh = getResources().getDimensionPixelSize(R.dimen.home_tab_strip_height);
            if (length > UiUtils.getScreenHeight(GifshowApplication.getInstance()) - UiUtils.getStatusBarHeight(GifshowApplication.getInstance())) {
                length = UiUtils.getScreenHeight(GifshowApplication.getInstance()) - UiUtils.getStatusBarHeight(GifshowApplication.getInstance());
            } else if (length <= (UiUtils.getScreenHeight(GifshowApplication.getInstance()) - UiUtils.getStatusBarHeight(GifshowApplication.getInstance())) - tabHeigh) {
                tabHeigh = 0;
                this.topOffset = getResources().getDimensionPixelSize(R.dimen.home_tab_strip_height);
            }
            RelativeLayout.LayoutParams pageInfoLayoutParams = (RelativeLayout.LayoutParams) this.pageText.getLayoutParams();
            // The params are reset only when the margin changes, which avoids a layout request on
            // rebinds with the same value.
            if (pageInfoLayoutParams.topMargin != this.pageTextTopMargin + tabHeigh) {
                pageInfoLayoutParams.topMargin = this.pageTextTopMargin + tabHeigh;
                this.pageText.setLayoutParams(pageInfoLayoutParams);
            }
            layoutParams.height = length;
            this.photoHeight = layoutParams.height;
            this.viewPager.setLayoutParams(layoutParams);
        }
        this.viewPager.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        AppPreferences.setLastBrowsePhotoId(model.getTitle());
        this.indicator = (CircleIndicator) findView(R.id.indicator);
        this.indicator.setViewPager(this.viewPager);
        // The indicator's observer keeps its dots in step with later notifyDataSetChanged calls on
        // this adapter.
        this.adapter.registerDataSetObserver(this.indicator.getDataSetObserver());
        this.pageText.setText("1/" + this.adapter.getCount());
        // A swipe past the first page ends the fragment's swipeRightListener slide, and a swipe
        // past the last page resets the fragment's swipe; both are skipped while photosListener is
        // null.
        this.viewPager.setOnEdgeSlideListener(new CustomViewPager.OnEdgeSlideListener() {
            @Override
            public final void onLeftEdgeSlide() {
                if (AtlasPresenter2.this.photosListener != null) {
                    AtlasPresenter2.this.photosListener.fragment.swipeRightListener.onSlideEnd();
                }
            }

            @Override
            public final void onRightEdgeSlide() {
                if (AtlasPresenter2.this.photosListener != null) {
                    AtlasPresenter2.this.photosListener.fragment.resetSwipe();
                }
            }
        });
        // The same pager is rebound to new items, so the previous listener is removed first.
        // Otherwise each bind would add another listener, and counting and hint handling would run
        // several times per change.
        if (this.pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // Each selection also drops the cached snapshot so the zoom helper redraws the new
                // page. The hint is hidden on every page but the last; with 5 pages it may stay
                // only on page 5.
                AtlasPresenter2.this.pageChangeCount++;
                AtlasPresenter2.this.cachedBitmap = null;
                int page = position + 1;
                AtlasPresenter2.this.pageText.setText(page + "/" + AtlasPresenter2.this.adapter.getCount());
                if (page != AtlasPresenter2.this.adapter.getCount()) {
                    AppUtils.cancelMainThreadCallback(AtlasPresenter2.this.hideHintTask);
                    AtlasPresenter2.this.hintView.setVisibility(View.GONE);
                }
                AtlasPresenter2.this.currentPosition = position;
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        };
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        // Registers for the fragment pause and resume callbacks below. photosListener is used here
        // without a null check, so binding must be non-null.
        this.photosListener.setCallback(this);
        // Cancelling before reposting restarts the 3 s countdown on each bind, so a counter faded
        // by an earlier item shows at full alpha again.
        AppUtils.cancelMainThreadCallback(this.fadeHintTask);
        this.pageText.setVisibility(View.VISIBLE);
        this.pageText.setAlpha(1.0f);
        AppUtils.postOnMainThreadDelayed(this.fadeHintTask, 3000);
        this.playController.bind(model, this.rootView);
    }

    @Override
    protected final void onScrollTimeout() {
        if (this.playController != null) {
            this.playController.pause();
        }
    }

    @Override
    protected final void onPageSelected(int position, View containerView, boolean seekPrevious) {
        super.onPageSelected(position, containerView, seekPrevious);
        showToastIfHidden();
        // Music plays only when seekPrevious is set, the fragment is not paused, the item is
        // enabled and the list is idle (scroll state 0); every other case pauses it.
        if (seekPrevious && !this.paused && this.enabled && this.currentItem != null && this.currentItem.fragment.recyclerView.getScrollState() == 0) {
            this.playController.play();
        } else {
            this.playController.pause();
        }
        // atlasShown latches once this item is selected. After that, each selection of a different
        // position logs the page total and pageChangeCount. adapterCount stays 0 when no adapter
        // was built, as for items of other author types.
        if (position == this.selectedPosition && !this.atlasShown) {
            this.atlasShown = true;
        }
        long adapterCount = 0;
        if (this.adapter != null) {
            adapterCount = (long) this.adapter.getCount();
        }
        if (position != this.selectedPosition && this.atlasShown) {
            PhotoDetailLogger.reportAtlas(2, adapterCount, this.pageChangeCount);
        }
    }

    @Override
    protected final void onScrollStateChanged(RecyclerView recyclerView, View child, int newState) {
        super.onScrollStateChanged(recyclerView, child, newState);
        // Any state other than idle (0) pauses. Music resumes only when the list settles with this
        // item selected, enabled and not paused.
        if (newState != 0) {
            this.playController.pause();
        } else if (this.currentIndex == this.selectedPosition && this.enabled && !this.paused) {
            this.playController.play();
        }
    }

    @Override
    public final void onFragmentResumed() {
        // This clears the pause set by onFragmentPaused. Music resumes only if this item is
        // selected and enabled.
        this.paused = false;
        showToastIfHidden();
        if (this.currentIndex == this.selectedPosition && this.enabled) {
            this.playController.play();
        }
    }

    @Override
    public final void onFragmentPaused() {
        this.paused = true;
        this.playController.pause();
    }

    @Override
    protected final void onDestroy() {
        // Stops the player before the base teardown runs.
        this.playController.stop();
        super.onDestroy();
    }
}
