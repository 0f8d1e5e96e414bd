/*
 * Inert AuthorizePlugin that PluginProvider stores when the real implementation class cannot be
 * instantiated. Every predicate answers false, every factory returns null, and the share and
 * sign-on methods do nothing. It never throws, never touches the network and never starts an
 * activity.
 */
package com.velbeno.gifshow.plugin.authorize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.velbeno.gifshow.share.ShareAdapter;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.share.local.LocalSharePlatformAdapter;

public class DefaultAuthorizePlugin
  implements AuthorizePlugin
{
  @Override
  public boolean isAvailable()
  {
    // Reporting false signals that the rest of this object is a stub and that its factories will
    // not produce adapters.
    return false;
  }

  @Override
  public boolean isKikAdapter(ShareAdapter adapter)
  {
    // Because every platform check answers false, callers' platform-specific branches are skipped
    // rather than attempted.
    return false;
  }

  @Override
  public boolean isTencentFriendsAdapter(ShareAdapter adapter)
  {
    return false;
  }

  @Override
  public boolean isTencentZoneAdapter(ShareAdapter adapter)
  {
    return false;
  }

  @Override
  public boolean isTwitterAdapterAvailable(Context context)
  {
    return false;
  }

  @Override
  public boolean isWechatFriendsAdapter(ShareAdapter adapter)
  {
    return false;
  }

  @Override
  public boolean isWechatLoginAdapter(LoginPlatform platform)
  {
    return false;
  }

  @Override
  public boolean isWechatTimeLineAdapter(ShareAdapter adapter)
  {
    return false;
  }

  @Override
  public LocalSharePlatformAdapter newKikAdapter(Activity activity)
  {
    // Each factory returns null, so a caller that dereferences the result without first checking
    // isAvailable or null will fail with a NullPointerException.
    return null;
  }

  @Override
  public LoginPlatform newLineAdapter(Context context)
  {
    return null;
  }

  @Override
  public LoginPlatform newSinaWeiboAdapter(Context context)
  {
    return null;
  }

  @Override
  public LoginPlatform newTencentAdapter(Context context)
  {
    return null;
  }

  @Override
  public LocalSharePlatformAdapter newTencentFriendsAdapter(Context context)
  {
    return null;
  }

  @Override
  public LocalSharePlatformAdapter newTencentZoneAdapter(Context context)
  {
    return null;
  }

  @Override
  public LoginPlatform newTwitterAdapter(Context context)
  {
    return null;
  }

  @Override
  public LocalSharePlatformAdapter newWechatFriendsAdapter(Context context)
  {
    return null;
  }

  @Override
  public LocalSharePlatformAdapter newWechatTimeLineAdapter(Context context)
  {
    return null;
  }

  @Override
  public void shareTencentUrl(Activity activity, SharePlatformListener listener, String title, String summary, String url, String imageUrl, String appName, boolean flag)
  {
  }

  @Override
  public void shareWetchatUrl(Context context, int scene, String title, String description, String url, String imageUrl, Bitmap thumbnail, ShareOptions options, boolean flag, String extra)
  {
  }

  /**
   * No activity is started, so the caller's onActivityResult is never called with this
   * requestCode.
   */
  @Override
  public void startWeChatSSOActivityForResult(Activity activity, int requestCode)
  {
  }
}
