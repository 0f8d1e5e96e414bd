/*
 * Fills a grid cell holder's view fields from its item view and clears them again. unbind nulls
 * every field and forgets the holder, so it works only once; a second call throws
 * IllegalStateException.
 */
package com.velbeno.gifshow.message.photo;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.image.KwaiImageView;

public class MessagePickPhotoItemViewHolder_ViewBinding implements Unbinder {
  private MessagePickPhotoItemViewHolder target;

  public MessagePickPhotoItemViewHolder_ViewBinding(MessagePickPhotoItemViewHolder target,
      View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'mPreview'", KwaiImageView.class);
    target.mPreviewWrapper = Utils.findRequiredView(source, R.id.preview_photo_wrapper, "field 'mPreviewWrapper'");
    // The select button is the only optional view: if the item layout has no select_photo_btn, the
    // field stays null. Every other view must exist, or the constructor throws an exception naming
    // the field.
    target.mSelectBtn = Utils.findOptionalViewAsType(source, R.id.select_photo_btn, "field 'mSelectBtn'", Button.class);
    target.mSelectWrapper = Utils.findRequiredView(source, R.id.select_photo_wrapper, "field 'mSelectWrapper'");
    target.mDisableMask = Utils.findRequiredView(source, R.id.disable_mask, "field 'mDisableMask'");
  }

  @Override
  public void unbind() {
    MessagePickPhotoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mPreviewWrapper = null;
    target.mSelectBtn = null;
    target.mSelectWrapper = null;
    target.mDisableMask = null;
  }
}
