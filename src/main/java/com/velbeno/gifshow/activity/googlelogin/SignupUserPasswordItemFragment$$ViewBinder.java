/*
 * Binds the password input (R.id.lj) to mContentView and its prompt label (R.id.le) to
 * mContentPromptView through findRequiredView and castView; unbind nulls both. It mirrors the name
 * binder because both fragments inflate the same layout.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

public class SignupUserPasswordItemFragment$$ViewBinder<T extends SignupUserPasswordItemFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lj, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.lj, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.le, "field 'mContentPromptView'");
    target.mContentPromptView = finder.castView(view, R.id.le, "field 'mContentPromptView'");
  }

  @Override
  public void unbind(T target) {
    target.mContentView = null;
    target.mContentPromptView = null;
  }
}
