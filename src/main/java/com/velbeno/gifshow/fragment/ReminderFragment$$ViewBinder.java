/*
 * Connects five views in the ReminderFragment layout to its click methods. Each view is looked up
 * by id, and a debounced listener forwards its clicks to the matching method on the target: left
 * button, right button, and the news, notice and message tabs.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class ReminderFragment$$ViewBinder<T extends ReminderFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind when the id is absent, and the quoted text names the
    // method in that error. The local view is reused for each lookup because only the listener
    // outlives the step.
    view = finder.findRequiredView(source, R.id.kg, "method 'onLeftButtonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onLeftButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.kh, "method 'onRightButtonClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onRightButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.a2r, "method 'onPageNewsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onPageNewsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.a2q, "method 'onPageNoticeClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onPageNoticeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.a2s, "method 'onPageMessageClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onPageMessageClick();
        }
      });
  }

  /**
   * There is nothing to clear here, because bind stores no references in the target; it only sets
   * listeners on the views.
   */
  @Override public void unbind(T target) {
  }
}
