/*
 * Reports a camera open failure to listeners on the main looper once retries have run out;
 * CameraStateCallback.onOpenCameraFailed posts it with a 500 ms delay. It does nothing if the
 * camera was released or has reached an opened state by the time it runs.
 */
package com.velbeno.gifshow.camerasdk;

import com.kwai.camerasdk.models.ErrorCode;
import com.velbeno.utility.Log;

final class OpenFailedTask implements Runnable {
    final DaenerysCamera owner;
    final ErrorCode errorCode;
    final Throwable error;

    OpenFailedTask(DaenerysCamera owner, ErrorCode errorCode, Throwable error) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.error = error;
    }

    @Override
    public final void run() {
        if(this.owner.disposed) {
            Log.d("CameraSDK", "run: notifyOpenCameraFailed from camera thread ignore");
        } else {
            Log.e("CameraSDK", "notifyOpenCameraFailed: mCurrentState=" + this.owner.cameraState);
            // A camera that opened during the delay suppresses the error, so listeners never see
            // onCameraError after onCameraReady from this task.
            if(!this.owner.isCameraOpened()) {
                for(CameraCallback listener : this.owner.listeners) {
                    listener.onCameraError(this.errorCode, this.error);
                }
            }

        }
    }
}
