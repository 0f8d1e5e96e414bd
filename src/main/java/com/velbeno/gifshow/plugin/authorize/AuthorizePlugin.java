/*
 * Defines the contract for third-party login and sharing support. Predicates classify an existing
 * ShareAdapter or LoginPlatform, factories build platform adapters from a Context or Activity, and
 * further calls share a URL or start a single sign-on activity. PluginProvider.getAuthorizePlugin
 * returns an implementation and falls back to DefaultAuthorizePlugin, so callers should check
 * isAvailable before relying on factory results.
 */
package com.velbeno.gifshow.plugin.authorize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.velbeno.gifshow.plugin.AvailablePlugin;
import com.velbeno.gifshow.share.ShareAdapter;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.share.local.LocalSharePlatformAdapter;

public abstract interface AuthorizePlugin extends AvailablePlugin
{
  /**
   * The is...Adapter predicates test an adapter the caller already holds, so callers can branch on
   * its platform through this interface alone.
   */
  public abstract boolean isKikAdapter(ShareAdapter adapter);

  public abstract boolean isTencentFriendsAdapter(ShareAdapter adapter);

  public abstract boolean isTencentZoneAdapter(ShareAdapter adapter);

  public abstract boolean isTwitterAdapterAvailable(Context context);

  public abstract boolean isWechatFriendsAdapter(ShareAdapter adapter);

  public abstract boolean isWechatLoginAdapter(LoginPlatform platform);

  public abstract boolean isWechatTimeLineAdapter(ShareAdapter adapter);

  public abstract LocalSharePlatformAdapter newKikAdapter(Activity activity);

  public abstract LoginPlatform newLineAdapter(Context context);

  public abstract LoginPlatform newSinaWeiboAdapter(Context context);

  public abstract LoginPlatform newTencentAdapter(Context context);

  public abstract LocalSharePlatformAdapter newTencentFriendsAdapter(Context context);

  public abstract LocalSharePlatformAdapter newTencentZoneAdapter(Context context);

  public abstract LoginPlatform newTwitterAdapter(Context context);

  public abstract LocalSharePlatformAdapter newWechatFriendsAdapter(Context context);

  public abstract LocalSharePlatformAdapter newWechatTimeLineAdapter(Context context);

  public abstract void shareTencentUrl(Activity activity, SharePlatformListener listener, String title, String summary, String url, String imageUrl, String appName, boolean flag);

  public abstract void shareWetchatUrl(Context context, int scene, String title, String description, String url, String imageUrl, Bitmap thumbnail, ShareOptions options, boolean flag, String extra);

  /**
   * requestCode is the value the calling activity's onActivityResult receives back from the
   * started activity.
   */
  public abstract void startWeChatSSOActivityForResult(Activity activity, int requestCode);
}
