/*
 * Fragment for picking media for the recorder: a square image viewer or video player sits in a
 * collapsible app bar above a four-column grid of device media, with a horizontal strip of checked
 * photos. Two modes are held in gridAdapter.highlightSelected. In normal mode, tapping photos
 * appends them to the strip for a slideshow. In preview mode, the single selected grid item is
 * shown large. Emptying the strip calls enterPreviewMode. The VideoPickFragment$ classes hold the
 * listeners, result callbacks and animation steps and read the package-private fields directly.
 * The album choice comes from RecordPreferences, and the album panel state arrives as EventBus
 * events.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.kwai.mercury.R;
import com.velbeno.gifshow.MediaFolderCache;
import com.velbeno.gifshow.adapter.ItemMoveCallback;
import com.velbeno.gifshow.entity.Album;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.log.EditTimer;
import com.velbeno.gifshow.media.player.PosterLoader;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.widget.GuideLinePhotoView;
import com.velbeno.gifshow.widget.decoration.SpaceItemDecoration;
import com.velbeno.gifshow.widget.nestscroll.CustomAppBarBehavior;
import com.velbeno.image.ImageLoadCallback;
import com.velbeno.image.ImageLoader;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VideoPickFragment extends CameraActivity.BaseCameraPanelFragment
        implements AppBarLayout.OnOffsetChangedListener, ItemMoveCallback {
    /**
     * Set from the launching intent's tag extra only when that extra is non-empty, otherwise left
     * as it was (null at first); it is forwarded to PreviewActivity and ClipImageTask.
     */
    String tag;
    /**
     * A new timer on every onCreateView, paused in onPause and resumed in onResume; its duration
     * becomes the pick time sent to the next screen.
     */
    EditTimer pageLogger;
    /**
     * Loader for the video currently in the player; it is cancelled and dropped when a photo,
     * another video or no item is shown, and in d and e.
     */
    private PosterLoader player;
    /**
     * True after onResume until onPause or e clears it; onCreateView reloads the grid when it runs
     * while this is set.
     */
    private boolean resumed;
    /**
     * Inflated once and kept across onCreateView calls, so the bindings, adapters and listeners
     * are built only the first time.
     */
    View rootView;
    @Bind(R.id.zm)
    CoordinatorLayout mMainContent;
    @Bind(R.id.a11)
    GuideLinePhotoView mImageViewer;
    @Bind(R.id.zp)
    RecyclerView mCheckedPhotosRV;
    CheckedPhotoAdapter checkedPhotoAdapter;
    @Bind(R.id.zq)
    RecyclerView mRecyclerView;
    PhotoGridAdapter gridAdapter;
    @Bind(R.id.gm)
    PhotoVideoPlayerView mPlayer;
    @Bind(R.id.kg)
    ImageButton mLeftBtn;
    @Bind(R.id.kh)
    ImageButton mRightBtn;
    @Bind(R.id.zn)
    LinearLayout mTitleTvWrapper;
    @Bind(R.id.hj)
    TextView mTitleTv;
	@Bind(R.id.zo)
	ImageView mAlbumIndicator;
    @Bind(R.id.a0z)
    AppBarLayout mAppBarLayout;
	@Bind(R.id.a12)
	Button mImage2Video;

    /**
     * Receives load results for mImageViewer and is called again by VideoPickFragment$6$1 after
     * the preview animation.
     */
    ImageLoadCallback loaderCallback;

    /**
     * Kept as a field so VideoPickFragment$18 can forward image-viewer touches to it while the app
     * bar is scrolled.
     */
    KeyboardStateListener appBarTouchListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        pageLogger = new EditTimer();
        // The tag is re-read on every call, so a later intent with a non-empty tag replaces it.
        if (getActivity().getIntent() != null && !TextUtils.isEmpty(getActivity().getIntent().getStringExtra("tag"))) {
            tag = getActivity().getIntent().getStringExtra("tag");
        }
        // Only the first call inflates and wires the view tree; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.gh, parent, false);
            ButterKnife.bind(this, rootView);

            loaderCallback = new TouchDispatchListener(this);

            mImageViewer.setMinimumScale(0.75f);
            mImageViewer.setMaximumScale(3);
            mLeftBtn.setOnClickListener(new VideoPickFragment$1(this));
            mRightBtn.setOnClickListener(new VideoPickFragment$11(this));
            mTitleTvWrapper.setOnClickListener(new VideoPickFragment$12(this));
            // Screen width plus dimen h2 is the same size that enterPreviewMode animates the bar
            // back to.
            mAppBarLayout.getLayoutParams().height = DisplayUtils.getScreenWidth(getActivity()) + getResources().getDimensionPixelSize(R.dimen.h2);

            checkedPhotoAdapter = new CheckedPhotoAdapter(new VideoPickFragment$13(this));
            checkedPhotoAdapter.registerAdapterDataObserver(new VideoPickFragment$14(this));
            mCheckedPhotosRV.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            mCheckedPhotosRV.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            mCheckedPhotosRV.getItemAnimator().i = 250L;
            mCheckedPhotosRV.getItemAnimator().l = 250L;
            mCheckedPhotosRV.getItemAnimator().k = 250L;
            mCheckedPhotosRV.getItemAnimator().j = 250L;
            mCheckedPhotosRV.setAdapter(checkedPhotoAdapter);

            // This fragment is passed to SizeChangedListener; onItemMove and onItemDismiss below
            // are its ItemMoveCallback methods.
            ItemTouchHelper itemTouchHelper = new
                    ItemTouchHelper(new SizeChangedListener(VideoPickFragment.this));
            itemTouchHelper.attachToRecyclerView(mCheckedPhotosRV);

            // Four columns; widen the spacing by one pixel when the width does not divide evenly
            int space = getResources().getDimensionPixelSize(R.dimen.f3);
            // Example: screen 1080 and space 6 give size 1062; 1062 % 4 = 2, so space becomes 7,
            // while the cell size passed below stays 1062 / 4 = 265 by integer division.
            int size = DisplayUtils.getScreenWidth(getActivity()) - 3 * space;
            if (size % 4 != 0) {
                space +=1;
            }

            mRecyclerView.setItemAnimator(null);
            SpaceItemDecoration decoration = new SpaceItemDecoration(space);
            decoration.includeEdge = false;
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            gridAdapter = new VideoPickFragment$16(this, getActivity(), mRecyclerView, size / 4,
                    new VideoPickFragment$15(this));
            // Assigned before initialize and any reload, so loads they start report to
            // VideoPickFragment$17.
            gridAdapter.dataLoadListener = new VideoPickFragment$17(this);
            gridAdapter.initialize();
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
            mRecyclerView.setAdapter(gridAdapter);
            // Each app bar movement calls onOffsetChanged, which keeps the last-row padding in
            // step with the bar.
            mAppBarLayout.addOnOffsetChangedListener(this);
            appBarTouchListener = new KeyboardStateListener(this);
            mAppBarLayout.setOnTouchListener(appBarTouchListener);
            mRecyclerView.setOnTouchListener(new ErrorHandler(this));
            mImageViewer.setOnTouchListener(new VideoPickFragment$18(this));

			// Runs after gridAdapter exists so that loadAlbum can hand the album to it.
			loadAlbum();
		} else {
			// A reused root view is detached from its previous parent first, because Android
			// refuses to attach a view that already has a parent.
			if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}

		// A view recreated while resumed reloads the grid here; otherwise onResume reloads it only
		// when the grid is empty.
		if (resumed) {
			gridAdapter.reload();
		}

        // Pairs with the unregister in e, so the onEventMainThread handlers receive events only
        // between the two calls.
        EventBus.getDefault().register(this);

		// The image-to-video button is hidden on every call, whether the view is new or reused.
		mImage2Video.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Re-reads the saved album, turns the indicator back to 0 as AlbumPanelClosedEvent does, and
     * reloads the grid contents.
     */
    @Override
    public final void reloadAlbum() {
        loadAlbum();
        mAlbumIndicator.animate().rotation(0f).start();
        gridAdapter.reload();
    }

    /**
     * After the superclass's d, cancels and drops any poster loader, whether or not it is already
     * cancelled.
     */
    @Override
    public final void d() {
        super.d();
        if (player != null) {
            player.cancel();
            player = null;
        }
    }

    /**
     * After the superclass's s_, redisplays the selected item in preview mode only.
     */
    @Override
    public final void s_() {
        super.s_();
        if (!isNormalMode()) {
            showCurrentItem();
        }
    }

    /**
     * Stops the player view, cancels a live loader, stops grid loading and unregisters from
     * EventBus, all before the superclass's e.
     */
    @Override
    public final void e() {
        resumed = false;
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (player != null && !player.cancelled.get()) {
            player.cancel();
            player = null;
        }
        if (gridAdapter != null) {
            gridAdapter.stopLoading();
        }
        EventBus.getDefault().unregister(this);
        super.e();
    }

    /**
     * A non-zero indicator rotation makes back post ApiRequest and report itself handled; at
     * rotation 0 back proceeds normally.
     */
    @Override
    public final boolean isBackBlocked() {
		if (mAlbumIndicator.getRotation() != 0) {
			EventBus.getDefault().post(new ApiRequest());
			return true;
		}
		return false;
	}

	/**
	 * Hides both title buttons and turns the indicator to -180, the non-zero state that
	 * VideoPickFragment$12 and isBackBlocked test.
	 */
	public void onEventMainThread(RecordStubD event) {
		DisplayUtils.setVisibility(mLeftBtn, View.INVISIBLE, true);
		DisplayUtils.setVisibility(mRightBtn, View.INVISIBLE, true);
		mAlbumIndicator.animate().rotation(-180f).start();
	}

	/**
	 * Reverses the RecordStubD handler: both buttons are shown again and the rotation returns to
	 * 0.
	 */
	public void onEventMainThread(AlbumPanelClosedEvent event) {
		DisplayUtils.setVisibility(mLeftBtn, View.VISIBLE, true);
		DisplayUtils.setVisibility(mRightBtn, View.VISIBLE, true);
		mAlbumIndicator.animate().rotation(0f).start();
	}

    /**
     * Mirrors VideoPickFragment$16's bind-time padding, so last-row cells that are already visible
     * track the moving bar without a rebind.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Runs only while the bar is part-way, with offset strictly between minus the range and 0;
        // at either end the last padding stays as it is.
        if (i < 0 && i > -mAppBarLayout.getTotalScrollRange()) {
            for (int j = 1; j < 5; j ++) {
                if (mRecyclerView.getChildCount() > j) {
                    View childView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - j);
                    if (childView != null) {
                        // Up to four children are walked from the end; the first one outside the
                        // last row gets zero padding and stops the walk.
                        int maxLastRowSize = mMainContent.getHeight() - mAppBarLayout.getHeight();
                        if (!isLastRow(RecyclerView.d(childView))) {
                            childView.setPadding(0, 0, 0, 0);
                            break;
                        } else {
                            // Example: grid height 1200, maxLastRowSize 600 and offset -200 give a
                            // bottom padding of 400.
                            childView.setPadding(0, 0, 0, mRecyclerView.getHeight() - maxLastRowSize + i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageLogger.pause();
        resumed = false;
        if (gridAdapter != null) {
            gridAdapter.stopLoading();
        }

        if (player != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageLogger.resume();
        resumed = true;
        if (gridAdapter != null && gridAdapter.getItemCount() == 0) {
            gridAdapter.reload();
        }

        if (player != null) {
            mPlayer.resume();
        }
    }

    /**
     * Only request code 769 is handled here; the right button's launches use codes 770 and 771,
     * each with its own callback.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
            case 769:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A saved album JSON string under "album" in RecordPreferences wins; otherwise the video
     * folder cache's summary is used.
     */
    private void loadAlbum() {
        Album album;
        String savedAlbum = RecordPreferences.getString("album", "");
        if (!StringUtils.isEmpty(savedAlbum)) {
            album = new Gson().fromJson(savedAlbum, Album.class);
        } else {
            album = MediaFolderCache.getVideoFolderCache().getSummary();
        }

        // Gson builds a new Album on each call, so a saved album never matches the grid's current
        // instance and is always assigned.
        if (gridAdapter != null && album != gridAdapter.album) {
            gridAdapter.album = album;
        }
        mTitleTv.setText(album.name);
    }


    /**
     * Returns null when the bar is missing, is not inside a CoordinatorLayout or has another
     * behavior; every caller here checks for null.
     */
    final CustomAppBarBehavior getAppBarBehavior() {
        if (mAppBarLayout != null && mAppBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
            if (params.getBehavior() instanceof CustomAppBarBehavior) {
                return (CustomAppBarBehavior) params.getBehavior();
            }
        }
        return null;
    }

    /**
     * Moves one item by swapping neighbours, shifting the items in between; the adapter's list is
     * changed in place and true is returned.
     */
    @Override
    public final boolean onItemMove(int fromPosition, int toPosition) {
        List<MediaFileHolder> items = checkedPhotoAdapter.items;
        // Example: moving index 1 to 3 in [A,B,C,D] swaps (1,2), then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        // Several positions may have changed, so every attached child's holder, obtained through
        // the strip's a method, refreshes its label.
        for (int j = 0; j < mCheckedPhotosRV.getChildCount(); j ++) {
            View childView = mCheckedPhotosRV.getChildAt(j);
            CheckedPhotoAdapter.ViewHolder vh = (CheckedPhotoAdapter.ViewHolder) mCheckedPhotosRV.a(childView);
            if (vh != null) {
                vh.updateLabel();
            }
        }
        return true;
    }

    /**
     * Same outcome as tapping a thumbnail in VideoPickFragment$13: an emptied strip switches to
     * preview mode.
     */
    @Override
    public final void onItemDismiss(int i) {
        checkedPhotoAdapter.removeItemAt(i);
        if (checkedPhotoAdapter.isEmpty()) {
            enterPreviewMode();
        }
    }

    /**
     * Shows gridAdapter.selectedItem in the header. A photo (type 0) goes to the image viewer and
     * any video loader is cancelled. A video (type 1) goes to the player, and a PosterLoader is
     * started unless a live one already serves the same path. No selection clears both views. A
     * selected item of another type only triggers the final step.
     */
    final void showCurrentItem() {
        MediaItem item = gridAdapter.selectedItem;
        if (item != null) {
            if (item.type == 0) {
                final MediaItem curItem = gridAdapter.selectedItem;
                if (curItem != null) {
                    if (player != null && !player.cancelled.get()) {
                        player.cancel();
                        player = null;
                    }
                    mPlayer.stop();
                    mPlayer.setVisibility(View.INVISIBLE);
                    mImageViewer.setVisibility(View.VISIBLE);
                    showImage(curItem);

                }
            } else if (item.type == 1) {
                final MediaItem mediaItem = gridAdapter.selectedItem;
                if (mediaItem != null) {
                    mImageViewer.setImageResource(0);
                    mImageViewer.setVisibility(View.INVISIBLE);
                    mPlayer.setVisibility(View.VISIBLE);
                    // A loader for a different file is cancelled and the player stopped; a live
                    // loader for the same path is kept, so showing the same video again does not
                    // restart it.
                    if (player != null && !mediaItem.path.equals(player.file.getAbsolutePath())) {
                        player.cancel();
                        player = null;
                        mPlayer.stop();
                    }
                    // A null loader, or one cancelled earlier, is replaced by a new loader for
                    // this file.
                    if (player == null || player.cancelled.get()) {
                        player = new PosterLoader(getActivity(), mPlayer, new File(mediaItem.path));
                        player.start();
                    }
                }
            }

            // In preview mode with the bar off offset 0, the bar is animated open, and
            // VideoPickFragment$9 then calls scrollToSelected(false); otherwise the grid jumps at
            // once.
            if (getAppBarBehavior() != null && getAppBarBehavior().getTopAndBottomOffset() != 0 && !isNormalMode()) {
                expandAppBar();
            } else {
                scrollToSelected(true);
            }
        } else {
            // With no selection, the loader, the player and the viewer's image are all cleared.
            if (player != null && !player.cancelled.get()) {
                player.cancel();
                player = null;
            }
            mPlayer.stop();
            mPlayer.setVisibility(View.INVISIBLE);
            mImageViewer.setVisibility(View.VISIBLE);
            mImageViewer.setImageResource(0);
        }
    }

    /**
     * With 10 items there are 3 rows and the threshold is (3 - 1) * 4 - 1 = 7, so positions 8 and
     * 9 count; with 0 items the threshold is -5 and every position counts.
     */
    final boolean isLastRow(int i) {
        return i > (getRowCount() - 1) * 4 - 1;
    }

    /**
     * Float division rounded up: 9 items give 2.25, which becomes 3 rows.
     */
    final int getRowCount() {
        return (int) Math.ceil(gridAdapter.getItemCount() * 1.0f / 4);
    }

    /**
     * highlightSelected false means normal, multi-photo mode.
     */
    final boolean isNormalMode() {
        return !gridAdapter.highlightSelected;
    }

    /**
     * Switches to single-item preview: it highlights the selected cell, locks app bar scrolling,
     * shows the item and hides the strip. It then animates the bar and viewer from their current
     * sizes to targetSize over 1000 ms with quint ease-in, through VideoPickFragment$5 and $6.
     * Finally it empties the strip and marks the grid previewOnly.
     */
    final void enterPreviewMode() {
        gridAdapter.highlightSelected = true;
        gridAdapter.refreshItem(gridAdapter.selectedItem);
        CustomAppBarBehavior behavior = getAppBarBehavior();
        if (behavior != null)
            behavior.setScrollEnabled(false);
        showCurrentItem();
        DisplayUtils.setVisibility(mImageViewer, View.VISIBLE, false);
        DisplayUtils.setVisibility(mCheckedPhotosRV, View.GONE, true);

        // Starting sizes and margins are captured once, before the animation, so every frame
        // interpolates between fixed endpoints.
        int originalAppBarHeight = mAppBarLayout.getHeight();
        int originalImageHeight = mImageViewer.getHeight();
        int duration = 1000;
        int targetSize = DisplayUtils.getScreenWidth(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.h2);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mImageViewer.getLayoutParams();
        int startLeftMargin = params.leftMargin;
        int startTopMargin = params.topMargin;
        // The 100 to 0 float range is what VideoPickFragment$5 divides by 100, with Glider
        // applying the easing.
        ValueAnimator animator = Glider.glide(Skill.QuintEaseIn, duration, ValueAnimator.ofFloat(100, 0));
        animator.setDuration(duration);
        animator.addUpdateListener(new VideoPickFragment$5(this, targetSize, originalAppBarHeight,
                originalImageHeight, params, startLeftMargin, startTopMargin));
        animator.addListener(new VideoPickFragment$6(this, params));
        animator.start();

        // The strip is cleared only after the animation has started.
        checkedPhotoAdapter.clear();
        checkedPhotoAdapter.a.b();
        gridAdapter.previewOnly = true;
    }

    /**
     * Loads the item's file into the viewer with center-crop scaling.
     */
    final void showImage(MediaItem item) {
        mImageViewer.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The cached decoded image for this file is evicted, so it is decoded again from disk
        // rather than reused from memory.
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.fromFile(new File(item.path)));

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(item.path)));
        // Before layout the viewer measures 0 by 0, so no resize is requested and the full size is
        // decoded.
        if (mImageViewer.getWidth() > 0 && mImageViewer.getHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(mImageViewer.getWidth(), mImageViewer.getHeight()));
        }
        ImageLoader.load(mImageViewer, builder.build(), loaderCallback);
    }

    /**
     * Collapses the bar over 250 ms through VideoPickFragment$8, and VideoPickFragment$7 applies
     * any remainder.
     */
    final void collapseAppBar() {
        CustomAppBarBehavior behavior = getAppBarBehavior();
        if (behavior != null) {
            // The target is the distance still to collapse: range 800 and offset -300 give 500.
            ValueAnimator animator = Glider.glide(Skill.Linear, 250, ValueAnimator.ofFloat(0f,
                    mAppBarLayout.getTotalScrollRange() + behavior.getTopAndBottomOffset()));
            animator.setDuration(250);
            animator.addListener(new VideoPickFragment$7(this, behavior));
            animator.addUpdateListener(new VideoPickFragment$8(this, behavior));
            animator.start();
            behavior.onNestedScroll(mMainContent, mAppBarLayout, mRecyclerView, 0, 0, 0, 0);
        }
    }

    /**
     * Opens the bar over 250 ms through VideoPickFragment$10, and VideoPickFragment$9 applies any
     * remainder and moves the grid.
     */
    final void expandAppBar() {
        CustomAppBarBehavior behavior = getAppBarBehavior();
        if (behavior != null) {
            // An offset of -500 gives an animation from 0 to 500, which VideoPickFragment$10 turns
            // into negative dy.
            ValueAnimator animator = Glider.glide(Skill.Linear, 250, ValueAnimator.ofFloat(0f, -behavior.getTopAndBottomOffset()));
            animator.setDuration(250);
            animator.addListener(new VideoPickFragment$9(this, behavior));
            animator.addUpdateListener(new VideoPickFragment$10(this, behavior));
            animator.start();

        }
    }

    /**
     * Does nothing when no item is selected or when no holder comes back for the selected item's
     * position.
     */
    final void scrollToSelected(boolean isInstantly) {
        if (gridAdapter.selectedItem != null) {
            PhotoGridItemViewHolder vh = (PhotoGridItemViewHolder) mRecyclerView.a(gridAdapter.selectedItem.position);
            if (vh != null) {
                // Both paths use the cell's top minus 10; scrollBy leaves the cell 10 pixels below
                // the grid's top.
                if (isInstantly) {
                    mRecyclerView.a(0, vh.itemView.getTop() - 10);
                } else {
                    mRecyclerView.scrollBy(0, vh.itemView.getTop() - 10);
                }
            }
        }
    }
}
