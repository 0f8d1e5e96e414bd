/*
 * Binds LoginActivity's five view fields from the finder and source, and attaches two debounced
 * click handlers that call back into the activity, matching the @Bind and @OnClick annotations
 * declared on LoginActivity. bind must run before the activity uses those fields; unbind only
 * clears them again.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mLoginNameView = finder.castView((View) finder.findRequiredView(source, R.id.fk, "field 'mLoginNameView'"), R.id.fk, "field 'mLoginNameView'");
        target.mFastLogin0View = finder.castView((View) finder.findRequiredView(source, R.id.tv_fast_login0, "field 'mFastLogin0View'"), R.id.tv_fast_login0, "field 'mFastLogin0View'");
        target.mFastLogin1View = finder.castView((View) finder.findRequiredView(source, R.id.tv_fast_login1, "field 'mFastLogin1View'"), R.id.tv_fast_login1, "field 'mFastLogin1View'");
        target.mFastLogin2View = finder.castView((View) finder.findRequiredView(source, R.id.tv_fast_login2, "field 'mFastLogin2View'"), R.id.tv_fast_login2, "field 'mFastLogin2View'");
        // One lookup serves both the mMoreLoginView field and its click handler, so the
        // description names both uses for the error raised when the view is absent.
        View view = finder.findRequiredView(source, R.id.fl, "field 'mMoreLoginView' and method 'showMoreOptions'");
        target.mMoreLoginView = finder.castView(view, R.id.fl, "field 'mMoreLoginView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMoreOptions();
            }
        });
        // No field keeps this view; it only gets the keyboard-hiding listener, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.fj, "method 'hideKeyboard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideKeyboard();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped; the click listeners set in bind stay attached to
        // their views.
        target.mLoginNameView = null;
        target.mFastLogin0View = null;
        target.mFastLogin1View = null;
        target.mFastLogin2View = null;
        target.mMoreLoginView = null;
    }
}
