/*
 * Binds LoginEmailItemFragment's password field from R.id.lj and clears it in unbind.
 * findRequiredView fails if the layout lacks that view.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class LoginEmailItemFragment$$ViewBinder<T extends LoginEmailItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mPasswordView = finder.castView((View) finder.findRequiredView(source, R.id.lj, "field 'mPasswordView'"), R.id.lj, "field 'mPasswordView'");
  }

  @Override
  public void unbind(T target) {
    target.mPasswordView = null;
  }
}
