/*
 * Binds LocaleConfigActivity's list and title bar from a source view by id; each lookup is
 * required. unbind clears both fields, and a second unbind throws IllegalStateException because
 * the target is already null.
 */
package com.velbeno.gifshow.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class LocaleConfigActivity_ViewBinding implements Unbinder {
  private LocaleConfigActivity target;

  public LocaleConfigActivity_ViewBinding(LocaleConfigActivity target, View source) {
    this.target = target;

    // Fails when the id is absent or of another type; the quoted field name goes into that error
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", KwaiActionBar.class);
  }

  @Override
  public void unbind() {
    LocaleConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mActionBar = null;
  }
}
