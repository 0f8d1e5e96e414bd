/*
 * Debounced click listener that calls onProtectAccountClick; the view binder attaches it to
 * mProtectAccountLayout (id a42), which is shown only when account protection is available.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsFragment$$ViewBinder$12 extends DebouncingOnClickListener {
  final SettingsFragment$$ViewBinder binder;
  final SettingsFragment fragment;

  SettingsFragment$$ViewBinder$12(SettingsFragment$$ViewBinder binder, SettingsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onProtectAccountClick();
  }
}
