/*
 * Looks up the presenter's two admin views in the source view when constructed and stores them on
 * the target. unbind nulls those fields and the target reference, and a second call to unbind
 * throws IllegalStateException.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BlockAdminPresenter_ViewBinding
  implements Unbinder
{
  private BlockAdminPresenter target;
  
  public BlockAdminPresenter_ViewBinding(BlockAdminPresenter target, View source)
  {
    this.target = target;
    // findRequiredView throws if no view with this id exists under source, and the message names
    // the field.
    target.mAdminOperateDateView = Utils.findRequiredView(source, 2131495149, "field 'mAdminOperateDateView'");
    target.mAdminOperatePromptView = Utils.findRequiredView(source, 2131495148, "field 'mAdminOperatePromptView'");
  }
  
  @Override
  public void unbind()
  {
    BlockAdminPresenter target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields means any later unbind call hits the null check above.
    this.target = null;
    target.mAdminOperateDateView = null;
    target.mAdminOperatePromptView = null;
  }
}
