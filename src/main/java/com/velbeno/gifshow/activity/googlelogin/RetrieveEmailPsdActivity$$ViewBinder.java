/*
 * Binds the retrieval activity to its content view: bind fills mActionBar with a required view
 * found by id and gives another view a click listener that calls sendEmail; unbind only clears
 * mActionBar.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class RetrieveEmailPsdActivity$$ViewBinder<T extends RetrieveEmailPsdActivity> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.mActionBar = (KwaiActionBar) finder.castView((View) finder.findRequiredView(source, R.id.bm, "field 'mActionBar'"), R.id.bm, "field 'mActionBar'");
        ((View) finder.findRequiredView(source, R.id.fp, "method 'sendEmail'")).setOnClickListener(new RetrieveEmailPsdActivity$$ViewBinder$1(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mActionBar = null;
    }
}
