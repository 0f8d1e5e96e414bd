/*
 * Binds the two view fields of TagMagicFaceHeaderFragment by looking each one up by id in the
 * given root view and casting it, and clears them again in unbind.
 */
package com.velbeno.plugin.tag.magicface.presenter.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public final class TagMagicFaceHeaderFragment_ViewBinding implements Unbinder {
  private TagMagicFaceHeaderFragment target;

  public TagMagicFaceHeaderFragment_ViewBinding(TagMagicFaceHeaderFragment fragment, View source) {
    this.target = fragment;

    fragment.mTagCoverView = Utils.findRequiredViewAsType(source, 2131494940, "field 'mTagCoverView'", KwaiImageView.class);
    fragment.mParticipateUserCount = Utils.findRequiredViewAsType(source, 2131494941, "field 'mParticipateUserCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TagMagicFaceHeaderFragment target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagCoverView = null;
    target.mParticipateUserCount = null;
  }
}
