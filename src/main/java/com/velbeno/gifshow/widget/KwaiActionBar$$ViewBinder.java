/*
 * Butter Knife binder for KwaiActionBar. bind looks up the left button, right button and title as
 * optional views and routes left and right clicks through debouncing listeners to the bar's
 * handlers. It requires the R.id.bm view for onActionBarClick. unbind clears the three fields.
 */
package com.velbeno.gifshow.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;

public class KwaiActionBar$$ViewBinder<T extends KwaiActionBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookup: a missing view leaves the field null with no listener, a case KwaiActionBar
    // checks before each use.
    view = finder.findOptionalView(source, R.id.kg, null);
    target.mLeftButton = finder.castView(view, R.id.kg, "field 'mLeftButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLeftButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.kh, null);
    target.mRightButton = finder.castView(view, R.id.kh, "field 'mRightButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRightButtonClick(p0);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.hj, null);
    target.mTitleTextView = finder.castView(view, R.id.hj, "field 'mTitleTextView'");
    // Required lookup: findRequiredView throws if bm is absent; the view is not stored, only given
    // the click listener.
    view = finder.findRequiredView(source, R.id.bm, "method 'onActionBarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionBarClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mTitleTextView = null;
  }
}
