/*
 * Receives a loaded configuration string and passes it to the filter controller as the makeup
 * path; if no filter controller exists yet, the value is dropped.
 */
package com.velbeno.gifshow.activity.record;

import io.reactivex.functions.Consumer;

class PhotoMagicFaceViewController$4 implements Consumer<String> {
    final PhotoMagicFaceViewController controller;

    PhotoMagicFaceViewController$4(PhotoMagicFaceViewController controller) {
        this.controller = controller;
    }

    public void accept(String gpuConfigJson) throws Exception {
        if (this.controller.filterController != null) {
            this.controller.filterController.setMakeupPath(gpuConfigJson);
        }
    }
}
