/*
 * Receives MultiThreadDownloader events for the in-app APK download and mirrors them in the
 * manager's progress dialog. Progress is converted to kilobytes. When the download finishes, the
 * file is installed, and a forced update also gets a non-cancelable prompt to install again. An
 * error closes the dialog and shows a toast.
 */
package com.velbeno.gifshow.util;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.widget.alert.AlertDialog.AlertDialogBuilder;

import java.io.File;

final class UpdateManager$6 implements DownloadCallback {
  final UpdateManager manager;

  UpdateManager$6(UpdateManager manager) {
    this.manager = manager;
  }

  @Override
  public final boolean onProgress(int already, int total) {
    // Shifting right by 10 divides by 1024 and rounds down, so 5,300,000 bytes show as 5175 Kb.
    this.manager.progressKb = already >> 10;
    this.manager.totalKb = total >> 10;
    if (this.manager.totalKb != this.manager.progressDialog.getMax()) {
      this.manager.progressDialog.setMax(this.manager.totalKb);
    }
    this.manager.progressDialog.setProgress(this.manager.progressKb);
    // The cancel button's request goes back to the downloader as this return value.
    return this.manager.cancelRequested;
  }

  @Override
  public final void onStart() {
    this.manager.progressDialog.show();
  }

  @Override
  public final void onFinish() {
    this.manager.progressDialog.dismiss();
    this.manager.progressDialog = null;
    UpdateManager.installApk(new File(App.filesDir, this.manager.getApkFileName()).getAbsolutePath());
    // A forced update leaves a prompt with no cancel path whose button runs the install again
    // through UpdateManager$7.
    if (!this.manager.cancelable) {
      UpdateManager updateManager = this.manager;
      AlertDialogBuilder builder = DialogHelper.newBuilder(updateManager.activity);
      builder.setTitle(updateManager.title);
      builder.setMessage(updateManager.message);
      builder.setPositiveButton(R.string.io, new UpdateManager$7(updateManager));
      builder.setCancelable(updateManager.cancelable);
      updateManager.activity.addDialog(builder.build());
    }
  }

  @Override
  public final void onError(Exception e) {
    this.manager.progressDialog.dismiss();
    this.manager.progressDialog = null;
    ToastUtil.alert(R.string.gd, new Object[0]);
  }
}
