/*
 * A FrameLayout holding a bound mode-switch TextView that reports its QosStats as a JSON snapshot.
 */
package com.kwai.player.debuginfo;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kwai.mercury.R;
import com.kwai.player.qos.QosStats;

public class KwaiPlayerDebugInfoView extends FrameLayout {

    @BindView(R.id.btn_switch_debug_info_mode)
    TextView mBtnSwitchMode;

    private QosStats qosStats;
    private static int instanceCount = 0;

    protected KwaiPlayerDebugInfoView() {
        super(null);
    }

    /**
     * Serializes qosStats with a new Gson on each call, or returns "N/A" while it is null.
     */
    public String getDebugInfoSnapshot() {
        if (qosStats != null) {
            return new Gson().toJson(qosStats);
        }
        return "N/A";
    }
}
