/*
 * Looks up the timeline view and the recycler view by id and puts them into
 * DecorationEditorFragment's fields when constructed, failing if either is missing or of the wrong
 * type; unbind sets both fields back to null.
 */
package com.velbeno.gifshow.v3.previewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.adv.TimelineCoreView;

public class DecorationEditorFragment_ViewBinding implements Unbinder {
  private DecorationEditorFragment target;

  public DecorationEditorFragment_ViewBinding(DecorationEditorFragment target, View source) {
    this.target = target;

    target.mTimelineCoreView = Utils.findRequiredViewAsType(source, R.id.decoration_timeline_view, "field 'mTimelineCoreView'", TimelineCoreView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.decoration_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DecorationEditorFragment target = this.target;
    // target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimelineCoreView = null;
    target.mRecyclerView = null;
  }
}
