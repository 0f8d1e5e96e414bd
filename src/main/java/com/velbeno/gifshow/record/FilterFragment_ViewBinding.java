/*
 * Binds FilterFragment's RecyclerView by id, failing if it is missing or is not a RecyclerView.
 * unbind nulls the field and throws if called a second time.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    target.mFilterList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mFilterList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterList = null;
  }
}
