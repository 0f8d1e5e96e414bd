/*
 * ButterKnife view binding for BeautifyFilterFragment: the constructor finds three required views
 * under source by resource id, checks their types and assigns them to the fragment's fields.
 * unbind drops the target and clears those fields.
 */
package com.velbeno.gifshow.activity.record.beautify;

import com.kwai.mercury.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BeautifyFilterFragment_ViewBinding implements Unbinder {
  private BeautifyFilterFragment target;
  
  public BeautifyFilterFragment_ViewBinding(BeautifyFilterFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with a message naming the field if the view is missing or of
    // another type.
    target.mBeautyFilterCategoryList = Utils.findRequiredViewAsType(source, R.id.value, "field 'mBeautyFilterCategoryList'", RecyclerView.class);
    target.mBeautifyFilterConfigView = Utils.findRequiredViewAsType(source, R.id.beautify_filter_config_view, "field 'mBeautifyFilterConfigView'", BeautifyFilterConfigView.class);
    target.mBeautifyContainer = Utils.findRequiredView(source, R.id.beautify_panel_container, "field 'mBeautifyContainer'");
  }
  
  @Override
  public void unbind() {
    BeautifyFilterFragment beautifyFilterFragment = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException.
    if (beautifyFilterFragment == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    beautifyFilterFragment.mBeautyFilterCategoryList = null;
    beautifyFilterFragment.mBeautifyFilterConfigView = null;
    beautifyFilterFragment.mBeautifyContainer = null;
  }
}
