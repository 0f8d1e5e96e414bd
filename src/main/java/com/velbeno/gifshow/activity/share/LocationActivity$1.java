/*
 * Click handler on the search layout that moves input focus into its search field through
 * requestSearchFocus. It keeps the activity only to reach mSearchLayout.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LocationActivity$1 implements View.OnClickListener {
  final LocationActivity activity;

  LocationActivity$1(LocationActivity paramLocationActivity) {
    activity = paramLocationActivity;
  }

  @Override
  @Instrumented
  public final void onClick(View view) {
    VdsAgent.onClick(this, view);
    activity.mSearchLayout.requestSearchFocus();
  }
}
