/*
 * Fills FullscreenPhotoViewHolder's preview and download-failed fields from the source view and
 * fails if either view is missing or has the wrong type. unbind clears those fields again.
 */
package com.velbeno.gifshow.message.photo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiZoomImageView;

public class FullscreenPhotoViewHolder_ViewBinding implements Unbinder {
  private FullscreenPhotoViewHolder target;

  public FullscreenPhotoViewHolder_ViewBinding(FullscreenPhotoViewHolder target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, 2131494903, "field 'mPreview'", KwaiZoomImageView.class);
    target.mTvDownloadFailed = Utils.findRequiredViewAsType(source, R.id.download_failed, "field 'mTvDownloadFailed'", TextView.class);
  }

  @Override
  public void unbind() {
    FullscreenPhotoViewHolder target = this.target;
    // unbind runs only once. The target is dropped before its fields are nulled, so a second call
    // throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mTvDownloadFailed = null;
  }
}
