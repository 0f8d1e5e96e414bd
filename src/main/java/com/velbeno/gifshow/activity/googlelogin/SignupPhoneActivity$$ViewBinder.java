/*
 * Binds the phone signup activity's four view fields by id and casts each to its field type. It
 * also sends clicks on the next-step view to clickNextStep; unbind clears the same four fields.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

// Generated code from Butter Knife. Do not modify!
public class SignupPhoneActivity$$ViewBinder<T extends com.velbeno.gifshow.activity.googlelogin.SignupPhoneActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.fr, "field 'mCurrentStepDescView'");
    target.mCurrentStepDescView = finder.castView(view, R.id.fr, "field 'mCurrentStepDescView'");
    // This view is both stored and given the click listener, so `view` must still hold it when
    // setOnClickListener runs.
    view = finder.findRequiredView(source, R.id.ft, "field 'mNextStepView' and method 'clickNextStep'");
    target.mNextStepView = finder.castView(view, R.id.ft, "field 'mNextStepView'");
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not skip a step.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickNextStep();
        }
      });
    view = finder.findRequiredView(source, R.id.fs, "field 'mStepLineView'");
    target.mStepLineView = finder.castView(view, R.id.fs, "field 'mStepLineView'");
    view = finder.findRequiredView(source, R.id.bm, "field 'mActionBarView'");
    target.mActionBarView = finder.castView(view, R.id.bm, "field 'mActionBarView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listener set in bind remains on the view.
    target.mCurrentStepDescView = null;
    target.mNextStepView = null;
    target.mStepLineView = null;
    target.mActionBarView = null;
  }
}
