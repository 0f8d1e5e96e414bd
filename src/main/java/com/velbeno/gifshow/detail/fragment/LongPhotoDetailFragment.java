/*
 * Shows one photo's images stacked vertically in a RecyclerView, each scaled to the screen width,
 * above a child comment-list fragment, with both inside an outer vertical scroll view.
 * onCreateView sizes the list from the cover sizes, restores a scroll position kept in a static
 * LRU cache keyed by photo title, and wires scroll listeners that slide the top bar and comment
 * button in or out through animateBack and animateHide. onViewCreated embeds the comment fragment,
 * and onActivityCreated wraps the activity content in a swipe layout and binds the root presenter;
 * onDestroyView uploads the viewing log. Animated scrolls move the inner list, or the outer scroll
 * view once the last image's bottom is on screen, and both share mScrollAnimator, so starting one
 * ends the other.
 */
package com.velbeno.gifshow.detail.fragment;

import com.kwai.mercury.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.ActivityFlags;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.comment.presenter.DetailParams;
import com.velbeno.gifshow.detail.event.DetailEvent;
import com.velbeno.gifshow.detail.event.PlayEvent;
import com.velbeno.gifshow.detail.presenter.DetailRootPresenter;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.transfer.PhotoPayload;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.widget.PhotosScaleHelpView;
import com.velbeno.gifshow.widget.ScaleHelpView;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.widget.VerticalRecyclerViewCompatScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.media.AudioManager;

public class LongPhotoDetailFragment extends BaseDetailFragment {
  View mCommentButton;
  RecyclerView mRecyclerView;

  private View mTopContainer;

