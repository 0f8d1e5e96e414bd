/*
 * Looks up the panel's list, back button and split line in the source view and stores them in the
 * target's fields; a missing view or a wrong type makes construction fail.
 */
package com.velbeno.gifshow.activity.record.beautify;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.kwai.mercury.R;

public class BeautifyFilterConfigView_ViewBinding implements Unbinder {
  private BeautifyFilterConfigView target;

  public BeautifyFilterConfigView_ViewBinding(BeautifyFilterConfigView target, View source) {
    this.target = target;

    target.mBeautyFilterItemList = Utils.findRequiredViewAsType(source, R.id.beauty_filter_item_list, "field 'mBeautyFilterItemList'", RecyclerView.class);
    target.mGoBackTv = Utils.findRequiredViewAsType(source, 2131493571, "field 'mGoBackTv'", ImageView.class);
    target.mSplitLine = Utils.findRequiredView(source, R.id.item_split, "field 'mSplitLine'");
  }

  @Override
  public void unbind() {
    BeautifyFilterConfigView target = this.target;
    // The target is cleared before its fields, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeautyFilterItemList = null;
    target.mGoBackTv = null;
    target.mSplitLine = null;
  }
}
