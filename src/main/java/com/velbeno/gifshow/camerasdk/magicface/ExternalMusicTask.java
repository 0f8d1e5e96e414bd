/*
 * Turns full-frame output on or off on the controller and copies the same flag into the filter
 * group's recording field when a group exists; DrawFrameTask forwards preview frames only while
 * this flag is true.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class ExternalMusicTask implements Runnable {
  private final MagicFaceController controller;
  private final boolean enable;

  ExternalMusicTask(MagicFaceController controller, boolean enable) {
    this.controller = controller;
    this.enable = enable;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    boolean enable = this.enable;
    new StringBuilder(
        "enableExternalMusicPcmData() called with: enable = [").append(enable).append("]");
    controller.fullFrameOutput = enable;
    if (controller.filterGroup != null) {
      controller.filterGroup.recording = enable;
    }
  }
}
