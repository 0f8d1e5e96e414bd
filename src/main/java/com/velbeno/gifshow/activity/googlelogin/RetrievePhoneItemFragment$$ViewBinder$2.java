/*
 * Forwards a click on the country area to the fragment's selectCountryCode. The ButterKnife
 * debouncing base class suppresses rapid repeated taps, so a double tap opens only one picker.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RetrievePhoneItemFragment$$ViewBinder$2 extends DebouncingOnClickListener {
  final RetrievePhoneItemFragment$$ViewBinder binder;

  final RetrievePhoneItemFragment fragment;

   RetrievePhoneItemFragment$$ViewBinder$2(RetrievePhoneItemFragment$$ViewBinder binder, RetrievePhoneItemFragment fragment)
  {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view)
  {
    this.fragment.selectCountryCode();
  }
}
