/*
 * Receives the users lookup reply for the profile screen, then either closes the activity or
 * stores a user and shows its content.
 */
package com.velbeno.gifshow.activity;

import com.android.volley.Response;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.model.response.UsersResponse;

final class ProfileActivity$1 implements Response.Listener {
  final ProfileActivity activity;

  ProfileActivity$1(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(Object obj) {
    UsersResponse usersResponse = (UsersResponse) obj;
    // A null or empty item list finishes with RESULT_OK (-1) and never reaches addContentFragment.
    if (usersResponse.getItems() == null || usersResponse
      .getItems()
      .isEmpty()) {
      this.activity.setResult(-1);
      this.activity.finish();
      return;
    }
    this.activity.user = ((QUser) usersResponse.getItems().get(0));
    this.activity.addContentFragment();
  }
}
