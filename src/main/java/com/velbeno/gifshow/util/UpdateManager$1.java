/*
 * Background check started by UpdateManager.startUpdate. doInBackground calls isDownloading off
 * the main thread, and onPostExecute shows the update prompt only when no recorded DownloadManager
 * upgrade is pending, running or paused.
 */
package com.velbeno.gifshow.util;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;
import com.velbeno.utility.AsyncTask;

final class UpdateManager$1 extends AsyncTask {
  final UpdateManager manager;

  UpdateManager$1(UpdateManager manager) {
    this.manager = manager;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return UpdateManager.isDownloading();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Boolean isDownloading = (Boolean) result;
    if (!isDownloading) {
      UpdateManager updateManager = this.manager;
      AlertDialogBuilder builder = DialogHelper.newBuilder(updateManager.activity);
      builder.setTitle(updateManager.title);
      builder.setMessage(updateManager.message);
      builder.setPositiveButton(R.string.ng, new UpdateManager$2(updateManager));
      // A cancelable update gets a dismiss button and can be backed out of; a forced one offers
      // only the positive button that leads to UpdateManager$2.
      if (updateManager.cancelable) {
        builder.setNegativeButton(R.string.dm, new UpdateManager$3(updateManager));
      }
      builder.setCancelable(updateManager.cancelable);
      updateManager.activity.addDialog(builder.build());
    }
  }
}
