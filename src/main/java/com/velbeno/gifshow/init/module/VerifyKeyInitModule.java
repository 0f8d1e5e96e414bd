package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.AccountSecurityHelper;
import com.velbeno.gifshow.init.AppInitTask;

public class VerifyKeyInitModule extends AppInitTask {
  @Override
  public final void onHomeCreate(NewHomeActivity activity, Bundle savedInstanceState) {
    super.onHomeCreate(activity, savedInstanceState);

    // Runs on each home creation, and starts verification only while the account is not yet
    // verified.
    if (!AccountSecurityHelper.isVerified()) {
      AccountSecurityHelper.verify(null);
    }
  }
}
