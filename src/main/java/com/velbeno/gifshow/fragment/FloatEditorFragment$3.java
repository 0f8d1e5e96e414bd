/*
 * Click listener for the kq mention icon, set only when ENABLE_AT_FRIENDS is on. It opens the
 * friend picker, and the picked users come back through the fragment's callback together with the
 * same adapter.
 */
package com.velbeno.gifshow.fragment;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.users.SelectFriendsActivity;
import com.velbeno.gifshow.share.GifshowAdapter;

final class FloatEditorFragment$3 implements View.OnClickListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$3(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        GifshowAdapter adapter = new GifshowAdapter(fragment.getActivity());
        // The picker opens when there is no login adapter or the user is logged in; otherwise the
        // click does nothing.
        if (adapter.getLoginAdapter() == null || adapter.getLoginAdapter().isLogined()) {
            Intent intent = new Intent(fragment.getActivity(), SelectFriendsActivity.class);
            // These extras ask the picker for checkable rows and recently used contacts.
            intent.putExtra("CHECKABLE", true);
            intent.putExtra("LATESTUSED", true);
            ((BaseActivity) fragment.getActivity())
                    .startActivityForCallback(intent, 153, new FloatEditorFragment$5(fragment, adapter));
            // overridePendingTransition must follow the start call so the s and r animations apply
            // to this transition.
            fragment.getActivity().overridePendingTransition(R.anim.s, R.anim.r);
        }
    }
}
