package com.velbeno.gifshow.record;

import android.widget.TextView;

import com.kwai.camerasdk.models.SessionStats;
import com.kwai.camerasdk.stats.StatsListener;

/**
 * Installed only when camera debug info is enabled.
 */
final class NewCameraFragment$2 implements StatsListener {
    final NewCameraFragment this$0;

    NewCameraFragment$2(NewCameraFragment newCameraFragment) {
        this.this$0 = newCameraFragment;
    }

    @Override
    public final void onDebugInfo(String info) {
        // Once the view or host is gone, the listener unregisters itself, so later debug info is
        // dropped.
        if (this.this$0.getView() == null || this.this$0.getActivity() == null) {
            this.this$0.camera.setStatsListener((StatsListener) null);
            return;
        }
        final TextView debugView = (TextView) this.this$0.getView().findViewById(2131495503);
        // The text update is posted to the view instead of being done inside the callback.
        debugView.post(new NewCameraFragment$2$1(this, this.this$0.getActivity(), debugView, info));
    }

    @Override
    public final void onSessionSegmentStats(SessionStats sessionStats) {
    }

    @Override
    public final void onReportJsonStats(String json) {
    }
}
