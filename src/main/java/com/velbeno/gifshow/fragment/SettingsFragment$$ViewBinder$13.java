/*
 * Debounced click listener that calls onAboutUsClick; the view binder attaches it to the view with
 * id a4g, which has no field in the fragment.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsFragment$$ViewBinder$13 extends DebouncingOnClickListener {
  final SettingsFragment$$ViewBinder binder;
  final SettingsFragment fragment;

  SettingsFragment$$ViewBinder$13(SettingsFragment$$ViewBinder binder, SettingsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onAboutUsClick();
  }
}
