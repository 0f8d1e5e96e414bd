package com.velbeno.gifshow.activity.record;

import io.reactivex.functions.Consumer;

/**
 * On any stream error beautify is switched off. Nothing in this class turns it back on.
 */
class PhotoMagicFaceViewController$5 implements Consumer<Throwable> {
    final /* synthetic */ PhotoMagicFaceViewController this$0;

    PhotoMagicFaceViewController$5(PhotoMagicFaceViewController controller) {
        this.this$0 = controller;
    }

    public void accept(Throwable throwable) throws Exception {
        this.this$0.beautifyEnabled = false;
    }
}
