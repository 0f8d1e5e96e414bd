/*
 * Sets a user cell's root view, which must be a TextView, to the user's name on each bind.
 */
package com.velbeno.gifshow.login.pymk.cell;

import android.widget.TextView;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

public final class NamePresenter extends RecyclerPresenter {

  @Override
  protected final void onBind(Object obj, Object obj2) {
    User user = (User) obj;
    super.onBind(user, obj2);
    ((TextView) this.mView).setText(user.getName());
  }
}
