/*
 * Holds one full-screen photo page: a zoomable preview and a download-failed text, both looked up
 * from the item view in the constructor.
 */
package com.velbeno.gifshow.message.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.image.KwaiZoomImageView;

public class FullscreenPhotoViewHolder extends RecyclerView.ViewHolder {
  @BindView(2131493953)
  KwaiZoomImageView mPreview;
  @BindView(2131493254)
  TextView mTvDownloadFailed;

  public FullscreenPhotoViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }
}
