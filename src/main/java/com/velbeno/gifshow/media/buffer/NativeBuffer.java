package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native frame buffer of the recorder (no JNI library is shipped): frames of
 * one size are kept in memory as the raw bytes they were appended with, and a frame whose bytes
 * are RGBA pixels is drawn back into a bitmap.
 */
public final class NativeBuffer {
  private final int width;
  private final int height;
  private final List<byte[]> frames = new ArrayList<>();

  public NativeBuffer(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public synchronized boolean appendFrame(byte[] data, int length, int height, int width) {
    if (width != this.width || height != this.height || length > data.length) {
      return false;
    }
    byte[] frame = new byte[length];
    System.arraycopy(data, 0, frame, 0, length);
    frames.add(frame);
    return true;
  }

  public synchronized int getFrameCount() {
    return frames.size();
  }

  /** False when there is no such frame or its bytes are not one RGBA bitmap of this size. */
  public synchronized boolean getFrame(int index, Bitmap bitmap) {
    if (index < 0 || index >= frames.size()) {
      return false;
    }
    byte[] frame = frames.get(index);
    if (frame.length != width * height * 4 || bitmap.getWidth() != width || bitmap.getHeight() != height) {
      return false;
    }
    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame));
    return true;
  }

  public synchronized void reset() {
    frames.clear();
  }

  public synchronized void release() {
    frames.clear();
  }
}