  /**
   * Adapter position of the image last drawn into mSnapshot; getTargetBitmap compares it with the
   * tag of the requesting view to decide whether the bitmap can be reused.
   */
  private int mSnapshotIndex;
  private View mClickTarget;
  /**
   * Height in pixels of the band at the bottom of the screen where lifting a finger starts an
   * automatic scroll (see onTouchUp).
   */
  private int mBottomThreshold;
  int mScreenHeight;
  private PhotoAtlasAdapter mAdapter;
  private Presenter<PhotoDetailActivity.DetailArgs> mPhotoPresenter;
  private SwipeLayout mSwipeLayout;
  View mLongPhotoView;
  /**
   * Written only by onEvent, and only for author-type-two photos; while true, animateHide returns
   * at once and animateBack leaves the comment button untouched.
   */
  boolean mIsCommentPanelOpen;
  private View mCommentWrapView;
  private AnimatorSet mShowAnimator;
  private AnimatorSet mHideAnimator;
  private Bitmap mSnapshot;
  /**
   * Counts every onBindViewHolder call, including rebinds of recycled holders, and is reported in
   * onDestroyView.
   */
  private int mBindCount;
  /**
   * True while animateScrollTo drives the list, so the list's own onScrolled listener does not
   * call animateBack in the middle of that animation.
   */
  private boolean mIsAutoScrolling;
  /**
   * Shared by animateScrollTo and animateOuterScroll; each ends and cancels whichever animation is
   * still running before it replaces this field.
   */
  private ValueAnimator mScrollAnimator;
  /**
   * Pixel offset that seeds the content height sum and is also the threshold that
   * isScrolledPastHeader compares the first item's screen top against.
   */
  int mCommentTopOffset;
  /**
   * Offset plus the scaled heights of all images, i.e. the list's full content height; it caps the
   * list's own height and is the distance scrollToComment scrolls the list by.
   */
  int mInitialScrollOffset;
  // Last scroll position per photo, keyed by the photo's title.
  public static android.support.v4.util.LruCache<String, Object> cache;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_photo_detail_longphoto_vertical, container, false);
    this.scrollView = ((VerticalRecyclerViewCompatScrollView)view.findViewById(R.id.photos_vertical_scroll));
    this.mRecyclerView = ((RecyclerView)view.findViewById(R.id.recycler_view));
    this.mTopContainer = view.findViewById(R.id.rl_top_container);
    this.mCommentButton = view.findViewById(R.id.iv_top_comment_indicator);
    this.mClickTarget = view.findViewById(R.id.click_target);
    this.mCommentWrapView = view.findViewById(R.id.rl_comment_list);
    this.mLongPhotoView = view.findViewById(R.id.ll_long_photo);
    // Reads the arguments bundle without a null check, so the fragment must be created with
    // arguments holding the "PHOTO" parcelable and the "From" string.
    this.detailArgs = ((PhotoDetailActivity.DetailArgs)getArguments().getParcelable("PHOTO"));
    this.audioUrl = getArguments().getString("From");
    this.logger.setEnterTime(System.currentTimeMillis());
    // Attached before the null check on detailArgs, so the comment button has its listener even
    // when the activity is about to finish.
    this.mCommentButton.setOnClickListener(this.mCommentClickListener);
    if (this.detailArgs != null) {
      this.photo = this.detailArgs.photo;
      this.swipeStartX = this.detailArgs.pivotX;
      this.swipeStartY = this.detailArgs.pivotY;
      // The photo's position from the arguments, reported as show_index by getPageUrl.
      this.scrollDistance = this.detailArgs.position;
      this.mAdapter = new PhotoAtlasAdapter(this.detailArgs.photo);
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      this.mRecyclerView.setLayoutManager(layoutManager);
      // Auto-measure is turned off; the list's height is instead set explicitly below from the
      // summed image heights.
      this.mRecyclerView.getLayoutManager().setAutoMeasureEnabled(false);
      // The outer scroll view is linked to this list first; the lifecycle callback in
      // onViewCreated later links it to the comment fragment's list instead.
      this.scrollView.setRecyclerView(this.mRecyclerView);
      this.mRecyclerView.setAdapter(this.mAdapter);
      this.mAdapter.notifyDataSetChanged();
      AppPreferences.setLastBrowsePhotoId(this.photo.getTitle());
      if (!AppPreferences.isShowLongPhotosUserGuide()) {
      }
      this.mScreenHeight = UiUtils.getScreenHeight(GifshowApplication.getInstance());
      this.mBottomThreshold = ((int)getActivity().getResources().getDimension(R.dimen.photo_detain_bottom_threshold));
      this.mCommentTopOffset = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_55);
      if ((this.mRecyclerView != null) && (this.photo != null)) {
        PhotoPayload.ImageSize[] coverSizes = this.photo.getCoverSizes();
        int totalHeight = this.mCommentTopOffset;
        int screenWidth = UiUtils.getScreenWidth(GifshowApplication.getInstance());
        int screenHeight = UiUtils.getScreenHeight(GifshowApplication.getInstance());

        // Total height of all images scaled to the screen width
        for (PhotoPayload.ImageSize temp : coverSizes) {
          // Images with zero width are skipped to avoid dividing by zero. Width is a float, so the
          // division keeps fractions until the sum is cast: on a 1080-pixel-wide screen a
          // 1000x3000 image adds 3240.
          if (temp.width != 0.0F) {
            totalHeight = (int) (totalHeight + screenWidth * temp.height / temp.width);
          }
        }
        this.mInitialScrollOffset = totalHeight;
        if (this.mInitialScrollOffset != 0) {
          // The list is at most one screen tall. With an offset of 55 and one 3240-pixel image on
          // a 1920-pixel screen the list gets 1920; a total of 800 keeps 800, so the comments
          // follow directly below the images.
          int listHeight = this.mInitialScrollOffset <= screenHeight ? this.mInitialScrollOffset : screenHeight;
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mRecyclerView.getLayoutParams();
          layoutParams.height = listHeight;
          this.mRecyclerView.setLayoutParams(layoutParams);
        }
      }
      ((VerticalRecyclerViewCompatScrollView)this.scrollView).setScrollUpDownListener(new VerticalRecyclerViewCompatScrollView.ScrollDirectionListener() {
        @Override
        public void onScrolledToBottom() {
          // Reaching the bottom of the outer scroll hides the bar only once the list has moved
          // past its header.
          if (isScrolledPastHeader()) {
            animateHide();
          }
        }

        @Override
        public void onScrollDirectionChanged(boolean upOrDown) {
          // When the flag is true the bar always comes back; when it is false it comes back only
          // if the first item's top indicator is still below the top edge of the screen.
          if (upOrDown) {
            animateBack();
          }else if (isCommentTitleAtTop()) {
              animateBack();
          }
        }

      });
      this.playBgm();
      this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // Skipped during animateScrollTo so the bar it is hiding does not reappear on the first
          // animated frame.
          if ((!LongPhotoDetailFragment.this.mIsAutoScrolling) && (LongPhotoDetailFragment.this.isCommentTitleAtTop())){
            animateBack();
          }
          // Remember where the user left this photo
          if (photo != null) {
            // The first attached child's top is zero or negative once scrolled; together with its
            // adapter position it lets scrollToPositionWithOffset restore the exact pixel offset.
            View childAt = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).getChildAt(0);
            int top = 0;
            int position = 0;
            if (childAt != null) {
              top = childAt.getTop();
              position = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).getPosition(childAt);
            }
            boolean hasBottom = isAtBottom();
            // Nothing is written when the first item sits at offset 0 and the last image is not on
            // screen; an earlier entry for this title then stays as it was.
            if (top != 0 || position != 0 || hasBottom) {
              ScrollPosition scrollPosition = new ScrollPosition();
              scrollPosition.top = top;
              scrollPosition.position = position;
              scrollPosition.hasBottom = hasBottom;
              putCache(photo.getTitle(), scrollPosition);
            }
          }
        }
      });
      if (this.photo != null) {
        ScrollPosition savedPosition = (ScrollPosition)getCache(this.photo.getTitle());
        boolean hasBottom = false;
        int position = 0;
        int top = 0;
        if (savedPosition != null)
        {
          hasBottom = savedPosition.hasBottom;
          position = savedPosition.position;
          top = savedPosition.top;
        }
        // A photo left with its last image on screen reopens at the comments; the scroll is posted
        // so it runs on the main thread after onCreateView has returned rather than while the view
        // is still being built.
        if (hasBottom) {
          this.mRecyclerView.postDelayed(new Runnable() {
            public void run() {
              scrollToComment();
            }
          }, 10L);
        }else if ((this.mRecyclerView.getLayoutManager() != null) && (position >= 0)) {
          ((LinearLayoutManager)this.mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, top);
        }
      }
    }
    else {
      // Without arguments the activity is closed, but the inflated view is still returned.
      getActivity().finish();
    }
    return view;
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
    // A value of -1 for either coordinate means no pivot was passed, and the coordinate fields are
    // then left out. Coordinates use Locale.US with three decimals, so 0.5 is always written as
    // "0.500" with a dot, whatever the device locale.
    if ((this.swipeStartY != -1) && (this.swipeStartX != -1))
      return String.format("created=%s&liked=%s&followed=%s&num_like=%s&num_comment=%s&num_play=%s&show_index=%s&coor_x=%s&coor_y=%s",
              TimeFormatter.format(this.photo.timestamp), this.photo.isLiked(),this.photo.meta.user.isFollowing(), this.photo.meta.likeCount, this.photo.meta.commentCount,this.photo.meta.viewCount, this.scrollDistance, String.format(Locale.US, "%.3f", this.swipeStartX), String.format(Locale.US, "%.3f", this.swipeStartY));

    return String.format("created=%s&liked=%s&followed=%s&num_like=%s&num_comment=%s&num_play=%s&show_index=%s",
            TimeFormatter.format(this.photo.timestamp), this.photo.isLiked(),this.photo.meta.user.isFollowing(), this.photo.meta.likeCount, this.photo.meta.commentCount,this.photo.meta.viewCount, this.scrollDistance);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // An existing comment fragment is kept when the view is recreated; a new one receives the same
    // "PHOTO" arguments as this fragment.
    if (this.detailFragment == null) {
      Bundle arguments = new Bundle();
      arguments.putParcelable("PHOTO", this.detailArgs);
      this.detailFragment = new PhotoDetailFragment();
      this.detailFragment.setArguments(arguments);
    }
    // Registered before the transaction below so the callback sees the comment fragment's view
    // being created; it then points the outer scroll view at that fragment's list and adds each
    // vertical scroll step dy to scrollOffsetBase. The false flag limits the callback to direct
    // children.
    this.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentViewCreated(FragmentManager fragmentManager, final Fragment fragment, View view, Bundle savedInstanceState) {
        if (fragment == detailFragment){
          scrollView.setRecyclerView(detailFragment.recyclerView);
          detailFragment.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              scrollOffsetBase = (scrollOffsetBase + dy);
            }
          });
        }
      }
    }, false);
    this.getChildFragmentManager().beginTransaction().replace(R.id.rl_comment_list, this.detailFragment).commitAllowingStateLoss();
    // Runs the replace right away, so the comment fragment's view and the callback above are in
    // place before onActivityCreated builds the holder and binds the presenter.
    this.getChildFragmentManager().executePendingTransactions();
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The volume keys adjust media volume while this screen is shown.
    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // The presenter is created once and reused if the view is built again; create receives the
    // current root view.
    if (this.mPhotoPresenter == null) {
      this.mPhotoPresenter = new DetailRootPresenter((PhotoDetailActivity)getActivity());
      this.mPhotoPresenter.create(this.getView());
    }
    this.mSwipeLayout = ((SwipeLayout)EdgeSlopUtils.inflateView(getActivity(), R.layout.swipe_layout));
    this.mSwipeLayout.setOnSwipedRightListener(this.mSwipeRightListener);
    this.mSwipeLayout.setSwipeTriggerDistance(200);
    // The left-swipe listener is attached only when ProfileActivity.isSameProfile is false for
    // this page id and the photo's user id.
    if (!ProfileActivity.isSameProfile(getPageId(),photo.getUserId()))
      this.mSwipeLayout.setOnSwipedLeftListener(this.swipeListener);
    // Move the activity content into the swipe layout
    ViewGroup decorView = (ViewGroup)getActivity().getWindow().getDecorView();
    // The decor view's first child, the activity's content, is moved under the swipe layout, which
    // then becomes the decor's child, so the whole window content follows the swipe. With no
    // children the swipe layout is added empty.
    if (decorView.getChildCount() > 0) {
      ViewGroup content = (ViewGroup)decorView.getChildAt(0);
      decorView.removeView(content);
      this.mSwipeLayout.addView(content);
      this.mSwipeLayout.setScrollView(content);
    }
    decorView.addView(this.mSwipeLayout);
    // The holder is built once with the activity, both fragments and a logger configured with the
    // referring URL package and this photo; later calls reuse it.
    if(this.detailHolder == null) {
      this.detailHolder = new DetailHolder();
      this.detailHolder.activity = (PhotoDetailActivity)getActivity();
      this.detailHolder.photoFragment = this;
      this.detailHolder.detailFragment = this.detailFragment;
      this.logger
              .setReferUrlPackage(GifshowApplication.getLogManager().currentContent)
              .setPhoto(this.photo)
              .buildUrlPackage(this);
      this.detailHolder.logger = logger;
    }
    // Binding needs detailHolder, so it must come after the block above.
    this.mPhotoPresenter.bind(this.detailArgs, this.detailHolder);
    this.detailParams = new DetailParams(this.detailHolder, this.getView().findViewById(R.id.detail));
    // Every global layout pass of the fragment's view is forwarded to detailParams.
    this.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        detailParams.onGlobalLayout();
      }
    });
  }

  @Override
  public final void onPause() {
    super.onPause();
    this.logger.exitPauseForComments();
    this.logger.enterPauseForOthers();
    this.logger.exitStayForComments();

    // PAUSE is posted only once detailHolder exists, i.e. after onActivityCreated, while RESUME
    // below is posted on every resume.
    if (this.detailHolder != null)
      EventBus.getDefault().post(new PlayEvent(this.photo, PlayEvent.Status.PAUSE));
  }

  @Override
  public final void onResume() {
    super.onResume();
    EventBus.getDefault().post(new PlayEvent(this.photo, PlayEvent.Status.RESUME));
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (this.mPhotoPresenter != null)
      this.mPhotoPresenter.destroy();
    if (this.photo != null) {
      // Video type is 1 when the photo has any images and 0 otherwise; the atlas report gets the
      // image count (0 without an adapter) and the total bind count.
      this.logger.setLeaveTime(System.currentTimeMillis()).setVideoType(photo.getImages().length > 0 ? 1 : 0).setPlayVideoType(0).upload(getPageName());
      PhotoDetailLogger.reportAtlas(2, mAdapter != null ? this.mAdapter.getImageCount() : 0L, this.mBindCount);
    }
  }
  /**
   * One listener instance is shared by the scale helper of every item.
   */
  final PhotosScaleHelpView.ScaleListener mScaleHelpListener = new PhotosScaleHelpView.ScaleListener()
  {
    @Override
    public final void onDoubleClick()
    {
      // A double tap is passed on as two clicks in a row on the click target.
      LongPhotoDetailFragment.this.mClickTarget.performClick();
      LongPhotoDetailFragment.this.mClickTarget.performClick();
    }

    @Override
    public final void onTouchUp(MotionEvent event)
    {
      // Fires when the finger lifts inside the bottom band: on a 1920-pixel screen with a
      // 150-pixel threshold, a raw Y above 1770 starts a scroll of 1344 pixels (seven tenths of
      // 1920) and logs a "long_photo_up" event.
      if (event.getRawY() > LongPhotoDetailFragment.this.mScreenHeight - mBottomThreshold) {
        animateScrollTo((LongPhotoDetailFragment.this.mScreenHeight * 7) / 10);
        ClientEventStat clientEventStat = new ClientEventStat();
        clientEventStat.actionType = 11;
        clientEventStat.tag = "long_photo_up";
        ErrorLogger.log(1, clientEventStat, null);
      }
    }
  };

  /**
   * One item per cover name of the photo, each showing that image scaled to the screen width with
   * a zoom helper on top.
   */
  public final class PhotoAtlasAdapter extends RecyclerView.Adapter
  {
    private Photo mPhoto;
    private List<String> mImageUrls;

    public PhotoAtlasAdapter(Photo photo)
    {
      this.mPhoto = photo;
      if (this.mPhoto != null)
        this.mImageUrls = this.mPhoto.getCoverNames();
    }

    public final int getImageCount() {
      // Returns 0 when the adapter was built without a photo, since the URL list is then never
      // set.
      return this.mImageUrls == null ? 0 : this.mImageUrls.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without a parent, so the layout params are set by hand: -1 is MATCH_PARENT width
      // and -2 is WRAP_CONTENT height.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zoom_atlas_view_holder, null);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
      itemView.setLayoutParams(layoutParams);
      return new AtlasViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder atlasViewHolder, final int position) {
      final AtlasViewHolder holder = (AtlasViewHolder)atlasViewHolder;
      holder.mImageView.setCdnUrls(this.mPhoto.getImageUrls(position));
      BaseDetailFragment.prefetchCovers(position, this.mPhoto);
      // Only the first item shows the top indicator, which isCommentTitleAtTop looks up in the
      // first child.
      if (position == 0) {
        holder.mTopIndicator.setVisibility(View.VISIBLE);
      }else
        holder.mTopIndicator.setVisibility(View.GONE);
      final PhotoPayload.ImageSize size = this.mPhoto.getCoverSize(position);

      final PhotosScaleHelpView scaleHelpView = holder.mScaleHelpView;
      scaleHelpView.setVerticalPhotosScaleHelper(mScaleHelpListener);
      // getTargetBitmap reads this tag back to tell which image the snapshot belongs to.
      scaleHelpView.setTag(position);
      // With no size or a zero width the helper keeps the size from its layout file.
      if ((size != null) && (size.width != 0.0F)) {
        // Fit the image to the screen width, keeping its aspect ratio
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scaleHelpView.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(GifshowApplication.getInstance());
        // Height keeps the aspect ratio: at width 1080 a 750x1334 image gets 1080 * 1334 / 750 =
        // 1920 pixels.
        layoutParams.height = (int)(layoutParams.width * size.height / size.width);
        scaleHelpView.setLayoutParams(layoutParams);
        // The overlay receives the same params object, so it always matches the helper's size.
        holder.mOverlayView.setLayoutParams(layoutParams);
      }
      scaleHelpView.setAssistListener(new ScaleHelpView.AssistListener()
      {
        @Override
        public final void onAssistShow() {
          holder.mOverlayView.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onTouch(MotionEvent event, boolean isDoubleTouch) {
          // Only single-touch events reach the image view; double touches are left to the scale
          // helper.
          if (!isDoubleTouch)
            holder.mImageView.onTouchEvent(event);
        }

        @Override
        public final void onAssistHide() {
          holder.mOverlayView.setVisibility(View.GONE);
        }

        @Override
        public final void getTargetBounds(int[] location) {
          holder.mImageView.getLocationOnScreen(location);
          location[2] = holder.mImageView.getMeasuredWidth();
          location[3] = holder.mImageView.getMeasuredHeight();
        }

        @Override
        public final Bitmap getTargetBitmap() {
          int index = ((Integer)scaleHelpView.getTag()).intValue();
          // Reuse the snapshot while the same image is shown
          if ((mSnapshot == null) || (mSnapshotIndex != index)) {
            int visibility = holder.mImageView.getVisibility();
            // The image is made visible only while it is drawn into the bitmap, then its previous
            // visibility is restored.
            holder.mImageView.setVisibility(View.VISIBLE);
            mSnapshot = Bitmap.createBitmap(holder.mImageView.getMeasuredWidth(), holder.mImageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            holder.mImageView.draw(new Canvas(mSnapshot));
            holder.mImageView.setVisibility(visibility);
            mSnapshotIndex = index;
          }
          return mSnapshot;
        }
      });
      LongPhotoDetailFragment.this.mBindCount += 1;
    }

    @Override
    public final int getItemCount() {
      return this.mImageUrls.size();
    }

    final class AtlasViewHolder extends RecyclerView.ViewHolder
    {
      public KwaiImageView mImageView;
      public View mTopIndicator;
      public View mOverlayView;
      public PhotosScaleHelpView mScaleHelpView;

      public AtlasViewHolder(View itemView) {
        super(itemView);
        this.mImageView = ((KwaiImageView)itemView.findViewById(R.id.vertical_image));
        this.mTopIndicator = itemView.findViewById(R.id.top_indicator);
        this.mOverlayView = itemView.findViewById(R.id.overlay);
        this.mScaleHelpView = ((PhotosScaleHelpView)itemView.findViewById(R.id.photos_scale_helper));
      }
    }
  }

  /**
   * Saved list state per photo: adapter position and pixel top of the first visible item, and
   * whether the last image was on screen.
   */
  public static final class ScrollPosition {
    public int top;
    public int position;
    public boolean hasBottom;
  }

  private final SwipeLayout.OnSwipeListener mSwipeRightListener = new SwipeLayout.OnSwipeListener()
  {
    @Override
    public void onSlideEnd() {
      // Skipped when the fragment is detached or the activity is already finishing, so the leave
      // event is posted at most once per finish.
      if ((getActivity() != null) && (!getActivity().isFinishing())) {
        EventBus.getDefault().post(new DetailEvent(5));
        getActivity().finish();
      }
    }
  };

  /** Back pressed on the long picture page: the same leave event as its swipe back. */
  public static void onBackKeyPressed() {
    EventBus.getDefault().post(new DetailEvent(5));
  }

  public final void animateBack() {
    new StringBuilder(" animateBack in mCommentWrapView.getTop()=").append(mCommentWrapView.getTop()).append(" mscreenHeight=").append(mScreenHeight);

    // A running hide is cancelled, while a running show is left alone so repeated scroll callbacks
    // do not restart it.
    if ((mHideAnimator != null) && (mHideAnimator.isRunning())){
      mHideAnimator.cancel();
    }
    if ((mShowAnimator != null) && (mShowAnimator.isRunning())) {
      return;
    }
    mShowAnimator = new AnimatorSet();
    // Each animation starts from the view's current translation or alpha, so a reversal midway
    // continues from where the other stopped.
    ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mTopContainer, "translationY", new float[]{mTopContainer.getTranslationY(), 0.0F});
    ObjectAnimator esAnimator = ObjectAnimator.ofFloat(mCommentButton, "alpha", new float[]{mCommentButton.getAlpha(), 1.0F});

    ArrayList<Animator> animators= new ArrayList<>();
    animators.add(topAnimator);

    if (!mIsCommentPanelOpen) {
      boolean bottom = false;
      int position[] = new int[2];

      // The comment button stays hidden while the long photo's top is in the lower half of the screen
      if (mLongPhotoView != null) {
        mLongPhotoView.getLocationOnScreen(position);
        int top = position[1];
        // On a 1920-pixel screen a top at 1000 lies in the lower half, so the button stays hidden;
        // a top at 400 or at 2000 lets it show.
        bottom = (top >= mScreenHeight / 2) && (top < mScreenHeight);
      }
      // The button fades in only if the list can still scroll down, i.e. the images have not been
      // fully scrolled through.
      if ((!bottom) && (mRecyclerView.canScrollVertically(1))) {
        esAnimator.addListener(new Animator.AnimatorListener()
        {
          @Override
          public void onAnimationStart(Animator animation) {
            // Made visible at the start because a completed animateHide leaves the button GONE.
            mCommentButton.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationEnd(Animator animation) {
          }

          @Override
          public void onAnimationCancel(Animator animation) {
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }
        });
        animators.add(esAnimator);
      }
    }
    mShowAnimator.setDuration(300L);
    mShowAnimator.playTogether(animators);
    mShowAnimator.start();
  }

  final void animateHide() {
    // Nothing is hidden while the comment panel is open or once the list cannot scroll further
    // down.
    if ((mIsCommentPanelOpen) || (!this.mRecyclerView.canScrollVertically(1))) {
      return;
    }
    if ((mShowAnimator != null) && (mShowAnimator.isRunning())) {
      mShowAnimator.cancel();
    }
    if ((mHideAnimator != null) && (mHideAnimator.isRunning())) {
      return;
    }

    mHideAnimator = new AnimatorSet();
    // Slides the top container up by its own height, fully off its position, while the button
    // fades out and is set GONE at the end.
    ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mTopContainer, "translationY", new float[] { mTopContainer.getTranslationY(), -mTopContainer.getHeight() });
    ObjectAnimator esAnimator = ObjectAnimator.ofFloat(mCommentButton, "alpha", new float[]{mCommentButton.getAlpha(), 0.0F});
    esAnimator.addListener(new Animator.AnimatorListener()
    {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        mCommentButton.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    ArrayList<Animator> animators= new ArrayList<>();
    animators.add(topAnimator);
    animators.add(esAnimator);
    mHideAnimator.setDuration(300L);
    mHideAnimator.playTogether(animators);
    mHideAnimator.start();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ActivityFlags.Flags flags) {
    // Runs on the main thread and changes the panel flag only for author-type-two photos; other
    // events are ignored.
    if ((flags != null) && (photo != null) && (Photo.isAuthorTypeTwo(photo)))
    {
      if (flags.enabled) {
        mIsCommentPanelOpen = true;
      }else {
        mIsCommentPanelOpen = false;
      }
    }
  }

  final View.OnClickListener mCommentClickListener = new View.OnClickListener()
  {
    @Override
    public final void onClick(View v)
    {
      // Scrolls to the comments, hides the button at once and logs a
      // "long_photo_scroll_to_comment" event.
      if (v.getId() == R.id.iv_top_comment_indicator) {
        scrollToComment();
        v.setVisibility(View.GONE);
        ClientEventStat clientEventStat = new ClientEventStat();
        clientEventStat.actionType = 1;
        clientEventStat.tag = "long_photo_scroll_to_comment";
        ErrorLogger.log(1, clientEventStat, null);
      }
    }
  };

  // Scrolls past the photos to the comment list and hides the comment button.
  private void scrollToComment() {
    animateScrollTo(mInitialScrollOffset);
    // The outer scroll distance is a third of the screen, or the long photo view's height plus a
    // quarter of the screen once it has one: a 600-pixel view on a 1920-pixel screen gives 600 +
    // 480 = 1080.
    int j = mScreenHeight / 3;

    if ((mLongPhotoView != null) && (mLongPhotoView.getHeight() != 0)) {
      j = mLongPhotoView.getHeight() + mScreenHeight / 4;
    }
    // animateOuterScroll ends the list animation just started, and end() applies its final value,
    // so the list finishes its remaining distance in one step before the outer scroll animates.
    animateOuterScroll(j);
    mCommentButton.setVisibility(View.GONE);
  }

  /**
   * True only when the last visible item is the last image and that child's bottom, in list
   * coordinates, is no lower than the screen height.
   */
  private boolean isAtBottom() {
    RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
    if ((layoutManager instanceof LinearLayoutManager)) {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
      int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
      if (findLastVisibleItemPosition == this.mAdapter.getImageCount() - 1) {
        // Child views are indexed from the first visible item: with items 2 to 4 of five visible,
        // the last one is child 2.
        View childAt = this.mRecyclerView.getChildAt(findLastVisibleItemPosition - linearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
          int bottom = childAt.getBottom();
          new StringBuilder(" bbbb top=").append(childAt.getTop()).append(" screenHeight=").append(this.mScreenHeight).append(" height=").append(childAt.getHeight()).append(" bottom=").append(childAt.getBottom());
          if (bottom <= mScreenHeight) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * True when the list is at its first item (or shows none) and the top indicator's screen Y is
   * below the top edge of the screen, meaning the start of the images is in view.
   */
  private boolean isCommentTitleAtTop() {
    RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
    if ((layoutManager instanceof LinearLayoutManager)) {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
      if (linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
        View childAt = linearLayoutManager.getChildAt(0);
        if (childAt != null) {
          View commentText = childAt.findViewById(R.id.top_indicator);
          if (commentText != null) {
            int[] position = new int[2];
            commentText.getLocationOnScreen(position);
            if (position[1] > 0) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * True once the first visible item is past position 0, or its screen top has moved up by at
   * least mCommentTopOffset: with an offset of 55, a top of -60 counts and -40 does not.
   */
  private boolean isScrolledPastHeader() {
    RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
    if ((layoutManager instanceof LinearLayoutManager)) {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
      if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
        return true;
      }
      View childAt = linearLayoutManager.getChildAt(0);
      if (childAt != null) {
        int[] position = new int[2];
        childAt.getLocationOnScreen(position);
        if (position[1] <= 0 - this.mCommentTopOffset) {
          return true;
        }
      }
    }
    return false;
  }

  private void animateScrollTo(final int distance) {
    // With the last image already on screen the outer scroll view moves instead of the list.
    if (isAtBottom()) {
      animateOuterScroll(distance);
      return;
    }
    if ((mScrollAnimator != null) && (mScrollAnimator.isRunning())) {
      // end() jumps the running animation to its final value, so its last scroll step is applied
      // before it is replaced.
      mScrollAnimator.end();
      mScrollAnimator.cancel();
    }

    // With a single value the animator runs from 0 to distance, and each frame scrolls by the
    // change since the last frame, so the total scrolled adds up to distance. For example, frames
    // at 0, 400, 900 and 1344 give scrollBy steps of 400, 500 and 444.
    this.mScrollAnimator = ValueAnimator.ofInt(new int[]{distance});
    this.mScrollAnimator.setDuration(350L);
    this.mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      int lastValue = 0;
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = ((Integer)animation.getAnimatedValue()).intValue();
        if (mRecyclerView != null) {
          mRecyclerView.scrollBy(0, currentValue - lastValue);
        }
        lastValue = currentValue;
        // The animated value reaches distance even when the list cannot scroll any further, so the
        // auto-scroll flag is always cleared by the last frame.
        if (lastValue >= distance)
          mIsAutoScrolling = false;
      }
    });
    // Set before start so the first frame's onScrolled already sees it; the bar is hidden while
    // the list moves.
    this.mIsAutoScrolling = true;
    this.mScrollAnimator.start();
    animateHide();
  }

  /**
   * Same frame-delta technique as animateScrollTo but on the outer scroll view over 300 ms,
   * without setting the auto-scroll flag.
   */
  private void animateOuterScroll(int distance) {
    if ((this.mScrollAnimator != null) && (this.mScrollAnimator.isRunning())) {
      this.mScrollAnimator.end();
      this.mScrollAnimator.cancel();
    }

    this.mScrollAnimator = ValueAnimator.ofInt(new int[]{distance});
    this.mScrollAnimator.setDuration(300L);
    this.mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      int lastValue = 0;
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = ((Integer)animation.getAnimatedValue()).intValue();
        if (scrollView != null) {
          scrollView.scrollBy(0, currentValue - lastValue);
        }
        lastValue = currentValue;
      }
    });
    this.mScrollAnimator.start();
    animateHide();
  }

  /**
   * Static and synchronized on the class: all instances share one cache, created lazily with room
   * for 100 entries; the least recently used one is dropped when a new title arrives.
   */
  private static synchronized void putCache(String key,Object object) {
    if (cache == null) {
      cache = new android.support.v4.util.LruCache<>(100);
    }
    cache.put(key, object);
  }

  /**
   * Returns null for a title never stored or already evicted, which onCreateView treats as the
   * start of the list.
   */
  private static synchronized Object getCache(String key) {
    if (cache == null) {
      cache = new android.support.v4.util.LruCache<>(100);
    }
    return cache.get(key);
  }
}
