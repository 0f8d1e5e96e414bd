/*
 * Puts the login screen's layout views into LoginActivity fields and attaches click handlers to
 * some of them. bind looks up each id in the source through the ButterKnife Finder, casts the view
 * to the field's declared type and stores it on the target. The four country-code views and the
 * forgot-password button also get click listeners that call back into the activity. unbind sets
 * every field that bind assigned back to null.
 */
package com.velbeno.gifshow.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.ScrollViewEx;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup passes a description naming the field, and the method where there is one.
     * ButterKnife puts that text into the exception it throws when the id is missing from the
     * source or the view has the wrong type. A layout that loses one of these ids therefore fails
     * here, at bind time, instead of leaving a null field to crash later.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.j4, "field 'mCountryCodeIv' and method 'selectCountryCode'");
        target.mCountryCodeIv = (ImageView) finder.castView(view, R.id.j4, "field 'mCountryCodeIv'");
        // The icon, both code labels and their enclosing layout all call selectCountryCode, so a
        // tap anywhere in the country-code area opens the picker. DebouncingOnClickListener
        // ignores a second tap that comes right after the first, so a quick double tap opens the
        // picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.selectCountryCode();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.j5, "field 'mCountryCodeTv' and method 'selectCountryCode'");
        target.mCountryCodeTv = (TextView) finder.castView(view, R.id.j5, "field 'mCountryCodeTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.selectCountryCode();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.j6, "field 'mMercuryCountryCodeTv' and method 'selectCountryCode'");
        target.mMercuryCountryCodeTv = (TextView) finder.castView(view, R.id.j6, "field 'mMercuryCountryCodeTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.selectCountryCode();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.j3, "field 'mCountryCodeLyaout' and method 'selectCountryCode'");
        target.mCountryCodeLyaout = (LinearLayout) finder.castView(view, R.id.j3, "field 'mCountryCodeLyaout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.selectCountryCode();
            }
        });
        // Views that need no click handler are found and cast in a single expression. The plain
        // View fields further down skip castView because no narrower type is needed.
        target.mEmailTitleLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.xm, "field 'mEmailTitleLayout'"), R.id.xm, "field 'mEmailTitleLayout'");
        target.mPsdTitleLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.xq, "field 'mPsdTitleLayout'"), R.id.xq, "field 'mPsdTitleLayout'");
        view = (View) finder.findRequiredView(source, R.id.xs, "field 'mForgetPsdBtn' and method 'forgetPsd'");
        target.mForgetPsdBtn = (Button) finder.castView(view, R.id.xs, "field 'mForgetPsdBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.forgetPsd();
            }
        });
        target.mLoginNameClearLayout = (View) finder.findRequiredView(source, R.id.xo, "field 'mLoginNameClearLayout'");
        target.mLoginClearLayout = (View) finder.findRequiredView(source, R.id.xt, "field 'mLoginClearLayout'");
        target.mTitleRoot = (View) finder.findRequiredView(source, R.id.bm, "field 'mTitleRoot'");
        target.mSignupMorePlatform = (View) finder.findRequiredView(source, R.id.xz, "field 'mSignupMorePlatform'");
        target.mLoginMorePlatform = (View) finder.findRequiredView(source, R.id.y0, "field 'mLoginMorePlatform'");
        target.mAdjustWrapper = (ScrollViewEx) finder.castView((View) finder.findRequiredView(source, R.id.x9, "field 'mAdjustWrapper'"), R.id.x9, "field 'mAdjustWrapper'");
        target.mSignupNameEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.xg, "field 'mSignupNameEt'"), R.id.xg, "field 'mSignupNameEt'");
        target.mLoginNameEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.xn, "field 'mLoginNameEt'"), R.id.xn, "field 'mLoginNameEt'");
        target.mLoginPsdEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.xr, "field 'mLoginPsdEt'"), R.id.xr, "field 'mLoginPsdEt'");
        target.mLoginOrLayout = (View) finder.findRequiredView(source, R.id.xv, "field 'mLoginOrLayout'");
    }

    /**
     * After this runs the activity must not touch any of these fields, because each of them is now
     * null.
     */
    public void unbind(T target) {
        target.mCountryCodeIv = null;
        target.mCountryCodeTv = null;
        target.mMercuryCountryCodeTv = null;
        target.mCountryCodeLyaout = null;
        target.mEmailTitleLayout = null;
        target.mPsdTitleLayout = null;
        target.mForgetPsdBtn = null;
        target.mLoginNameClearLayout = null;
        target.mLoginClearLayout = null;
        target.mTitleRoot = null;
        target.mSignupMorePlatform = null;
        target.mLoginMorePlatform = null;
        target.mAdjustWrapper = null;
        target.mSignupNameEt = null;
        target.mLoginNameEt = null;
        target.mLoginPsdEt = null;
        target.mLoginOrLayout = null;
    }
}
