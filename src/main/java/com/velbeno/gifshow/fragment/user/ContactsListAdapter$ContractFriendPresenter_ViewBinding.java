/*
 * Connects ContractFriendPresenter's name, follow, arrow, text and detail views from the row, and
 * routes debounced clicks on the follow view to onFollowClick. The follow view is also kept in
 * followView so that unbind can remove its listener after nulling all five fields. A second unbind
 * throws IllegalStateException.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactsListAdapter$ContractFriendPresenter_ViewBinding
  implements Unbinder
{
  private ContactsListAdapter.ContractFriendPresenter target;
  private View followView;
  
  public ContactsListAdapter$ContractFriendPresenter_ViewBinding(final ContactsListAdapter.ContractFriendPresenter target, View source)
  {
    this.target = target;
    target.mNameView = Utils.findRequiredViewAsType(source, 2131495118, "field 'mNameView'", TextView.class);
    // Found once as a plain View so the same instance serves as both the click source and, after
    // the cast below, the TextView field.
    View view = Utils.findRequiredView(source, 2131494876, "field 'mFollowView' and method 'onFollowClick'");
    target.mFollowView = Utils.castView(view, 2131494876, "field 'mFollowView'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.onFollowClick();
      }
    });
    // Looked up as a plain View; the presenter only changes its visibility.
    target.mRightArrowView = Utils.findRequiredView(source, 2131495143, "field 'mRightArrowView'");
    target.mTextView = Utils.findRequiredViewAsType(source, 2131493041, "field 'mTextView'", TextView.class);
    target.mDetailView = Utils.findRequiredViewAsType(source, 2131494959, "field 'mDetailView'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    ContactsListAdapter.ContractFriendPresenter target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mNameView = null;
    target.mFollowView = null;
    target.mRightArrowView = null;
    target.mTextView = null;
    target.mDetailView = null;
    // Detaching the listener drops its reference to the presenter.
    followView.setOnClickListener(null);
    followView = null;
  }
}
