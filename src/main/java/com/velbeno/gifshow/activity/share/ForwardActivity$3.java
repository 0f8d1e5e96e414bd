/*
 * Handles the action bar's right button. A user who is not logged in gets a toast and a login flow
 * carrying the photo. Otherwise it submits a ForwardTask with the editor text and any authorized
 * account, then finishes with result code 1. The forward runs on the shared executor, so the
 * screen closes without waiting for it.
 */
package com.velbeno.gifshow.activity.share;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.login.LoginActivity;
import com.velbeno.gifshow.tasks.ForwardTask;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.ToastUtil;

import org.json.JSONArray;

final class ForwardActivity$3 implements View.OnClickListener {
  final ForwardActivity activity;

  ForwardActivity$3(ForwardActivity paramForwardActivity) {
    activity = paramForwardActivity;
  }

  @Override
  @Instrumented
  public final void onClick(View view) {
    VdsAgent.onClick(this, view);
    // This path returns without finishing, so the screen stays open while login runs; a null photo
    // passes a null cache key.
    if (!App.entityInfo.isLogined()) {
      ToastUtil.infoInPendingActivity(LoginActivity.class, R.string.kj);
      App.entityInfo.loginWithPhotoInfo(activity.photo != null ? activity.photo.getCacheKey() : null, "forward_finish", activity.photo, activity, null);
      return;
    }

    // The array holds at most one entry and stays empty when the platform has no login adapter.
    JSONArray oauthedAccounts = new JSONArray();
    if (activity.sharePlatform.getLoginAdapter() != null) {
      oauthedAccounts.put(LoginPlatform.getForwardObject(activity.sharePlatform));
    }

    // The editor text is read here, before finish, on the click thread.
    ExecutorHolder.EXECUTOR.submit(new ForwardTask(activity.photo, activity.platformId, activity.mEditor.getText().toString(), oauthedAccounts));

    Intent intent = new Intent();
    // Result code 1 with an empty intent.
    activity.setResult(1, intent);
    activity.finish();
  }
}
