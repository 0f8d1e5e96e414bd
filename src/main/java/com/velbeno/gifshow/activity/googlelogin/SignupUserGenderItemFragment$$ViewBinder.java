/*
 * Binds the RadioGroup found by R.id.lf in source to mGenderGroup through findRequiredView, and
 * unbind clears that field.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

public class SignupUserGenderItemFragment$$ViewBinder<T extends SignupUserGenderItemFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lf, "field 'mGenderGroup'");
    target.mGenderGroup = finder.castView(view, R.id.lf, "field 'mGenderGroup'");
  }

  @Override
  public void unbind(T target) {
    target.mGenderGroup = null;
  }
}
