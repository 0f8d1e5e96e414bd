/*
 * Click handler for the left title-bar button: it reports the click to the GrowingIO agent, then
 * closes the host activity.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class VideoPickFragment$1 implements View.OnClickListener {
    final VideoPickFragment fragment;

    VideoPickFragment$1(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onClick(View paramView) {
      VdsAgent.onClick(this,paramView);

        // getActivity is null once the fragment is detached, so a late click does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
