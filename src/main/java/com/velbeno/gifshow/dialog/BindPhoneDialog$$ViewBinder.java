/*
 * Generated ButterKnife binder for BindPhoneDialog. bind looks up each view by id in the source,
 * stores it in the dialog's package-private field, and attaches debounced click listeners. These
 * send the tip, close and ignore views to ignore() and the bind button to bindPhone(). unbind sets
 * the same eight fields back to null. The ids and targets mirror the dialog's @Bind and @OnClick
 * annotations.
 */
package com.velbeno.gifshow.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;

public class BindPhoneDialog$$ViewBinder<T extends BindPhoneDialog> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hj, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.hj, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.hk, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.hk, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.hl, "field 'mTipTv' and method 'ignore'");
    target.mTipTv = finder.castView(view, R.id.hl, "field 'mTipTv'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap calls ignore() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ignore();
      }
    });
    view = finder.findRequiredView(source, R.id.hb, "field 'mCloseBtn' and method 'ignore'");
    target.mCloseBtn = finder.castView(view, R.id.hb, "field 'mCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ignore();
      }
    });
    view = finder.findRequiredView(source, R.id.hi, "field 'mBackgroundImageView'");
    target.mBackgroundImageView = finder.castView(view, R.id.hi, "field 'mBackgroundImageView'");
    view = finder.findRequiredView(source, R.id.ho, "field 'mBindBtn' and method 'bindPhone'");
    target.mBindBtn = finder.castView(view, R.id.ho, "field 'mBindBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.hm, "field 'mIgnoreBtn' and method 'ignore'");
    target.mIgnoreBtn = finder.castView(view, R.id.hm, "field 'mIgnoreBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ignore();
      }
    });
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.hn, "field 'mIgnoreDividerView'");
    target.mIgnoreDividerView = view;
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mTipTv = null;
    target.mCloseBtn = null;
    target.mBackgroundImageView = null;
    target.mBindBtn = null;
    target.mIgnoreBtn = null;
    target.mIgnoreDividerView = null;
  }
}
