/*
 * Debounced click listener that calls onBindPhoneClick; the view binder attaches it to
 * mBindPhoneTv (id a3x), one of three views routed to that handler.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsFragment$$ViewBinder$10 extends DebouncingOnClickListener {
  final SettingsFragment$$ViewBinder binder;
  final SettingsFragment fragment;

  SettingsFragment$$ViewBinder$10(SettingsFragment$$ViewBinder binder, SettingsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onBindPhoneClick();
  }
}
