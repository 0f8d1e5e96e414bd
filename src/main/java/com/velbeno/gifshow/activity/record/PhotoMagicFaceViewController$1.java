package com.velbeno.gifshow.activity.record;

/**
 * Opens the magic-face picker on the controller when run.
 */
class PhotoMagicFaceViewController$1 implements Runnable {
    final /* synthetic */ PhotoMagicFaceViewController this$0;

    PhotoMagicFaceViewController$1(PhotoMagicFaceViewController controller) {
        this.this$0 = controller;
    }

    public void run() {
        this.this$0.showMagicEmojiFragment();
    }
}
