/*
 * Connects the recommend-friends view of a ReminderTipHelper to its click handler;
 * DebouncingOnClickListener filters out rapid repeat clicks, and unbind detaches it.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReminderTipHelper_ViewBinding
  implements Unbinder
{
  private ReminderTipHelper target;
  private View view2131495708;

  public ReminderTipHelper_ViewBinding(final ReminderTipHelper target, View source)
  {
    this.target = target;
    // findRequiredView throws when the id is missing from the source, naming the handler method in
    // the message.
    this.view2131495708 = Utils.findRequiredView(source, 2131495708, "method 'onRecommendFriendsClick'");
    this.view2131495708.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View view)
      {
        target.onRecommendFriendsClick();
      }
    });
  }

  @Override
  public void unbind()
  {
    // A second unbind throws instead of doing nothing.
    if (this.target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    this.view2131495708.setOnClickListener(null);
    this.view2131495708 = null;
  }
}
