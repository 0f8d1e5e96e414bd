/*
 * Binds the dialog's message, title and icon views from its root by id and type, and unbind clears
 * them once, throwing on a second call. The dialog's onViewCreated reads these fields right after
 * binding.
 */
package com.velbeno.gifshow.activity.record;

import com.kwai.mercury.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class RecordFeatureGuideDialog_ViewBinding implements Unbinder {
  private RecordFeatureGuideDialog target;

  public RecordFeatureGuideDialog_ViewBinding(RecordFeatureGuideDialog target, View view) {
    this.target = target;

    target.mMessageView = Utils.findRequiredViewAsType(view, R.id.message, "field 'mMessageView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'mTitleView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(view, R.id.top_image_view, "field 'mIconView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target first marks the bindings released before the fields are reset.
    RecordFeatureGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mTitleView = null;
    target.mIconView = null;
  }
}
