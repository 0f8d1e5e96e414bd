/*
 * Debounced click listener that calls cleanup; the view binder attaches it to id a3l, and the
 * handler opens the clear-cache dialog with a task that redraws the size label.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingsFragment$$ViewBinder$6 extends DebouncingOnClickListener {
  final SettingsFragment$$ViewBinder binder;
  final SettingsFragment fragment;

  SettingsFragment$$ViewBinder$6(SettingsFragment$$ViewBinder binder, SettingsFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.cleanup();
  }
}
