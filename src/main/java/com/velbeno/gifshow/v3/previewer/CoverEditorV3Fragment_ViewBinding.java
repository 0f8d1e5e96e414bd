package com.velbeno.gifshow.v3.previewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.CoverSeekBar;

public class CoverEditorV3Fragment_ViewBinding implements Unbinder {
  private CoverEditorV3Fragment target;

  /**
   * Each lookup throws if its id is missing from source, so every one of these views is required.
   */
  public CoverEditorV3Fragment_ViewBinding(CoverEditorV3Fragment target, View source) {
    this.target = target;

    target.mThubmList = Utils.findRequiredViewAsType(source, 2131494753, "field 'mThubmList'", RecyclerView.class);
    target.mTextBox = Utils.findRequiredView(source, 2131494613, "field 'mTextBox'");
    target.mTextBubbleListView = Utils.findRequiredViewAsType(source, 2131494614, "field 'mTextBubbleListView'", RecyclerView.class);
    target.mThumbBack = Utils.findRequiredView(source, 2131494758, "field 'mThumbBack'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, 2131494754, "field 'mSeekBar'", CoverSeekBar.class);
  }

  @Override
  public void unbind() {
    CoverEditorV3Fragment target = this.target;
    // A second unbind() fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the views after they are released.
    target.mThubmList = null;
    target.mTextBox = null;
    target.mTextBubbleListView = null;
    target.mThumbBack = null;
    target.mSeekBar = null;
  }
}
