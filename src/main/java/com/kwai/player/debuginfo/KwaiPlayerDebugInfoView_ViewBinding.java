/*
 * Fills and clears the mBtnSwitchMode field of a KwaiPlayerDebugInfoView from a source view.
 */
package com.kwai.player.debuginfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwai.mercury.R;

public class KwaiPlayerDebugInfoView_ViewBinding implements Unbinder {
  private KwaiPlayerDebugInfoView target;

  public KwaiPlayerDebugInfoView_ViewBinding(KwaiPlayerDebugInfoView target, View source) {
    this.target = target;

    // Throws if source has no view with this id or that view is not a TextView.
    target.mBtnSwitchMode = Utils.findRequiredViewAsType(source, R.id.btn_switch_debug_info_mode, "field 'mBtnSwitchMode'", TextView.class);
  }

  @Override
  public void unbind() {
    KwaiPlayerDebugInfoView target = this.target;
    // The target is cleared before the field, so a second unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSwitchMode = null;
  }
}
