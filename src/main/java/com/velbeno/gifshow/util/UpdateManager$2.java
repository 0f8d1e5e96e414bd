/*
 * Positive button of the update prompt; it chooses how to fetch the new APK. With marketEnabled it
 * first looks for a known store among the activities that handle this app's market link, and opens
 * the store if one is found. Otherwise it tries the system DownloadManager, and if that route is
 * refused it runs an in-app download in a progress dialog whose callbacks are in UpdateManager$6.
 */
package com.velbeno.gifshow.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;

import java.io.File;
import java.util.List;

final class UpdateManager$2 implements DialogInterface.OnClickListener {
  final UpdateManager manager;

  UpdateManager$2(UpdateManager manager) {
    this.manager = manager;
  }

  @Override
  @Instrumented
  public final void onClick(DialogInterface dialogInterface, int which) {
    VdsAgent.onClick(this, dialogInterface, which);
    if (this.manager.marketEnabled) {
      // Any exception in this block, including a failed store launch, is swallowed and falls
      // through to the download below; only the return after a launch skips it.
      try {
        UpdateManager updateManager = this.manager;
        Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
        List<ResolveInfo> resolveList = App.getInstance().getPackageManager().queryIntentActivities(marketIntent, 65536);
        boolean found = false;
        if (resolveList != null) {
          String[] marketPackages;
          // When EncodeSizeUtils.isSpecialChannel is true, only the Google Play package is
          // matched; otherwise the domestic store list is used.
          if (EncodeSizeUtils.isSpecialChannel()) {
            marketPackages = updateManager.googlePlayPackages;
          } else {
            marketPackages = updateManager.domesticMarketPackages;
          }
          // Look for a known app store among the activities that handle the market link
          search:
          for (ResolveInfo resolveInfo : resolveList) {
            for (String packageName : marketPackages) {
              // Entries missing activityInfo or a package name are skipped; the first
              // case-insensitive match ends both loops.
              if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null
                  && resolveInfo.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                found = true;
                break search;
              }
            }
          }
        }
        if (found) {
          this.manager.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.manager.activity.getPackageName())));
          return;
        }
      } catch (Exception activityNotFoundException) {
      }
    }
    File sdcardDir = Environment.getExternalStorageDirectory();
    // The system DownloadManager is used only when the update is cancelable, external storage
    // exists and App.filesDir lies on it. Short-circuiting means startDownload runs only after
    // those checks pass. Failing any check, or a failed enqueue, leads to the in-app download.
    if (!this.manager.cancelable || sdcardDir == null
        || !App.filesDir.getAbsolutePath().startsWith(sdcardDir.getAbsolutePath())
        || !this.manager.startDownload()) {
      // Fall back to an in-app download with a progress dialog
      UpdateManager updateManager = this.manager;
      ProgressDialog progressDialog = new ProgressDialog(updateManager.activity);
      progressDialog.setTitle(R.string.fk);
      progressDialog.setProgressStyle(1);
      progressDialog.setProgress(0);
      // The maximum of 100 holds only until the first onProgress replaces it with the total in
      // kilobytes, the unit the number format shows.
      progressDialog.setMax(100);
      progressDialog.setCanceledOnTouchOutside(false);
      try {
        progressDialog.setProgressNumberFormat("%1dKb/%2dKb");
      } catch (Exception e) {
      }
      // A forced update can't be cancelled with the back key and gets no cancel button.
      progressDialog.setCancelable(updateManager.cancelable);
      progressDialog.setOnCancelListener(new UpdateManager$4(updateManager));
      if (updateManager.cancelable) {
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, updateManager.activity.getString(R.string.update_download_cancel), new UpdateManager$5(updateManager));
      }
      if (progressDialog instanceof ProgressDialog) {
        VdsAgent.showDialog(progressDialog);
      } else {
        progressDialog.show();
      }
      // It is stored before the download starts because every UpdateManager$6 callback reads it
      // through the manager.
      updateManager.progressDialog = progressDialog;
      // This is the same directory and name that onFinish and UpdateManager$7 install from.
      File apkFile = new File(App.filesDir, updateManager.getApkFileName());
      MultiThreadDownloader.startDownload(updateManager.apkUrl, apkFile.getAbsolutePath(), 10, 0, new UpdateManager$6(updateManager));
    }
  }
}
