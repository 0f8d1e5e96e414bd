/*
 * Opens the gender picker when the gender row is tapped. It builds a three-column grid dialog with
 * one item per choice, and taps on an item go to LoginFragment$4. The dialog is built against the
 * fragment's current activity, so nothing opens while the fragment has no activity.
 */
package com.velbeno.gifshow.activity.login.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.util.QGridAlertDialogBuilder;
import com.velbeno.gifshow.util.TextItemAdapter;

final class LoginFragment$2 implements View.OnClickListener {

    final LoginFragment fragment;

    LoginFragment$2(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        LoginFragment loginFragment = fragment;
        FragmentActivity manager = loginFragment.getActivity();
        if (manager != null) {
            TextItemAdapter adapter = new TextItemAdapter(manager);
            QGridAlertDialogBuilder dialogBuilder = new QGridAlertDialogBuilder(manager);
            // Each item is a string, color and drawable id. The order F, M, U must match the
            // position switch in LoginFragment$4 and the strings refreshGenderView shows for those
            // codes.
            adapter.addItem(new Integer[]{
                Integer.valueOf(R.string.go), Integer.valueOf(R.color.gi), Integer.valueOf(R.drawable.r3)
            });
            adapter.addItem(new Integer[]{
                Integer.valueOf(R.string.l1), Integer.valueOf(R.color.gi), Integer.valueOf(R.drawable.r4)
            });
            adapter.addItem(new Integer[]{
                Integer.valueOf(R.string.ru), Integer.valueOf(R.color.gi), Integer.valueOf(R.drawable.r5)
            });
            dialogBuilder.columnCount = 3;
            dialogBuilder.adapter = adapter;
            dialogBuilder.onItemClickListener = new LoginFragment$4(loginFragment);
            dialogBuilder.show();
        }
    }
}
