/*
 * Handles the "no" answer of the recover dialog: it deletes the current capture project, clears
 * the stored preview intent that showRecoverTip reads, logs the choice and clears temp files.
 */
package com.velbeno.gifshow.util;

import android.content.DialogInterface;

import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.record.model.CaptureProject;

final class RecoverNoListener implements DialogInterface.OnClickListener {
  /**
   * The listener holds no state, so this one shared instance serves every dialog.
   */
  static final DialogInterface.OnClickListener cancelListener = new RecoverNoListener();

  private RecoverNoListener() {}
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    CaptureProject.deleteCurrentProject();
    AppPreferences.clearLastIntoPreviewIntent();
    MercuryUiLogger.logUiEvent("recover_last_video_no");
    CacheManager.getInstance().clearTempFiles();
  }
}
