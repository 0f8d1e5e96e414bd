/*
 * Builds the camera debug overlay text on the UI thread from one debug-info string that the camera
 * SDK reports. The constructor captures the target TextView, the reported string and a device
 * label. safeRun, invoked through SafeActivityRunnable, replaces the view's text with the camera
 * API version and device label, then appends the preview size, the hardware-encode flag, the
 * display rotation and finally the reported string. Fragment state is read through the
 * NewCameraFragment$2 listener that created it.
 */
package com.velbeno.gifshow.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.velbeno.utility.SafeActivityRunnable;

final class NewCameraFragment$2$1 extends SafeActivityRunnable<Activity> {
    final String info;
    /**
     * Starts as the model, and the constructor appends the manufacturer and SDK level: model
     * "ABC-1", manufacturer "Maker" and SDK 29 give "ABC-1/Maker/29". A model that already starts
     * with the manufacturer skips the middle part.
     */
    String deviceInfo = Build.MODEL;
    final TextView debugView;
    final NewCameraFragment$2 statsListener;

    NewCameraFragment$2$1(NewCameraFragment$2 statsListener, Activity activity, TextView textView, String info) {
        super(activity);
        this.statsListener = statsListener;
        this.debugView = textView;
        this.info = info;
        if (!Build.MODEL.startsWith(Build.MANUFACTURER)) {
            this.deviceInfo += "/" + Build.MANUFACTURER;
        }
        this.deviceInfo += "/" + Build.VERSION.SDK_INT;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected final void safeRun() {
        this.debugView.setVisibility(View.VISIBLE);
        CameraApiVersion version = this.statsListener.fragment.camera.getCameraApiVersion();
        // Auto is resolved to the concrete API version for this context, so the overlay shows the
        // version actually chosen.
        if (version == CameraApiVersion.kAndroidCameraAuto) {
            version = CameraUtils.getCameraApiVersionByAuto(this.statsListener.fragment.getContext());
        }
        // setText replaces the previous report, so each callback redraws the whole block, and
        // every later line is appended to this one.
        this.debugView.setText(version.name() + "/" + this.deviceInfo);
        TextView textView = this.debugView;
        StringBuilder sb = new StringBuilder("\nPreview size: w");
        sb.append(this.statsListener.fragment.mPreview.getWidth());
        sb.append("_x_h");
        sb.append(this.statsListener.fragment.mPreview.getHeight());
        textView.append(sb.toString());
        this.debugView.append("\nHardwareEncode: " + Boolean.toString(this.statsListener.fragment.camera.isUseHardwareEncode()));
        TextView textView2 = this.debugView;
        StringBuilder sb2 = new StringBuilder("\nOrientation: Camera := ");
        sb2.append(this.statsListener.fragment.camera.getDisplayRotation());
        textView2.append(sb2.toString());
        TextView textView3 = this.debugView;
        StringBuilder sb3 = new StringBuilder(", Device := ");
        sb3.append(this.statsListener.fragment.camera.getDisplayRotation());
        textView3.append(sb3.toString());
        this.statsListener.fragment.mDebugInfoTv.append("\n");
        this.debugView.append("\n" + this.info);
    }
}
