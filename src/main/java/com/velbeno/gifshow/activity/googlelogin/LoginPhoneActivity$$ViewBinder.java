/*
 * Wires LoginPhoneActivity's views. bind sets mActionBar and attaches click listeners so R.id.fn
 * calls login and R.id.fo calls forgetPwd. unbind clears only mActionBar, and the listeners stay
 * attached.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;

public class LoginPhoneActivity$$ViewBinder<T extends LoginPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mActionBar = finder.castView((View) finder.findRequiredView(source, R.id.bm, "field 'mActionBar'"), R.id.bm, "field 'mActionBar'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.fn, "method 'login'");
    // The debouncing listener ignores taps until the main thread runs again, so a quick double tap
    // normally starts only one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fo, "method 'forgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mActionBar = null;
  }
}
