/*
 * Binds three views of the photo preview fragment, found by id in a source view, into that
 * fragment's fields, and clears those fields again on unbind so the fragment stops holding the
 * views.
 */
package com.velbeno.gifshow.message.photo;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;

import com.velbeno.gifshow.image.KwaiShapedImageView;
import com.velbeno.gifshow.message.SnappyRecyclerView;

public class MessagePhotoPreviewFragment_ViewBinding implements Unbinder {
  private MessagePhotoPreviewFragment target;

  /**
   * Each Butter Knife lookup throws, naming the field, if the id is absent or the view has another
   * type.
   */
  public MessagePhotoPreviewFragment_ViewBinding(MessagePhotoPreviewFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SnappyRecyclerView.class);
    target.mVisibaleImage = Utils.findRequiredViewAsType(source, R.id.visibalImage, "field 'mVisibaleImage'", KwaiShapedImageView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MessagePhotoPreviewFragment target = this.target;
    // A second unbind call throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");;
    this.target = null;

    target.mRecyclerView = null;
    target.mVisibaleImage = null;
    target.mBackground = null;
  }
}
