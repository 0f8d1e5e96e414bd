/*
 * Connects RetrievePhoneItemFragment's views to its fields once its layout is inflated, and
 * releases them again. bind uses the finder to look up each id under source, and fails if a view
 * is missing or has the wrong type. It also attaches the click listeners for the get-code button
 * and for the country picker. unbind clears the six view fields but leaves the listeners on the
 * views.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class RetrievePhoneItemFragment$$ViewBinder<T extends RetrievePhoneItemFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mPhoneView = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.l_, "field 'mPhoneView'"), R.id.l_, "field 'mPhoneView'"));
        target.mPasswordView = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.la, "field 'mPasswordView'"), R.id.la, "field 'mPasswordView'"));
        target.mVerifyCodeView = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.ld, "field 'mVerifyCodeView'"), R.id.ld, "field 'mVerifyCodeView'"));
        // The get-code view is looked up once and kept, because it is both a field and a click
        // target. The description names both uses, so a missing-view error points at either one.
        View view = (View) finder.findRequiredView(source, R.id.lc, "field 'mGetVerifyCodeView' and method 'getVerifyCode'");
        target.mGetVerifyCodeView = ((TextView) finder.castView(view, R.id.lc, "field 'mGetVerifyCodeView'"));
        view.setOnClickListener(new RetrievePhoneItemFragment$$ViewBinder$1(this, target));
        target.mCountryImageView = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.l8, "field 'mCountryImageView'"), R.id.l8, "field 'mCountryImageView'"));
        target.mCountryCodeView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.l9, "field 'mCountryCodeView'"), R.id.l9, "field 'mCountryCodeView'"));
        ((View) finder.findRequiredView(source, R.id.j3, "method 'selectCountryCode'")).setOnClickListener(new RetrievePhoneItemFragment$$ViewBinder$2(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listeners keep their reference to the target for
        // as long as the views themselves live.
        target.mPhoneView = null;
        target.mPasswordView = null;
        target.mVerifyCodeView = null;
        target.mGetVerifyCodeView = null;
        target.mCountryImageView = null;
        target.mCountryCodeView = null;
    }
}
