/*
 * Receives camera SDK statistics callbacks, registered only in camera debug mode, and forwards
 * debug-info strings to the overlay; segment and JSON stats are ignored.
 */
package com.velbeno.gifshow.record;

import android.widget.TextView;

import com.kwai.camerasdk.models.SessionStats;
import com.kwai.camerasdk.stats.StatsListener;

final class NewCameraFragment$2 implements StatsListener {
    final NewCameraFragment fragment;

    NewCameraFragment$2(NewCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebugInfo(String info) {
        // Once the fragment has no view or activity, the listener unregisters itself instead of
        // touching a dead view.
        if (this.fragment.getView() == null || this.fragment.getActivity() == null) {
            this.fragment.camera.setStatsListener((StatsListener) null);
            return;
        }
        final TextView debugView = (TextView) this.fragment.getView().findViewById(2131495503);
        // post queues the update on the view's message queue, so the TextView is changed on its UI
        // thread.
        debugView.post(new NewCameraFragment$2$1(this, this.fragment.getActivity(), debugView, info));
    }

    @Override
    public final void onSessionSegmentStats(SessionStats sessionStats) {
    }

    @Override
    public final void onReportJsonStats(String json) {
    }
}
