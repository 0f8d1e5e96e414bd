/*
 * Connects RetrievePhonePsdActivity's action bar field and attaches the submit click listener.
 * bind fails if either view is missing, and unbind clears only the action bar field, leaving the
 * listener in place.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class RetrievePhonePsdActivity$$ViewBinder<T extends RetrievePhonePsdActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mActionBar = ((KwaiActionBar) finder.castView((View) finder.findRequiredView(source, R.id.bm, "field 'mActionBar'"), R.id.bm, "field 'mActionBar'"));
        ((View) finder.findRequiredView(source, R.id.fq, "method 'retrive'")).setOnClickListener(new RetrievePhonePsdActivity$$ViewBinder$1(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mActionBar = null;
    }
}
