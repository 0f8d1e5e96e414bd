/*
 * Reports whether the app's home-screen shortcut exists. When ShortcutManager is available it
 * looks for a pinned shortcut with a fixed id. Otherwise it queries a launcher's favorites content
 * provider for a row whose title equals the app's title string, and any failure on that path
 * counts as no shortcut.
 */
package com.velbeno.gifshow.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.List;

/**
 * 检查应用是否已创建桌面快捷方式
 */
public final class ShortcutChecker {

  public static boolean hasShortcut() {
    boolean flag = false;
    if (NetworkUtils.hasShortcutManager()) {
      Context context = GifshowApplication.getInstance();
      ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
      if (manager != null) {
        // getPinnedShortcuts lists only this app's pinned shortcuts, so a matching id means this
        // app's shortcut.
        for (ShortcutInfo shortcutInfo : manager.getPinnedShortcuts()) {
          if (shortcutInfo.getId().equals("kwai_lite_shortcut_id")) {
            flag = true;
            break;
          }
        }
      }
    } else {
      try {
        ContentResolver resolver = GifshowApplication.getInstance().getContentResolver();
        StringBuilder favUri = new StringBuilder();
        // Looks for the provider guarded by the launcher read-settings permission.
        String launcherAuthority = findLauncherAuthority(GifshowApplication.getInstance(),
            "com.android.launcher.permission.READ_SETTINGS");

        favUri.append("content://");
        // With no authority found it falls back to a stock launcher authority chosen by SDK level:
        // launcher2 below KitKat, launcher3 from KitKat on.
        if (TextUtils.isEmpty(launcherAuthority)) {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            favUri.append("com.android.launcher2.settings");
          } else {
            favUri.append("com.android.launcher3.settings");
          }
        } else {
          favUri.append(launcherAuthority);
        }
        favUri.append("/favorites?notify=true");
        // 按快捷方式标题在桌面收藏中查找
        Cursor c = resolver.query(Uri.parse(favUri.toString()), new String[] { "title" }, "title=? ",
            new String[] { GifshowApplication.getInstance().getString(R.string.title) }, null);
        // Any matching row counts as a shortcut.
        if (c != null && c.getCount() > 0) {
          flag = true;
        }
        if (c != null && !c.isClosed()) {
          c.close();
        }
      } catch (Exception e) {
        // Any exception, such as a missing provider, gives false.
        flag = false;
        ThrowableExtension.printStackTrace(e);
      }
    }
    return flag;
  }

  /**
   * Scans installed packages' providers and returns the first authority whose read or write
   * permission equals the given one, or null when none does; which match comes first depends on
   * PackageManager's package order.
   */
  private static String findLauncherAuthority(Context context, String permission) {
    PackageManager packageManager = context.getPackageManager();
    // GET_PROVIDERS is needed for PackageInfo.providers to be filled in.
    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS);
    if (packageInfos != null && !packageInfos.isEmpty()) {
      for (PackageInfo packageInfo : packageInfos) {
        ProviderInfo[] providerInfos = packageInfo.providers;
        if (providerInfos == null || providerInfos.length <= 0) {
          continue;
        }
        for (ProviderInfo providerInfo : providerInfos) {
          if (permission.equals(providerInfo.readPermission)) {
            return providerInfo.authority;
          } else if (permission.equals(providerInfo.writePermission)) {
            return providerInfo.authority;
          }
        }
      }
    }
    return null;
  }
}
