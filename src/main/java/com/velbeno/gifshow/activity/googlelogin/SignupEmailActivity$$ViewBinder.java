/*
 * Binds the email signup activity's four view fields by looking each one up by id in the source
 * and casting it to the field's type. It also sends clicks on the next-step view to clickNextStep.
 * unbind clears the same four fields.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

// Generated code from Butter Knife. Do not modify!
public class SignupEmailActivity$$ViewBinder<T extends com.velbeno.gifshow.activity.googlelogin.SignupEmailActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.fr, "field 'mCurrentStepDescView'");
    target.mCurrentStepDescView = finder.castView(view, R.id.fr, "field 'mCurrentStepDescView'");
    // This one view is both stored in a field and given the click listener, so `view` must still
    // refer to it when setOnClickListener runs below.
    view = finder.findRequiredView(source, R.id.ft, "field 'mNextStepView' and method 'clickNextStep'");
    target.mNextStepView = finder.castView(view, R.id.ft, "field 'mNextStepView'");
    // The Butter Knife debouncing listener drops a click that follows another too quickly, so one
    // tap cannot advance the wizard twice.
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
    // Only the field references are cleared; the click listener set in bind stays on the view.
    target.mCurrentStepDescView = null;
    target.mNextStepView = null;
    target.mStepLineView = null;
    target.mActionBarView = null;
  }
}
