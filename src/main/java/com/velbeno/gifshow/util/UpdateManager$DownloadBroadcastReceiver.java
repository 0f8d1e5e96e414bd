/*
 * Handles DownloadManager broadcasts and installs the upgrade APK once the download whose id
 * startDownload saved reports success. Any other id, a missing row, a query error or a status
 * other than success ends with no action.
 */
package com.velbeno.gifshow.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.velbeno.gifshow.App;

public class UpdateManager$DownloadBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    if (AppPreferences.getUpgradeDownloadId() == downloadId) {
      Cursor cursor = null;
      int status;
      String localFileName;
      // A return inside the try still runs the finally, so the cursor is closed on every path.
      try {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        cursor = ((DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
        if (cursor == null || !cursor.moveToFirst()) {
          return;
        }
        int statusColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int localFileNameColumnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        status = cursor.getInt(statusColumnIndex);
        localFileName = cursor.getString(localFileNameColumnIndex);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      if (status == DownloadManager.STATUS_SUCCESSFUL) {
        // This installs the path that DownloadManager recorded for the file, and installApk checks
        // it again for existence and signature.
        UpdateManager.installApk(localFileName);
      }
    }
  }
}
