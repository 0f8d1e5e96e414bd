package com.velbeno.gifshow.record.sameframe;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the panel's views by id and clears them again on unbind.
 */
public class SameFrameLayoutPanel_ViewBinding
  implements Unbinder
{
  private SameFrameLayoutPanel target;
  
  /**
   * Each lookup is required, so a missing view or a view of the wrong type throws at bind time.
   */
  public SameFrameLayoutPanel_ViewBinding(SameFrameLayoutPanel paramSameFrameLayoutPanel, View paramView)
  {
    this.target = paramSameFrameLayoutPanel;
    paramSameFrameLayoutPanel.mTxt1 = ((TextView)Utils.findRequiredViewAsType(paramView, 2131495721, "field 'mTxt1'", TextView.class));
    paramSameFrameLayoutPanel.mMode1 = ((FrameLayout)Utils.findRequiredViewAsType(paramView, 2131495720, "field 'mMode1'", FrameLayout.class));
    paramSameFrameLayoutPanel.mTxt2 = ((TextView)Utils.findRequiredViewAsType(paramView, 2131495723, "field 'mTxt2'", TextView.class));
    paramSameFrameLayoutPanel.mMode2 = ((FrameLayout)Utils.findRequiredViewAsType(paramView, 2131495722, "field 'mMode2'", FrameLayout.class));
    paramSameFrameLayoutPanel.mTxt3 = ((TextView)Utils.findRequiredViewAsType(paramView, 2131495725, "field 'mTxt3'", TextView.class));
    paramSameFrameLayoutPanel.mMode3 = ((FrameLayout)Utils.findRequiredViewAsType(paramView, 2131495724, "field 'mMode3'", FrameLayout.class));
    paramSameFrameLayoutPanel.mCloseView = Utils.findRequiredView(paramView, 2131495315, "field 'mCloseView'");
  }
  
  @Override
  public void unbind()
  {
    SameFrameLayoutPanel localSameFrameLayoutPanel = this.target;
    // unbind may run only once; a second call throws.
    if (localSameFrameLayoutPanel == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localSameFrameLayoutPanel.mTxt1 = null;
    localSameFrameLayoutPanel.mMode1 = null;
    localSameFrameLayoutPanel.mTxt2 = null;
    localSameFrameLayoutPanel.mMode2 = null;
    localSameFrameLayoutPanel.mTxt3 = null;
    localSameFrameLayoutPanel.mMode3 = null;
    localSameFrameLayoutPanel.mCloseView = null;
  }
}
