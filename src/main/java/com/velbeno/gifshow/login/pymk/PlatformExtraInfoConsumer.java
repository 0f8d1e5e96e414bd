/*
 * Consumer that fills missing recommend reasons on a UsersResponse with a prefix picked by the
 * kind of login platform. No name map is passed, so each reason ends with the user's id.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.login.BindableLoginPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.account.login.ThirdPartyLoginPlatform;
import com.velbeno.gifshow.model.response.UsersResponse;

import io.reactivex.functions.Consumer;

final class PlatformExtraInfoConsumer implements Consumer {

  final LoginPlatform loginPlatform;

  PlatformExtraInfoConsumer(LoginPlatform loginPlatform) {
    this.loginPlatform = loginPlatform;
  }

  @Override
  public final void accept(Object obj) {
    UsersResponse usersResponse = (UsersResponse) obj;
    // The bindable check comes first. Any platform that is neither bindable nor third-party,
    // including a null one, gets an empty prefix, so its reason is just the user id.
    if (this.loginPlatform instanceof BindableLoginPlatform) {
      PymkHelper.fillExtraInfo(usersResponse, GifshowApplication.getInstance().getResources().getString(2131165595), null);
    } else if (this.loginPlatform instanceof ThirdPartyLoginPlatform) {
      PymkHelper.fillExtraInfo(usersResponse, GifshowApplication.getInstance().getResources().getString(2131165884), null);
    } else {
      PymkHelper.fillExtraInfo(usersResponse, "", null);
    }
  }
}
