package com.velbeno.gifshow.activity.record;

import io.reactivex.functions.Consumer;

/**
 * Passes the deform config JSON to the filter controller. The value is dropped if no filter
 * controller is attached yet.
 */
class PhotoMagicFaceViewController$4 implements Consumer<String> {
    final /* synthetic */ PhotoMagicFaceViewController this$0;

    PhotoMagicFaceViewController$4(PhotoMagicFaceViewController controller) {
        this.this$0 = controller;
    }

    public void accept(String gpuConfigJson) throws Exception {
        if (this.this$0.filterController != null) {
            this.this$0.filterController.setMakeupPath(gpuConfigJson);
        }
    }
}
