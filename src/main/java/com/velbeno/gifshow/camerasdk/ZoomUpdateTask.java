/*
 * Stores a reported zoom value in DaenerysCamera.zoom on the main looper. It leaves zoomIndex
 * alone, so getCurrentZoom keeps returning the last index set through setZoomLevel.
 */
package com.velbeno.gifshow.camerasdk;

final class ZoomUpdateTask implements Runnable {
    private final ZoomListener owner;
    private final float zoomValue;

    @Override
    public final void run() {
        ZoomListener listener = this.owner;
        listener.owner.zoom = this.zoomValue;
    }

    ZoomUpdateTask(ZoomListener listener, float zoomValue) {
        this.owner = listener;
        this.zoomValue = zoomValue;
    }
}
