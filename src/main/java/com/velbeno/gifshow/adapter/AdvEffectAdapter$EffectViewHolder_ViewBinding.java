/*
 * Wires the three view fields of an effect row holder to their child views, then clears them. The
 * constructor looks up each view under the source view and fails if any is absent. unbind nulls
 * the same fields.
 */
package com.velbeno.gifshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;

public class AdvEffectAdapter$EffectViewHolder_ViewBinding implements Unbinder {
  private AdvEffectAdapter.EffectViewHolder target;

  public AdvEffectAdapter$EffectViewHolder_ViewBinding(AdvEffectAdapter.EffectViewHolder target, View source) {
    this.target = target;

    target.mPreviewImageView = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'mPreviewImageView'", ImageView.class);
    target.mTextInPreview = Utils.findRequiredViewAsType(source, R.id.text_in_preview, "field 'mTextInPreview'", TextView.class);
    target.mPreviewSelectedView = Utils.findRequiredView(source, R.id.preview_selected_view, "field 'mPreviewSelectedView'");
  }

  @Override
  public void unbind() {
    AdvEffectAdapter.EffectViewHolder target = this.target;
    // The stored holder doubles as the bound flag, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewImageView = null;
    target.mTextInPreview = null;
    target.mPreviewSelectedView = null;
  }
}
