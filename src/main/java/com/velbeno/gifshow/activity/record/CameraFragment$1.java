/*
 * Reacts to a flash toggle change by mirroring the state onto the icon toggle, logging it, setting
 * the camera session's flash mode, and, when the magic emoji plugin is available, pushing the
 * current GPU image state back into the session.
 */
package com.velbeno.gifshow.activity.record;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.gpuimage.GpuImageHelper;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.plugin.PluginProvider;

final class CameraFragment$1 implements CompoundButton.OnCheckedChangeListener {
    final CameraFragment fragment;

    CameraFragment$1(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked2) {
        // The instrumentation agent is told about the change before any handling.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked2);
        this.fragment.mCameraFlashIconView.setChecked(isChecked2);
        StatLogger.logEvent(((BaseActivity) this.fragment.i()).getUrl(), "switch_torch", "enable", Boolean.valueOf(isChecked2));
        CameraHelper cameraHelper = this.fragment.cameraSession;
        String str = "torch";
        String str2 = "off";
        // Checked maps to "torch" and unchecked to "off"; no other flash mode is set here.
        if (!isChecked2) {
            str = str2;
        }
        cameraHelper.setFlashMode(str);
        // Reapplied after the flash change only when the plugin reports itself available;
        // gpuImageHelper is cast to the cyberagent e type to read d().
        if (PluginProvider.getMagicEmojiPlugin().isAvailable()) {
            CameraHelper session = this.fragment.cameraSession;
            GpuImageHelper gpuImageHelper = this.fragment.gpuImageHelper;
            session.applyGpuImageState(((jp.co.cyberagent.android.gpuimage.e) gpuImageHelper).d());
        }
    }
}
