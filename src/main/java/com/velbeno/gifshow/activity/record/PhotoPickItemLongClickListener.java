/*
 * Opens a full-screen preview of a long-pressed grid item, grown out of the pressed cell. The
 * preview is loaded with the item's file, or reset when that file is gone. It is then placed at
 * the cell's screen location and expanded by an eased animator whose update listener,
 * PhotoPickFragment.PreviewAnimatorListener, receives the start margins, the screen size and the
 * cell. The animator is stored on the fragment, and a dismiss callback is attached so that
 * dismissing the preview calls the fragment's hidePreview.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.ItemLongClickListener;
import com.velbeno.gifshow.entity.ItemSnapshot;
import com.velbeno.gifshow.fragment.PhotoClickPreview;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.UiUtils;

import java.io.File;

final class PhotoPickItemLongClickListener implements ItemLongClickListener{
  private final PhotoPickFragment fragment;

  PhotoPickItemLongClickListener(PhotoPickFragment photoPickFragment) {
    this.fragment = photoPickFragment;
  }

  @Override public final boolean onItemLongClick(View view, int position) {
    PhotoPickFragment photoPickFragment = this.fragment;
    // Here the position argument is used directly, and a null item or a null preview skips
    // everything, yet the long press is still consumed.
    ItemSnapshot item = (ItemSnapshot) photoPickFragment.adapter.getItem(position);
    if (item != null) {
      PhotoClickPreview photoClickPreview;
      PhotoClickPreview preview = photoPickFragment.getPreview();
      if (preview != null) {
        String path = item.name;
        File file = new File(path);
        if (!file.exists()) {
          photoClickPreview = preview;
          // A missing file only resets the preview, but the layout and expand animation below
          // still run.
          photoClickPreview.reset();
        } else {
          photoClickPreview = preview;
          photoClickPreview.mImageLoaded = false;
          // 0 and 8 are View.VISIBLE and View.GONE, so the subsampling view shows the file while
          // the zoom view is hidden.
          photoClickPreview.mSubSampleImageView.setVisibility(0);
          photoClickPreview.mKwaiZoomImageView.setVisibility(8);
          if (photoClickPreview.mSubSampleImageView != null) {
            photoClickPreview.mSubSampleImageView.a();
          }
          photoClickPreview.mSubSampleImageView.setOnImageEventListener(new PhotoClickPreview.ImageEventListener(photoClickPreview, file));
          ImageSize imageSize = BitmapUtil.decodeSize(file.getAbsolutePath());
          // Very tall images are scaled down so that they fit the screen width.
          if (((float) imageSize.height) / ((float) imageSize.width) > 3.0f) {
            float minScale = ((float) UiUtils.getScreenWidth(GifshowApplication.getInstance())) / ((float) imageSize.width);
            photoClickPreview.mSubSampleImageView.setMinScale(minScale);
          }
          photoClickPreview.mSubSampleImageView.setOrientation(BitmapUtil.getExifOrientation(file.getAbsolutePath()));
          photoClickPreview.mSubSampleImageView.setImage(ImageSource.a(file.getAbsolutePath()));
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) photoClickPreview.getLayoutParams();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // -1 is MATCH_PARENT, so the preview fills its parent but starts offset to the pressed
        // cell, whose top is taken as its screen y minus the status bar height.
        layoutParams.width = -1;
        layoutParams.height = -1;
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1] - UiUtils.getStatusBarHeight(GifshowApplication.getInstance());
        photoClickPreview.requestLayout();
        photoClickPreview.setVisibility(0);
        // The margins are read back from the layout params just set and passed to the animator
        // listener as the starting offsets.
        int leftMargin = ((ViewGroup.MarginLayoutParams) photoClickPreview.getLayoutParams()).leftMargin;
        int topMargin = ((ViewGroup.MarginLayoutParams) photoClickPreview.getLayoutParams()).topMargin;
        int screenHeight = UiUtils.getScreenHeight(photoPickFragment.getHostActivity());
        int screenWidth = UiUtils.getScreenWidth(photoPickFragment.getHostActivity());
        float expandFactor = 400.0f;
        // The animator runs from 100 to 0 over 400 ms, eased by QuintEaseOut through Glider.
        ValueAnimator animator = Glider.glide(Skill.QuintEaseOut, expandFactor, ValueAnimator.ofFloat(new float[]{100.0f, 0.0f}));
        animator.setDuration(400);
        animator.addUpdateListener(new PhotoPickFragment.PreviewAnimatorListener(photoPickFragment, leftMargin, topMargin, photoClickPreview, screenWidth, view, screenHeight));
        photoPickFragment.animator = animator;
        // removeAllListeners clears Animator listeners only, so the update listener added above
        // stays and still drives the expansion.
        photoPickFragment.animator.removeAllListeners();
        photoPickFragment.animator.start();
        photoClickPreview.setPreviewCallback(new PreviewDismissCallback(photoPickFragment));
      }
    }
    // Always true, so the long press counts as handled in every case.
    return true;
  }
}
