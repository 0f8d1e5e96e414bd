/*
 * Drives the in-app upgrade flow for one APK URL. startUpdate saves the new version code and the
 * prompt time; then UpdateManager$1 shows a prompt unless a system download is already active. The
 * prompt's button class, UpdateManager$2, picks an app store, the system DownloadManager or an
 * in-app download. Every install path ends in installApk, and the instance fields are the state
 * these helper classes share.
 */
package com.velbeno.gifshow.util;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import com.velbeno.utility.AsyncTask;

public final class UpdateManager {

  public static void startUpdate(final BaseActivity activity, int latestVersionCode,
      String version, boolean cancelable, boolean marketEnabled, String title, String message,
      String apkUrl) {
    // Google Play builds, a null activity or an empty URL return before any preference is written.
    if (App.isGooglePlay() || activity == null || StringUtils.isEmpty(apkUrl)) {
      return;
    }

    // These values are saved even when a running download later suppresses the prompt.
    AppPreferences.setLatestVersionCode(latestVersionCode);
    AppPreferences.saveLastShowUpdateTime();

    final UpdateManager upgrader = new UpdateManager(activity, version, cancelable, marketEnabled, apkUrl);
    // An empty title falls back to the version string, and an empty message falls back to a string
    // resource.
    if (StringUtils.isEmpty(title)) {
      title = version;
    }
    if (StringUtils.isEmpty(message)) {
      message = activity.getString(R.string.mf);
    }
    upgrader.title = title;
    upgrader.message = message;

    // The download check queries DownloadManager, so it runs on the executor, and the prompt
    // appears from onPostExecute.
    new UpdateManager$1(upgrader).executeOnExecutor(AsyncTask.DEFAULT_EXECUTOR, new Void[0]);
  }

  private UpdateManager(BaseActivity activity, String version, boolean cancelable,
      boolean marketEnabled, String apkUrl) {
    this.activity = activity;
    this.apkUrl = apkUrl;
    this.version = version;
    this.cancelable = cancelable;
    this.marketEnabled = marketEnabled;
  }

  private String version;
  /**
   * cancelable decides the dismiss button, whether the dialogs can be cancelled, whether the
   * system DownloadManager may be used, and whether a reinstall prompt follows an in-app download.
   */
  boolean cancelable;
  boolean marketEnabled;

  String title;
  String message;

  BaseActivity activity;
  String apkUrl;

  /**
   * UpdateManager$2 sets this before the in-app download starts, and UpdateManager$6 clears it on
   * finish or error. cancelRequested is set by the cancel button and returned from onProgress.
   */
  ProgressDialog progressDialog;
  int progressKb;
  int totalKb;

  boolean cancelRequested;

  /**
   * UpdateManager$2 matches these store packages case-insensitively against the activities that
   * can open the market link.
   */
  final String[] domesticMarketPackages = new String[] { "com.dianxinos.cms",
      "com.xiaomi.market", "com.tencent.android.qqdownloader", "com.oppo.market",
      "com.qihoo.appstore", "com.huawei.appmarket", "com.wandoujia.phoenix2", "cn.goapk.market",
      "com.yingyonghui.market", "com.hiapk.marketpho", "com.dragon.android.pandaspace" };

  final String[] googlePlayPackages = new String[] { "com.android.vending" };

  static boolean isDownloading() {
    long downloadId = AppPreferences.getUpgradeDownloadId();
    // A negative stored id means no system download was recorded.
    if (downloadId < 0) {
      return false;
    }
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(downloadId);
    DownloadManager downloadManager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
    Cursor cursor = null;
    try {
      cursor = downloadManager.query(query);
      if (cursor.moveToFirst()) {
        int statusColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        // Paused, pending and running count as active; any other status, including a failed or
        // finished download, lets a new prompt appear.
        switch (cursor.getInt(statusColumnIndex)) {
          case DownloadManager.STATUS_PAUSED:
          case DownloadManager.STATUS_PENDING:
          case DownloadManager.STATUS_RUNNING:
            return true;
          default:
            return false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return false;
  }

  /**
   * Enqueues the APK with the system DownloadManager, on Wi-Fi only, into App.filesDir. The
   * returned id is stored so that isDownloading and the broadcast receiver can find this download.
   * Returns false if enqueue throws.
   */
  final boolean startDownload() {
    File apkFile = new File(App.filesDir, getApkFileName());
    DownloadManager downloadManager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
    DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(apkUrl));
    downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
    downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
    downloadRequest.setTitle(activity.getResources().getString(R.string.bt));
    downloadRequest.setDestinationUri(Uri.fromFile(apkFile));
    try {
      AppPreferences.setUpgradeDownloadId(downloadManager.enqueue(downloadRequest));
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  final String getApkFileName() {
    // For version "5.2" this gives gifshow-android-5.2.apk; a null version gives
    // gifshow-android-null.apk.
    return "gifshow-android-" + this.version + ".apk";
  }

  static void installApk(String apkFilePath) {
    File apkFile = new File(apkFilePath);
    if (apkFile.exists() && isSignedLikeThisApp(apkFile.getAbsolutePath())) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
      App.getInstance().startActivity(intent);
    }
  }

  private static boolean isSignedLikeThisApp(String apkFilePath) {
    try {
      PackageManager packageManager = App.getInstance().getPackageManager();
      String packageName = App.getInstance().getPackageName();
      PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
      // Before the installed app is looked up, this rejects an unreadable archive, a different
      // package name, or an archive with no signatures.
      if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)
          || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
        return false;
      }
      Signature[] installedSignatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      // Set equality ignores order and duplicates, so one shared certificate matches, while an
      // extra or different signer fails.
      return installedSignatures != null
          && new HashSet<Signature>(Arrays.asList(installedSignatures)).equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
}
