/*
 * Forwards a click on the verify-code button to the fragment's getVerifyCode. The ButterKnife
 * debouncing base class suppresses rapid repeated taps, so a double tap sends only one code
 * request.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RetrievePhoneItemFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final RetrievePhoneItemFragment$$ViewBinder binder;

  final RetrievePhoneItemFragment fragment;

   RetrievePhoneItemFragment$$ViewBinder$1(RetrievePhoneItemFragment$$ViewBinder binder, RetrievePhoneItemFragment fragment)
  {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view)
  {
    this.fragment.getVerifyCode();
  }
}
