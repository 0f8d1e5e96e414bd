/*
 * Registers the controller's sensors with the current filter group, and does nothing when there is
 * no sensor helper.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class ListenerNotifyTask implements Runnable {
  private final MagicFaceController controller;

  ListenerNotifyTask(MagicFaceController controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    if (controller.sensorHelper != null) {
      controller.sensorHelper.registerSensors(controller.filterGroup);
    }
  }
}
