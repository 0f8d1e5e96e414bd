/*
 * Fills five view fields of CoverEditorV3Fragment from its inflated panel and clears them again in
 * unbind. No listeners are attached here, so unbind only has to set the fields back to null.
 */
package com.velbeno.gifshow.v3.previewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.CoverSeekBar;

public class CoverEditorV3Fragment_ViewBinding implements Unbinder {
  private CoverEditorV3Fragment target;

  public CoverEditorV3Fragment_ViewBinding(CoverEditorV3Fragment target, View source) {
    this.target = target;

    target.mThubmList = Utils.findRequiredViewAsType(source, R.id.cover_v3_thumb_list, "field 'mThubmList'", RecyclerView.class);
    target.mTextBox = Utils.findRequiredView(source, R.id.cover_v3_text_box, "field 'mTextBox'");
    target.mTextBubbleListView = Utils.findRequiredViewAsType(source, R.id.cover_v3_text_bubble_list, "field 'mTextBubbleListView'", RecyclerView.class);
    target.mThumbBack = Utils.findRequiredView(source, R.id.cover_v3_thumb_back, "field 'mThumbBack'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_v3_seek_bar, "field 'mSeekBar'", CoverSeekBar.class);
  }

  @Override
  public void unbind() {
    CoverEditorV3Fragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThubmList = null;
    target.mTextBox = null;
    target.mTextBubbleListView = null;
    target.mThumbBack = null;
    target.mSeekBar = null;
  }
}
