/*
 * Forwards a click on the activity's submit view to retrive. The ButterKnife debouncing base class
 * suppresses rapid repeated taps, so a double tap sends only one submission.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RetrievePhonePsdActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final RetrievePhonePsdActivity$$ViewBinder binder;

  final RetrievePhonePsdActivity activity;

   RetrievePhonePsdActivity$$ViewBinder$1(RetrievePhonePsdActivity$$ViewBinder binder, RetrievePhonePsdActivity activity)
  {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view)
  {
    this.activity.retrive();
  }
}
