/*
 * Binds the phone field, country flag image and dial-code text of the phone-number fragment by id.
 * The view with id j3 gets only a click listener that calls selectCountryCode, so it has no field.
 * unbind clears the three bound fields.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

// Generated code from Butter Knife. Do not modify!
public class SignupPhoneNumberItemFragment$$ViewBinder<T extends com.velbeno.gifshow.activity.googlelogin.SignupPhoneNumberItemFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if an id is absent from the inflated
    // view.
    view = finder.findRequiredView(source, R.id.l_, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.l_, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.l8, "field 'mCountryImageView'");
    target.mCountryImageView = finder.castView(view, R.id.l8, "field 'mCountryImageView'");
    view = finder.findRequiredView(source, R.id.l9, "field 'mCountryCodeView'");
    target.mCountryCodeView = finder.castView(view, R.id.l9, "field 'mCountryCodeView'");
    view = finder.findRequiredView(source, R.id.j3, "method 'selectCountryCode'");
    // Debounced, so a quick double tap does not open the country picker twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectCountryCode();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The j3 view has no field to clear, and its listener stays attached.
    target.mPhoneView = null;
    target.mCountryImageView = null;
    target.mCountryCodeView = null;
  }
}
