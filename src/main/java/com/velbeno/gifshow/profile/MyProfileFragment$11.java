/*
 * Handles the ID dialog built by showIdDialog. When the chosen id is the copy string resource, it
 * puts the current user's id on the system clipboard and shows a confirmation toast.
 */
package com.velbeno.gifshow.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.util.ToastUtil;

final class MyProfileFragment$11 implements DialogInterface.OnClickListener {
    MyProfileFragment$11(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialogInterface, int id) {
        VdsAgent.onClick(this, dialogInterface, id);
        // Only the string-resource id matched below triggers the copy. Any other id falls through
        // and does nothing.
        switch (id) {
            case R.string.e9:
                // Any failure is caught and only printed, so the dialog never crashes the screen.
                // This includes a null activity after the fragment is detached, which throws on
                // getSystemService.
                try {
                    ClipboardManager clip = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(fragment.user.getId());
                    ToastUtil.notify(fragment.getString(R.string.uw));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
