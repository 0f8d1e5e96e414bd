/*
 * Finds ContactsUserTextPresenter's single text view at construction and stores it on the target.
 * unbind clears it, and calling unbind twice throws IllegalStateException.
 */
package com.velbeno.gifshow.fragment.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactsListAdapter$ContactsUserTextPresenter_ViewBinding
  implements Unbinder
{
  private ContactsListAdapter.ContactsUserTextPresenter target;
  
  public ContactsListAdapter$ContactsUserTextPresenter_ViewBinding(ContactsListAdapter.ContactsUserTextPresenter target, View source)
  {
    this.target = target;
    // Throws if the view is missing or is not a TextView; the message names mTextView.
    target.mTextView = Utils.findRequiredViewAsType(source, 2131493041, "field 'mTextView'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    ContactsListAdapter.ContactsUserTextPresenter target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;
    target.mTextView = null;
  }
}
