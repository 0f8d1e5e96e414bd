/*
 * Stores skin softness and brightness in the controller's render state, then passes the same
 * values together with the current filter group to the controller's beauty update.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class FaceBeautifyTask implements Runnable {
  private final MagicFaceController controller;
  private final int softness;
  private final int brightness;

  FaceBeautifyTask(MagicFaceController controller, int softness, int brightness) {
    this.controller = controller;
    this.softness = softness;
    this.brightness = brightness;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    int softness = this.softness;
    int brightness = this.brightness;
    // Writing the state first means any later copy of it, such as the one SetMagicFaceTask hands
    // to a new magic-face load, carries these values.
    controller.beautifyState.skinFilter.soften = softness;
    controller.beautifyState.skinFilter.bright = brightness;

    String.format("setFaceBeautify bixing soft:%d,bright:%d", softness, brightness);
    controller.updateVPBeauty(controller.filterGroup, softness, brightness);
  }
}
