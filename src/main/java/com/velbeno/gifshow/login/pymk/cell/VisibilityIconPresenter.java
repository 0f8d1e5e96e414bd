package com.velbeno.gifshow.login.pymk.cell;

import android.view.View;
import android.widget.ImageView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recycler.RecyclerPresenter;

/**
 * Shows the tag icon only for a user with a verified detail: verified users get the channel tag, others the
 * vip tag. Otherwise GONE frees the space.
 */
public final class VisibilityIconPresenter extends RecyclerPresenter {

  @Override
  protected final void onBind(Object obj, Object obj2) {
    User user = (User) obj;
    super.onBind(user, obj2);
    if (user.verifiedDetail != null) {
      this.mView.setVisibility(View.VISIBLE);
      if (user.isVerified()) {
        ((ImageView) this.mView).setImageResource(R.drawable.profile_icon_tag_channel);
      } else {
        ((ImageView) this.mView).setImageResource(R.drawable.profile_icon_tag_vip);
      }
    } else {
      this.mView.setVisibility(View.GONE);
    }
  }
}
