/*
 * Handles the action bar's left button for ForwardActivity: it logs a share cancel for the current
 * photo and platform, then closes the screen without setting a result.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.share.ShareLogUtil;

// 左侧按钮：记录日志后关闭页面
final class ForwardActivity$2 implements View.OnClickListener {
  final ForwardActivity activity;

  ForwardActivity$2(ForwardActivity paramForwardActivity) {
    activity = paramForwardActivity;
  }

  @Override
  @Instrumented
  public final void onClick(View view) {
    // Reports the click to the analytics agent before any handling.
    VdsAgent.onClick(this, view);
    ShareLogUtil.logShareCancel(activity.photo, activity.platformId, null);
    activity.finish();
  }
}
