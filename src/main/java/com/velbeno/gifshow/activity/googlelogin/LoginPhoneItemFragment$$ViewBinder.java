/*
 * Wires the phone login fragment to its inflated layout. bind looks up four required views by id
 * in source and casts them into the fragment's fields, then gives a fifth view a click listener
 * that calls selectCountryCode. unbind clears the four fields again.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;

public class LoginPhoneItemFragment$$ViewBinder<T extends LoginPhoneItemFragment> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, T target, Object source) {
        // findRequiredView fails if the id is absent from source, and the quoted description names
        // the member in that error; castView fails the same way when the view has another type.
        target.mPhoneView = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.l_, "field 'mPhoneView'"), R.id.l_, "field 'mPhoneView'");
        target.mPasswordView = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.la, "field 'mPasswordView'"), R.id.la, "field 'mPasswordView'");
        target.mCountryImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.l8, "field 'mCountryImageView'"), R.id.l8, "field 'mCountryImageView'");
        target.mCountryCodeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.l9, "field 'mCountryCodeView'"), R.id.l9, "field 'mCountryCodeView'");
        ((View) finder.findRequiredView(source, R.id.j3, "method 'selectCountryCode'")).setOnClickListener(new LoginPhoneItemFragment$$ViewBinder$1(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mPhoneView = null;
        target.mPasswordView = null;
        target.mCountryImageView = null;
        target.mCountryCodeView = null;
    }
}
