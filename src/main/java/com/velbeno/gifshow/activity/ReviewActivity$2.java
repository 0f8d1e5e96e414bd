/*
 * Dialog click handler that deletes the file on the current review page, after dropping its stored
 * video context and logging a delete event.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.core.VideoContextHelper;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;

final class ReviewActivity$2 implements DialogInterface.OnClickListener {
  final ReviewActivity activity;
  
  ReviewActivity$2(ReviewActivity activity) { this.activity = activity; }
  
  @Override
  @Instrumented
  public final void onClick(DialogInterface dialogInterface, int i)
  {
    VdsAgent.onClick(this, dialogInterface, i);
    File file = this.activity.adapter.getFile(this.activity.viewPager.getCurrentItem());
    if (file != null)
    {
      // The video context is removed even if the file delete below fails.
      VideoContextHelper.getInstance().removeVideoContext(this.activity.getApplicationContext(), file.getAbsolutePath());
      StatLogger.logEvent(this.activity.getUrl(), "delete");
      // On success a toast is queued for the pending activity and the screen finishes with
      // RESULT_OK. On failure an alert shows and the activity stays open.
      if (file.delete()) {
        ToastUtil.infoInPendingActivity(null, R.string.pt);
        this.activity.setResult(-1);
        this.activity.finish();
      } else {
        ToastUtil.alert(R.string.ps);
      }
    }
  }
}
