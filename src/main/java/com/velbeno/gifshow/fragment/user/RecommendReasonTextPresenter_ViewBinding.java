/*
 * Finds RecommendReasonTextPresenter's text view when constructed and stores it on the target.
 * unbind nulls it and the target, and calling unbind a second time throws IllegalStateException.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecommendReasonTextPresenter_ViewBinding
  implements Unbinder
{
  private RecommendReasonTextPresenter target;
  
  public RecommendReasonTextPresenter_ViewBinding(RecommendReasonTextPresenter target, View source)
  {
    this.target = target;
    // Throws if the view is absent or is not a TextView; the message names mTextView.
    target.mTextView = Utils.findRequiredViewAsType(source, 2131494959, "field 'mTextView'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    RecommendReasonTextPresenter target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mTextView = null;
  }
}
