/*
 * Looks up the two views EditorManager needs by id in the source view and stores them in its
 * fields, throwing if either is missing or of the wrong type. unbind() sets both fields to null
 * and clears the target, so a second call throws IllegalStateException.
 */
package com.velbeno.gifshow.v3;

import com.kwai.mercury.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditorManager_ViewBinding implements Unbinder {
  private EditorManager target;

  public EditorManager_ViewBinding(EditorManager target, View source) {
    this.target = target;

    target.mEditorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.editors_recycler_view, "field 'mEditorsRecyclerView'", RecyclerView.class);
    target.mContainerOtherView = Utils.findRequiredViewAsType(source, R.id.container_other, "field 'mContainerOtherView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    EditorManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditorsRecyclerView = null;
    target.mContainerOtherView = null;
  }
}
