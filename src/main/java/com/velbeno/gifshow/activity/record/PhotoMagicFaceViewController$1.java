/*
 * Wraps a call to the controller's showMagicEmojiFragment in a Runnable that holds only the
 * controller reference.
 */
package com.velbeno.gifshow.activity.record;

class PhotoMagicFaceViewController$1 implements Runnable {
    final PhotoMagicFaceViewController controller;

    PhotoMagicFaceViewController$1(PhotoMagicFaceViewController controller) {
        this.controller = controller;
    }

    public void run() {
        this.controller.showMagicEmojiFragment();
    }
}
