/*
 * Hosts PymkAuthFragment and passes its own intent extras, including "friend_source", as the
 * fragment's arguments. onCreate skips the screen when there is nothing left to authorize: the
 * contacts permission is already held and the platform is either not bindable or already bound. In
 * that case it starts the user list directly and finishes.
 */
package com.velbeno.gifshow.login.pymk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.login.BindableLoginPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.SingleFragmentActivity;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.util.PermissionUtil;

public final class SignupPymkAuthorizationActivity extends SingleFragmentActivity {
  /**
   * The friend source travels as a serializable extra, which the fragment reads back from its
   * arguments.
   */
  public static Intent newIntent(StartupResponse.FriendSource friendSource) {
    Intent intent = new Intent(GifshowApplication.getInstance(), SignupPymkAuthorizationActivity.class);
    intent.putExtra("friend_source", friendSource);
    return intent;
  }

  @Override
  protected final boolean hasToolbar() {
    return false;
  }

  @Override
  protected final Fragment createFragment() {
    Fragment pymkAuthFragment = new PymkAuthFragment();
    pymkAuthFragment.setArguments(getIntent().getExtras());
    return pymkAuthFragment;
  }

  @Override
  public final String getUrl() {
    return "ks://signup/pymk/authorization";
  }

  @Override
  public final int getPageId() {
    return 115;
  }

  @Override
  public final int getPageType() {
    return 1;
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Both conditions must hold, so without the contacts permission this screen is always shown.
    // For example, with the permission granted and a friend source whose platform is null, the
    // instanceof test is false and the user list starts at once.
    if (PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.READ_CONTACTS")) {
      StartupResponse.FriendSource friendSource = (StartupResponse.FriendSource) getIntent().getSerializableExtra("friend_source");
      LoginPlatform loginPlatform = LoginConfig.getLoginPlatform(friendSource);
      if (!(loginPlatform instanceof BindableLoginPlatform) || ((BindableLoginPlatform) loginPlatform).isBound()) {
        startActivity(SignupPymkUserActivity.newIntent(friendSource));
        finish();
      }
    }
  }
}
