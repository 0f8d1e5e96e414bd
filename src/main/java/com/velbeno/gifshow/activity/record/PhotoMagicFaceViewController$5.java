/*
 * Error handler that turns beautify off on the controller, so applyBeautyConfig then falls back to
 * the fixed beauty levels of the on/off switch.
 */
package com.velbeno.gifshow.activity.record;

import io.reactivex.functions.Consumer;

class PhotoMagicFaceViewController$5 implements Consumer<Throwable> {
    final PhotoMagicFaceViewController controller;

    PhotoMagicFaceViewController$5(PhotoMagicFaceViewController controller) {
        this.controller = controller;
    }

    public void accept(Throwable throwable) throws Exception {
        this.controller.beautifyEnabled = false;
    }
}
