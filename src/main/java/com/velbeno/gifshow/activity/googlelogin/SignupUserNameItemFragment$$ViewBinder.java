/*
 * Binds the name input (R.id.lj) to mContentView and its prompt label (R.id.le) to
 * mContentPromptView, each through findRequiredView and then castView; unbind nulls both so the
 * fragment no longer holds the views.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

public class SignupUserNameItemFragment$$ViewBinder<T extends SignupUserNameItemFragment> implements ViewBinder<T> {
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
