/*
 * Connects a presenter to one clickable child view. The constructor looks up the required view
 * inside the given view, keeps it, and gives it a debounced click listener that calls the
 * presenter's onPlatformClick. unbind drops the presenter and removes the listener. It works only
 * once: a second call throws IllegalStateException.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity$MorePresenter_ViewBinding
  implements Unbinder
{
  private ShareActivity.MorePresenter target;
  private View clickView;

  public ShareActivity$MorePresenter_ViewBinding(final ShareActivity.MorePresenter target, View view)
  {
    this.target = target;
    View more = Utils.findRequiredView(view, 2131495314, "method 'onPlatformClick'");
    this.clickView = more;
    more.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.onPlatformClick();
      }
    });
  }

  @Override
  public void unbind()
  {
    if (this.target != null)
    {
      this.target = null;
      clickView.setOnClickListener(null);
      clickView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
