/*
 * Binds a PhotoPickVideoViewHolder's six view fields from the item view, typing preview and label
 * and leaving the other four as plain views; unbind clears them once and throws if called again.
 */
package com.velbeno.gifshow.activity.record;

import com.kwai.mercury.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public final class PhotoPickVideoViewHolder_ViewBinding implements Unbinder {
  private PhotoPickVideoViewHolder target;

  public PhotoPickVideoViewHolder_ViewBinding(PhotoPickVideoViewHolder target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", KwaiImageView.class);
    target.previewBorder = Utils.findRequiredView(source, R.id.preview_border, "field 'previewBorder'");
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.videoMarker = Utils.findRequiredView(source, R.id.video_marker, "field 'videoMarker'");
    target.videoIcon = Utils.findRequiredView(source, R.id.video_icon, "field 'videoIcon'");
    // Stored as a plain View, so a ViewStub is accepted here; the holder later swaps in the
    // inflated view, and unbind clears whichever is stored.
    target.longPressTipsView = Utils.findRequiredView(source, R.id.long_press_tips, "field 'longPressTipsView'");
  }

  @Override
  public final void unbind() {
    PhotoPickVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.previewBorder = null;
    target.label = null;
    target.videoMarker = null;
    target.videoIcon = null;
    target.longPressTipsView = null;
  }
}
