/*
 * Copies an engine camera state into DaenerysCamera.cameraState on the main looper, for every
 * change except opening-to-preview. It does not check disposed, so a task that runs after release
 * replaces the idle state release set.
 */
package com.velbeno.gifshow.camerasdk;

import com.kwai.camerasdk.videoCapture.CameraController.CameraState;

final class StateUpdateTask implements Runnable {
    final DaenerysCamera owner;
    final CameraState state;

    StateUpdateTask(DaenerysCamera owner, CameraState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        this.owner.cameraState = this.state;
    }
}
