/*
 * Carries one camera preview frame and its size, rotation and timestamp to the controller's filter
 * group. It queues the frame on the group through runOnDraw only while a group exists and
 * full-frame output is on.
 */
package com.velbeno.gifshow.camerasdk.magicface;

final class DrawFrameTask implements Runnable {
  private final MagicFaceController controller;
  private final byte[] frameData;
  private final int width;
  private final int height;
  private final int rotation;
  private final int format;
  private final long timestamp;

  DrawFrameTask(MagicFaceController controller, byte[] frameData, int width, int height,
                int rotation, int format, long timestamp) {
    this.controller = controller;
    this.frameData = frameData;
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.format = format;
    this.timestamp = timestamp;
  }

  @Override
  public void run() {
    MagicFaceController controller = this.controller;
    byte[] frameData = this.frameData;
    int width = this.width;
    int height = this.height;
    int rotation = this.rotation;
    int format = this.format;
    long timestamp = this.timestamp;
    // With no filter group, or with full-frame output off (see ExternalMusicTask), the frame is
    // dropped without any notice to the caller.
    if (controller.filterGroup != null && controller.fullFrameOutput) {
      controller.filterGroup
          .runOnDraw(() -> controller.filterGroup.onPreviewFrame(frameData, width, height, rotation, timestamp));
    }
  }
}
