/*
 * Handles a successful reset request. It queues a toast to be shown on HomeActivity, then finishes
 * with RESULT_OK so that the caller's result callback learns the reset worked.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.app.Activity;
import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.util.ToastUtil;

final class RetrievePhonePsdActivity$2 implements Response.Listener {
  final RetrievePhonePsdActivity activity;

   RetrievePhonePsdActivity$2(RetrievePhonePsdActivity activity) { this.activity = activity; }

  @Override
  public final void onResponse(Object response) {
    ToastUtil.notifyInPendingActivity(HomeActivity.class, R.string.qg, new Object[0]);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
