/*
 * Butter Knife binding for UserListActivity. The constructor finds the search layout and the
 * action bar inside the given root view, stores them in the activity's fields, and fails if either
 * view is missing or has the wrong type. unbind nulls those fields and may run only once.
 */
package com.velbeno.gifshow.users;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.search.SearchLayout;

public class UserListActivity_ViewBinding implements Unbinder {
  private UserListActivity target;
  
  public UserListActivity_ViewBinding(UserListActivity target, View source) {
    this.target = target;
    target.mSearchLayout = Utils.<SearchLayout>findRequiredViewAsType(source, 2131495015, "field 'mSearchLayout'", SearchLayout.class);
    target.mActionBar = Utils.<KwaiActionBar>findRequiredViewAsType(source, 2131493045, "field 'mActionBar'", KwaiActionBar.class);
  }
  
  @Override
  public void unbind() {
    UserListActivity userListActivity = this.target;
    if (userListActivity == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // Clearing target before the fields means any second unbind call hits the check above and
    // throws.
    this.target = null;
    userListActivity.mSearchLayout = null;
    userListActivity.mActionBar = null;
  }
}
