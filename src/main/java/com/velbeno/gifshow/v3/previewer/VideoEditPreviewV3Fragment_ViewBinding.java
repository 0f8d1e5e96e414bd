/*
 * Binds six views of a VideoEditPreviewV3Fragment from a source view, among them the SDK player,
 * the action RecyclerView, the ImageEditor and the AdvEditorView, and sets them all to null on
 * unbind.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.mercury.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

public class VideoEditPreviewV3Fragment_ViewBinding implements Unbinder {
  private VideoEditPreviewV3Fragment target;

  /**
   * Each lookup fails when its id is missing from source, and the typed lookups also check the
   * view's class.
   */
  public VideoEditPreviewV3Fragment_ViewBinding(VideoEditPreviewV3Fragment target, View source) {
    this.target = target;

    target.mVideoSDKPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mVideoSDKPlayerView'", VideoSDKPlayerView.class);
    target.mFrameDeleteShadowView = Utils.findRequiredView(source, R.id.delete_shadow_view, "field 'mFrameDeleteShadowView'");
    target.mActionRecyclerView = Utils.findRequiredViewAsType(source, R.id.container_action, "field 'mActionRecyclerView'", RecyclerView.class);
    target.mContainerOtherView = Utils.findRequiredView(source, R.id.container_other_views, "field 'mContainerOtherView'");
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.video_decoration_editor, "field 'mEditor'", ImageEditor.class);
    target.mEditorView = Utils.findRequiredViewAsType(source, R.id.adv_editor_view, "field 'mEditorView'", AdvEditorView.class);
  }

  @Override
  public void unbind() {
    VideoEditPreviewV3Fragment target = this.target;
    // A second unbind throws, since target is cleared on the first call; the fields are set to
    // null only after that check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSDKPlayerView = null;
    target.mFrameDeleteShadowView = null;
    target.mActionRecyclerView = null;
    target.mContainerOtherView = null;
    target.mEditor = null;
    target.mEditorView = null;
  }
}
