/*
 * Click handler that the retrieval activity's binder attaches to one view;
 * DebouncingOnClickListener filters rapid repeat clicks, then doClick calls sendEmail on the
 * activity.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RetrieveEmailPsdActivity$$ViewBinder$1 extends DebouncingOnClickListener {
    final RetrieveEmailPsdActivity$$ViewBinder binder;
    final RetrieveEmailPsdActivity target;

    RetrieveEmailPsdActivity$$ViewBinder$1(RetrieveEmailPsdActivity$$ViewBinder binder, RetrieveEmailPsdActivity retrieveEmailPsdActivity) {
        this.binder = binder;
        this.target = retrieveEmailPsdActivity;
    }

    @Override
    public final void doClick(View view) {
        this.target.sendEmail();
    }
}
