/*
 * Wires BlockUserPresenter's views and clicks. The constructor finds and type-checks the avatar,
 * name, badge and toggle views, and attaches debounced listeners to the toggle and to the row's
 * clickable area. It keeps those two views so unbind can detach the listeners. unbind nulls the
 * target's fields and throws IllegalStateException on a second call.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;

public class BlockUserPresenter_ViewBinding
  implements Unbinder
{
  private BlockUserPresenter target;
  private View toggleBlackListClickView;
  private View itemClickView;
  
  public BlockUserPresenter_ViewBinding(final BlockUserPresenter target, View source)
  {
    this.target = target;
    target.mAvatarView = Utils.findRequiredViewAsType(source, 2131495068, "field 'mAvatarView'", KwaiImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, 2131495118, "field 'mNameView'", TextView.class);
    target.mVipBadgeView = Utils.findRequiredViewAsType(source, 2131495142, "field 'mVipBadgeView'", ImageView.class);
    // The toggle is both a field and a click source. It is found once as a View for the listener,
    // then cast by castView, which throws naming the field if it is not a ToggleButton.
    View view = Utils.findRequiredView(source, 2131495150, "field 'toggleBlackListView' and method 'onBlockUserClick'");
    target.toggleBlackListView = Utils.castView(view, 2131495150, "field 'toggleBlackListView'", ToggleButton.class);
    // Kept so unbind can remove this listener.
    toggleBlackListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.onBlockUserClick(clicked);
      }
    });
    // source is reassigned to the item click view; the root view is not used after this point.
    source = Utils.findRequiredView(source, 2131494714, "method 'onItemClick'");
    itemClickView = source;
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.onItemClick();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    BlockUserPresenter target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mAvatarView = null;
    target.mNameView = null;
    target.mVipBadgeView = null;
    target.toggleBlackListView = null;
    // Removing the listeners drops their references to the presenter.
    toggleBlackListClickView.setOnClickListener(null);
    toggleBlackListClickView = null;
    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
