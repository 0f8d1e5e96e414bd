/*
 * Debounced click listener that calls logout; the view binder attaches it to id a4i, and the
 * fragment shows a confirm dialog only for a logged-in user.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsFragment$$ViewBinder$4 extends DebouncingOnClickListener {
  final SettingsFragment$$ViewBinder binder;
  final SettingsFragment fragment;

  SettingsFragment$$ViewBinder$4(SettingsFragment$$ViewBinder binder, SettingsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.logout();
  }
}
