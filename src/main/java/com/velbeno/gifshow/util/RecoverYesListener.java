/*
 * Handles the "yes" answer of the recover dialog by logging the choice and starting the saved
 * preview intent from the helper's home activity.
 */
package com.velbeno.gifshow.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.velbeno.gifshow.mercury.MercuryUiLogger;

final class RecoverYesListener implements DialogInterface.OnClickListener {
  private final HomeLaunchHelper homeOwner;
  private final Intent resumeIntent;

  RecoverYesListener(HomeLaunchHelper homeLaunchHelper, Intent intent) {
    this.homeOwner = homeLaunchHelper;
    this.resumeIntent = intent;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    HomeLaunchHelper homeOwner = this.homeOwner;
    Intent resumeIntent = this.resumeIntent;
    MercuryUiLogger.logUiEvent("recover_last_video_yes");
    // Unlike the "no" path, this path does not clear the stored preview intent.
    homeOwner.homeActivity.startActivity(resumeIntent);
  }
}
