/*
 * Fills a platform row presenter's two view fields, a text view and a switch, by looking up
 * required child views of the expected types inside the row view. It keeps the presenter so that
 * unbind can set both fields back to null. A lookup throws if the view is missing or has another
 * type. unbind works once and then throws IllegalStateException.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.SizeAdjustableTextView;
import com.velbeno.gifshow.widget.SlipSwitchButton;

public class ShareActivity$PlatformPresenter_ViewBinding
  implements Unbinder
{
  private ShareActivity.PlatformPresenter target;

  public ShareActivity$PlatformPresenter_ViewBinding(ShareActivity.PlatformPresenter presenter, View view)
  {
    this.target = presenter;
    presenter.mPlatformTextView = Utils.findRequiredViewAsType(view, 2131495312, "field 'mPlatformTextView'", SizeAdjustableTextView.class);
    presenter.mSlipSwitchButton = Utils.findRequiredViewAsType(view, 2131495313, "field 'mSlipSwitchButton'", SlipSwitchButton.class);
  }

  @Override
  public void unbind()
  {
    if (this.target != null)
    {
      ShareActivity.PlatformPresenter platformPresenter = this.target;
      this.target = null;
      platformPresenter.mPlatformTextView = null;
      platformPresenter.mSlipSwitchButton = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
