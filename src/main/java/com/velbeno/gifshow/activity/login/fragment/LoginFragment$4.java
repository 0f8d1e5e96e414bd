/*
 * Handles a tap in the gender grid by turning its position into the code stored in
 * LoginFragment.gender (0 to F, 1 to M, 2 to U), then redraws the gender row.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginFragment$4 implements AdapterView.OnItemClickListener {

    final LoginFragment fragment;

    LoginFragment$4(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        VdsAgent.onItemClick(this, adapterView, view, which, id);
        switch (which) {
            case 0:
                fragment.gender = "F";
                break;
            case 1:
                fragment.gender = "M";
                break;
            case 2:
                fragment.gender = "U";
                break;
            // Any other position keeps the previous gender, but the view is still refreshed.
            default:
                break;
        }
        fragment.refreshGenderView();
    }
}
