/*
 * Handles clicks on the background area. For a user who is not banned, it shows a two-item dialog
 * whose choices go to $6, which starts the camera or the media picker.
 */
package com.velbeno.gifshow.profile;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DialogHelper;

final class MyProfileFragment$16 implements View.OnClickListener {
    MyProfileFragment$16(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (!this.fragment.user.isBanned()) {
            final MyProfileFragment fragment = this.fragment;
            final FragmentActivity activity = fragment.getActivity();
            // getActivity() is null once the fragment is detached, so the dialog is skipped then.
            if (activity != null) {
                DialogHelper.createItemsDialog(new int[]{R.string.ht, R.string.hu}, activity,
                        new MyProfileFragment$6(fragment));
            }
        }
    }
}
