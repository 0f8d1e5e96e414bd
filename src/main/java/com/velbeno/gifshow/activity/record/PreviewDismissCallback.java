/*
 * Hides the fragment's preview when the preview reports that it is being dismissed.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.fragment.PhotoClickPreview;

final class PreviewDismissCallback implements PhotoClickPreview.PreviewCallback {
  private final PhotoPickFragment fragment;

  PreviewDismissCallback(PhotoPickFragment photoPickFragment) {
    this.fragment = photoPickFragment;
  }

  @Override public final boolean onDismiss() {
    PhotoPickFragment photoPickFragment = this.fragment;
    photoPickFragment.hidePreview(photoPickFragment.getPreview());
    // Returns false after every dismissal, whatever hidePreview did.
    return false;
  }
}
