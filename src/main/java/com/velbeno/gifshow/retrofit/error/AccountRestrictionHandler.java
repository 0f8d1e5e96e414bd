/*
 * Inspects each response wrapper passed through a stream, opens a screen for account restriction
 * codes, then fails the stream for any code other than 1. Codes 63 and 64 take the same path. With
 * no URL, a logged-in user gets a native phone screen and a logged-out user gets nothing. With a
 * URL, the page opens in a web view on the current activity. Objects that are not response
 * wrappers pass through without any action.
 */
package com.velbeno.gifshow.retrofit.error;

import android.app.Activity;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.retrofit.tools.WebTools;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

/**
 * Sends the user to phone binding, phone verification or an appeal page for codes 63 and 64,
 * and turns every response whose code is not 1 into a {@link KwaiException}.
 */
public final class AccountRestrictionHandler implements Consumer<Object> {
  @Override public void accept(Object o) throws KwaiException {
    if (o instanceof ResponseWrapper) {
      ResponseWrapper response = (ResponseWrapper) o;
      Activity activity;
      switch (response.code) {
        case 63: {
          String url = response.url;
          String phone = response.phone;
          if (TextUtils.isEmpty(url)) {
            if (GifshowApplication.entityInfo.isLoggedIn()) {
              // Started from the application instance rather than an activity, with the response's
              // phone value passed to the bind screen.
              GifshowApplication.getInstance().startActivity(PluginLoader.getPlugin(LoginPlugin.class)
                  .buildBindPhoneIntent(GifshowApplication.getInstance(), false, false, null, phone, 0));
            }
          } else {
            // With no current activity the page is skipped, but the exception below is still
            // thrown.
            activity = GifshowApplication.getCurrentActivity();
            if (activity != null) {
              WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(activity, WebTools.resolveUrl(url));
              builder.pageUri = "ks://account_appeal";
              activity.startActivity(builder.buildIntent());
            }
          }
          break;
        }
        case 64: {
          String url = response.url;
          String phone = response.phone;
          if (TextUtils.isEmpty(url)) {
            // Same as code 63, except that it opens phone verification instead of phone binding.
            if (GifshowApplication.entityInfo.isLoggedIn()) {
              GifshowApplication.getInstance().startActivity(
                  PluginLoader.getPlugin(LoginPlugin.class).buildVerifyPhoneIntent(GifshowApplication.getInstance(), phone, null, false));
            }
          } else {
            activity = GifshowApplication.getCurrentActivity();
            if (activity != null) {
              WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(activity, WebTools.resolveUrl(url));
              builder.pageUri = "ks://account_appeal";
              activity.startActivity(builder.buildIntent());
            }
          }
          break;
        }
        default:
          break;
      }
      // Runs after the switch, so codes 63 and 64 both open a screen and also throw. Throwing from
      // accept errors the stream.
      if (response.code != 1) {
        throw new KwaiException(response);
      }
    }
  }
}
