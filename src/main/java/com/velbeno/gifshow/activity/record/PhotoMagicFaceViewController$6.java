/*
 * Applies the current beauty settings, then, if the host has a camera controller, turns the magic
 * effect on or off to match beautifyEnabled with the "fast" detect mode. Because beautifyEnabled
 * is read at run time, a false value set earlier by the error handler is what reaches the camera.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.utility.Log;

import io.reactivex.functions.Action;

class PhotoMagicFaceViewController$6 implements Action {
    final PhotoMagicFaceViewController controller;

    PhotoMagicFaceViewController$6(PhotoMagicFaceViewController controller) {
        this.controller = controller;
    }

    public void run() throws Exception {
        Log.debug("PhotoMagicFaceView", "run: doFinally()");
        this.controller.applyBeautyConfig();
        if (this.controller.host.cameraController != null) {
            Log.debug("PhotoMagicFaceView", "updateFaceDetect: enable=" + this.controller.beautifyEnabled);
            this.controller.host.cameraController.getMagicController().setEffectEnabled(this.controller.beautifyEnabled, "fast");
        }
    }
}
