/*
 * Binds three required views of LocationActivity by id and clears them on unbind. The root and the
 * search layout are cast to their field types, while the operation bar stays a plain View. bind
 * throws if any of the three views is missing.
 */
package com.velbeno.gifshow.activity.share;

import android.view.View;

import com.kwai.mercury.R;

public class LocationActivity$$ViewBinder<T extends com.velbeno.gifshow.activity.share.LocationActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kk, "field 'mKeyboardTopOperationBar'");
    target.mKeyboardTopOperationBar = view;
    view = finder.findRequiredView(source, R.id.km, "field 'mRootView'");
    // castView also throws when the found view does not match the field type.
    target.mRootView = finder.castView(view, R.id.km, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.px, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.px, "field 'mSearchLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same three fields that bind set, so the activity holds no views after unbinding.
    target.mKeyboardTopOperationBar = null;
    target.mRootView = null;
    target.mSearchLayout = null;
  }
}
