/*
 * Hosts PymkFragment, passing the intent extras on as its arguments, for the recommended-user
 * step. A back press keeps the default handling, then refreshes the current user's profile and
 * logs a "skip" action through the fragment's action logger.
 */
package com.velbeno.gifshow.login.pymk;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.model.response.StartupResponse;

public class SignupPymkUserActivity extends SingleFragmentActivity {
  public static Intent newIntent(StartupResponse.FriendSource friendSource) {
    Intent intent = new Intent(GifshowApplication.getInstance(), SignupPymkUserActivity.class);
    intent.putExtra("friend_source", friendSource);
    return intent;
  }

  @Override
  protected final boolean hasToolbar() {
    return false;
  }

  @Override
  protected final Fragment createFragment() {
    Fragment pymkFragment = new PymkFragment();
    pymkFragment.setArguments(getIntent().getExtras());
    return pymkFragment;
  }

  @Override
  public final String getUrl() {
    return "ks://signup/pymk/recommend";
  }

  @Override
  public void onBackPressed() {
    // Default back handling runs first. The profile fetch and the skip log follow only while the
    // hosted fragment is a PymkFragment.
    super.onBackPressed();
    CurrentUser.fetchUserProfile();
    if (getFragment() != null && getFragment() instanceof PymkFragment) {
      ((PymkFragment) getFragment()).actionLogger.logAction("skip");
    }
  }
}
