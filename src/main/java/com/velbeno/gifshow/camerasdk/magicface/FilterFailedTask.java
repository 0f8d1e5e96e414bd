/*
 * Handles a failed magic-face filter build. The error is reported through the controller only when
 * the failed path is still the current magic face, so a failure for a face that was already
 * replaced is dropped without a report.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class FilterFailedTask implements Runnable {
  private final MagicFaceController controller;
  private final String magicPath;
  private final Exception error;

  FilterFailedTask(MagicFaceController controller, String magicPath, Exception error) {
    this.controller = controller;
    this.magicPath = magicPath;
    this.error = error;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    String magicPath = this.magicPath;
    Exception error = this.error;
    if (!magicPath.equals(controller.currentMagicFace)) {
      new StringBuilder("filter create failed is ").append(magicPath).append(" expect=")
          .append(controller.currentMagicFace);

      return;
    }
    controller.reportError(magicPath, error);
  }
}
