/*
 * Binds the email fragment's one required view, found by id in the inflated layout and cast into
 * mEmailView; unbind clears that field so the fragment no longer holds the view.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.SafeEditText;

public class RetrieveEmailItemFragment$$ViewBinder<T extends RetrieveEmailItemFragment> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.mEmailView = (SafeEditText) finder.castView((View) finder.findRequiredView(source, R.id.lj, "field 'mEmailView'"), R.id.lj, "field 'mEmailView'");
    }

    @Override
    public void unbind(T target) {
        target.mEmailView = null;
    }
}
