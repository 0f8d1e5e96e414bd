/*
 * Shows one media item in the photo-pick grid and keeps its overlays in step with the adapter's
 * state. bind draws a full item: border, image or video thumbnail, duration label and long-press
 * tips. bindWithPayloads redraws only the border and the tips. The tips appear at one position
 * shared through adapter.tipsIndexHolder, which every holder reads and writes.
 */
package com.velbeno.gifshow.activity.record;

import com.kwai.mercury.R;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.ViewUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The view holder for one item displayed in the photo pick gallery
 */
final class PhotoPickVideoViewHolder extends RecyclerView.ViewHolder implements PickItemBinder {
  @BindView(R.id.preview) KwaiImageView preview;
  @BindView(R.id.preview_border) View previewBorder;
  @BindView(R.id.label) TextView label;
  @BindView(R.id.video_marker) View videoMarker;
  @BindView(R.id.video_icon) View videoIcon;
  @BindView(R.id.long_press_tips) View longPressTipsView;

  PhotoPickVideoViewHolder(final View itemView, final PhotoPickAdapter adapter) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    preview.setBackgroundResource(R.drawable.placeholder);
    preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Click and long-press chains both run on RxSchedulers.MAIN_THREAD and get this holder, the
    // adapter and the item view.
    com.jakewharton.rxbinding2.a.a.a(itemView)
        .a(TimeUnit.MILLISECONDS)
        .a(RxSchedulers.MAIN_THREAD)
        .b(new VideoClickConsumer(this, adapter, itemView)).d();
    com.jakewharton.rxbinding2.internal.b.a(itemView, "view == null");
    new com.jakewharton.rxbinding2.a.c(itemView, com.jakewharton.rxbinding2.internal.a.a)
        .a(RxSchedulers.MAIN_THREAD).b(new VideoLongPressConsumer(this, adapter, itemView)).d();
  }

  @Override
  public final void bind(int position, MediaItem item, PhotoPickAdapter adapter) {
    if (adapter.singleSelectMode && adapter.selectedItem != null &&
        item == adapter.selectedItem) {
      previewBorder.setVisibility(View.VISIBLE);
    } else {
      previewBorder.setVisibility(View.GONE);
    }

    boolean isVideo = false;
    if (item.type == 0) {
      preview.bindFile(
          new File(item.path),
          ViewUtils.getScreenWidth(GifshowApplication.getAppContext()) / 8,
          adapter.itemSize);
    } else if (item.type == 1) {
      isVideo = true;
      preview.setPlaceHolderImage(R.drawable.placeholder);
      preview.setImageUri(
          Uri.fromFile(new File(item.path)),
          adapter.itemSize,
          adapter.itemSize);
      // Integer division truncates: 125000 ms gives 125 s and 2 min, shown as "2:05". Minutes are
      // not wrapped at 60, so 3725000 ms shows "62:05".
      long itemVideoDuration = item.duration;
      long seconds = itemVideoDuration / 1000;
      long minutes = seconds / 60;
      label.setText(
          String.format(Locale.US, "%d:%02d",
              minutes,
              seconds % 60));
    } else {
      preview.setImageResource(0);
    }
    if (isVideo){
      videoIcon.setVisibility(View.VISIBLE);
      label.setVisibility(View.VISIBLE);
      videoMarker.setVisibility(View.VISIBLE);
    } else {
      videoIcon.setVisibility(View.GONE);
      label.setVisibility(View.GONE);
      videoMarker.setVisibility(View.GONE);
    }
    updateTipsVisibility(position, item, adapter);
  }

  @Override
  public final void bindWithPayloads(int position, MediaItem item, List<Object> payloads, PhotoPickAdapter adapter) {
    // Only the first payload is read, so the list must be non-empty. An Integer 0 refreshes the
    // border from either the single selected item or the multi-select selector. Any Integer
    // refreshes the tips, and any other first payload changes nothing.
    if (payloads.get(0) instanceof Integer) {
      if (((Integer) payloads.get(0)).intValue() == 0) {
        if ((adapter.singleSelectMode && item == adapter.selectedItem) ||
            (!adapter.singleSelectMode && adapter.selector != null && adapter.selector.isSelected(item))) {
          previewBorder.setVisibility(View.VISIBLE);
        } else {
          previewBorder.setVisibility(View.GONE);
        }
      }
      updateTipsVisibility(position, item, adapter);
    }
  }

  private void updateTipsVisibility(int position, MediaItem item,
      PhotoPickAdapter adapter) {
    if (adapter.tipsIndexHolder != null) {
      if (item.type == 0 && !adapter.singleSelectMode) {
        // The scan picks the first image at or before this position. For example, items video,
        // image, image bound at position 2 set the index to 1, so the tips show when position 1
        // binds. If no image is found, the index stays -1 and the scan repeats on the next image
        // bind.
        if (adapter.tipsIndexHolder.index == -1) {
          for (int i = 0; i <= position; i++) {
            MediaItem tmp = (MediaItem) adapter.getItem(i);
            if (tmp != null && tmp.type == 0) {
              adapter.tipsIndexHolder.index = i;
              break;
            }
          }
        }
        if (adapter.tipsIndexHolder.index == position) {
          // The stub is inflated on first show and the field is replaced by the inflated view, so
          // later calls act on the real view.
          if (longPressTipsView instanceof ViewStub) {
            longPressTipsView = ((ViewStub) longPressTipsView).inflate();
          }
          longPressTipsView.setVisibility(View.VISIBLE);
          adapter.tipsIndexHolder.index = position;
          return;
        }
      }
    }
    // A view still held as a ViewStub was never inflated and has nothing to hide.
    if (!(longPressTipsView instanceof ViewStub) &&
        longPressTipsView.getVisibility() == View.VISIBLE) {
      longPressTipsView.setVisibility(View.GONE);
    }
  }

  @Override
  public final void recycle() {
    preview.setImageResource(R.drawable.placeholder);
  }

  /**
   * Holds the position at which the long press tips are shown.
   */
  static final class TipsIndexHolder {
    /**
     * -1 means unset; updateTipsVisibility fills it with the first image position it finds.
     */
    int index = -1;
  }
}
