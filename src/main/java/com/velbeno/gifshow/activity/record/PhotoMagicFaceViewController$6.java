package com.velbeno.gifshow.activity.record;

import com.velbeno.utility.Log;

import io.reactivex.functions.Action;

/**
 * Final step of the config load, run after success or error. It reapplies beauty and sets face
 * detection to match beautifyEnabled, using "fast" mode.
 */
class PhotoMagicFaceViewController$6 implements Action {
    final /* synthetic */ PhotoMagicFaceViewController this$0;

    PhotoMagicFaceViewController$6(PhotoMagicFaceViewController controller) {
        this.this$0 = controller;
    }

    public void run() throws Exception {
        Log.debug("PhotoMagicFaceView", "run: doFinally()");
        this.this$0.applyBeautyConfig();
        if (this.this$0.host.cameraController != null) {
            Log.debug("PhotoMagicFaceView", "updateFaceDetect: enable=" + this.this$0.beautifyEnabled);
            this.this$0.host.cameraController.getMagicController().setEffectEnabled(this.this$0.beautifyEnabled, "fast");
        }
    }
}
