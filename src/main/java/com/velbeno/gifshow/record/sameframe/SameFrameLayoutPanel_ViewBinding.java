/*
 * The view binding that ButterKnife.bind uses for SameFrameLayoutPanel. It fills the panel's seven
 * view fields with views found by id in the inflated layout, and each lookup throws with the
 * quoted field name if a view is missing or of the wrong type. unbind nulls those fields and the
 * target so the panel no longer holds the views.
 */
package com.velbeno.gifshow.record.sameframe;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.kwai.mercury.R;

public class SameFrameLayoutPanel_ViewBinding
  implements Unbinder
{
  private SameFrameLayoutPanel target;
  
  public SameFrameLayoutPanel_ViewBinding(SameFrameLayoutPanel target, View source)
  {
    this.target = target;
    target.mTxt1 = Utils.findRequiredViewAsType(source, R.id.same_frame_mode1_text, "field 'mTxt1'", TextView.class);
    target.mMode1 = Utils.findRequiredViewAsType(source, R.id.same_frame_mode1, "field 'mMode1'", FrameLayout.class);
    target.mTxt2 = Utils.findRequiredViewAsType(source, R.id.same_frame_mode2_text, "field 'mTxt2'", TextView.class);
    target.mMode2 = Utils.findRequiredViewAsType(source, R.id.same_frame_mode2, "field 'mMode2'", FrameLayout.class);
    target.mTxt3 = Utils.findRequiredViewAsType(source, R.id.same_frame_mode3_text, "field 'mTxt3'", TextView.class);
    target.mMode3 = Utils.findRequiredViewAsType(source, R.id.same_frame_mode3, "field 'mMode3'", FrameLayout.class);
    target.mCloseView = Utils.findRequiredView(source, R.id.same_frame_panel_close, "field 'mCloseView'");
  }
  
  @Override
  public void unbind()
  {
    SameFrameLayoutPanel target = this.target;
    if (target == null) {
      // A second unbind throws, because the first call has already nulled target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mTxt1 = null;
    target.mMode1 = null;
    target.mTxt2 = null;
    target.mMode2 = null;
    target.mTxt3 = null;
    target.mMode3 = null;
    target.mCloseView = null;
  }
}
