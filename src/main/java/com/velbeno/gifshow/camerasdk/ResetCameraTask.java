/*
 * Runs on the main looper after the camera goes from closing to idle. It tells listeners through
 * notifyCameraSwitch, then clears the shared in-use flag so a waiting retryRunnable can resume
 * preview.
 */
package com.velbeno.gifshow.camerasdk;

final class ResetCameraTask implements Runnable {
    private final DaenerysCamera owner;

    @Override
    public final void run() {
        this.owner.notifyCameraSwitch();
        DaenerysCamera.isCameraUsing = false;
    }

    ResetCameraTask(DaenerysCamera owner) {
        this.owner = owner;
    }
}
