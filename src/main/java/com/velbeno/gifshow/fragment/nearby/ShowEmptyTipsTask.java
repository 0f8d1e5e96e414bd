/*
 * Delayed task that adds the fragment's empty-state header to the wrapped adapter. The view is
 * inflated once, then reused on later runs with its text set again.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kwai.mercury.R;

import android.view.LayoutInflater;
import android.widget.TextView;

final class ShowEmptyTipsTask implements Runnable {
    private final NearbyUserFragment fragment;

    @Override
    public final void run() {
        // The task runs after a delay, so it does nothing if the activity has meanwhile gone away
        // or is finishing.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.fragment.emptyView == null) {
                // Inflating with attachToRoot false leaves the view unattached, so the wrapped
                // adapter can place it as a header.
                this.fragment.emptyView = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.nearby_empty_view, this.fragment.recyclerView, false);
            }
            ((TextView) this.fragment.emptyView.findViewById(R.id.tab_title)).setText(R.string.nearby_user_empty_tips);
            this.fragment.wrappedAdapter.addHeaderView(this.fragment.emptyView);
        }
    }

    ShowEmptyTipsTask(NearbyUserFragment fragment) {
        this.fragment = fragment;
    }
}
