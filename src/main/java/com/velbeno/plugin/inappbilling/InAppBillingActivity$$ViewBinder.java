/*
 * Connects the view with id fh in the bound activity to its onClick through a debouncing listener,
 * so rapid repeated taps are dropped; findRequiredView fails if the layout lacks that view, and
 * unbind leaves the listener in place.
 */
package com.velbeno.plugin.inappbilling;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;

public class InAppBillingActivity$$ViewBinder<T extends InAppBillingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
