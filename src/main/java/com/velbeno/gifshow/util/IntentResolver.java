/*
 * Turns a URI into an Intent to launch. One fixed host goes straight to the new home activity.
 * Otherwise the URI is parsed as an intent, stripped of explicit targets and grant flags, and sent
 * to an activity of this app when one matches. Failing that, web URLs open in the in-app web view,
 * download schemes are rewritten for the system to handle, and any other URI keeps the parsed
 * intent or becomes null depending on checkResolvable and the query result.
 */
package com.velbeno.gifshow.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.utility.HexUtils;

import java.net.URISyntaxException;
import java.util.List;

public final class IntentResolver {

  /**
   * Returns null for a null URI or for a URI that fails to parse.
   */
  public static Intent resolveIntent(Context context, Uri uri, boolean checkResolvable) {
    Intent intent = null;
    if (uri != null) {
      // 新版首页
      if ("new_home".equals(uri.getHost())) {
        intent = new Intent(context, NewHomeActivity.class);
        intent.setData(uri);
        return intent;
      }
      try {
        intent = Intent.parseUri(uri.toString(),
            Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
      } catch (URISyntaxException e) {
        // The intent is still null at this point, so a parse failure yields null.
        return intent;
      }
      // With component, selector and URI-grant flags cleared, the parsed intent can be matched
      // only through its action, data and categories, and it carries no URI permissions.
      intent.setComponent(null);
      intent.setSelector(null);
      intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
          | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
          | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
          | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

      // MATCH_DEFAULT_ONLY limits the results to activities that accept implicit launches.
      List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,
          PackageManager.MATCH_DEFAULT_ONLY);

      // 特殊处理App内页面跳转
      if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
        // The first match from this app's own package wins and becomes the explicit target.
        for (ResolveInfo resolveInfo : resolveInfoList) {
          String packageName = context.getPackageName();
          if (packageName.equals(resolveInfo.activityInfo.packageName)) {
            intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            return intent;
          }
        }
      }

      if (URLUtil.isNetworkUrl(uri.toString())) {
        intent = new WebViewActivity.IntentBuilder(context, uri.toString()).buildIntent();
      } else if (uri.getScheme() != null
          && HexUtils.toLowerCase(uri.getScheme()).matches("downloads?")) {
        // download(s) 协议改为 http(s) 后交给系统处理
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri.buildUpon().scheme(uri.getScheme().replace("download", "http")).build());
      } else {
        // checkResolvable=true 时，无法解析的Uri返回null
        if (!checkResolvable || resolveInfoList == null || resolveInfoList.isEmpty()) {
          // By this condition the parsed intent is kept only when checkResolvable is true and at
          // least one activity matched.
          intent = null;
        }
      }
    }
    return intent;
  }
}
