/*
 * Binds the container view and the AtlasCoverEditor of a PhotosEditPreviewV3Fragment from a source
 * view, and clears both on unbind.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.mercury.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.adv.AtlasCoverEditor;

public class PhotosEditPreviewV3Fragment_ViewBinding implements Unbinder {
  private PhotosEditPreviewV3Fragment target;

  public PhotosEditPreviewV3Fragment_ViewBinding(PhotosEditPreviewV3Fragment target, View source) {
    this.target = target;

    // Fails when the id is missing from source.
    target.mContainerOtherView = Utils.findRequiredView(source, R.id.container_other_views, "field 'mContainerOtherView'");
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.video_decoration_editor, "field 'mEditor'", AtlasCoverEditor.class);
  }

  @Override
  public void unbind() {
    PhotosEditPreviewV3Fragment target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerOtherView = null;
    target.mEditor = null;
  }
}
