/*
 * Builds a 2×2 YUV frame over four bytes and checks that the clone holds the same bytes while the
 * source's buffer position stays unmoved.
 */
package com.kwai.camerasdk.video;

import static org.junit.Assert.assertEquals;

import com.kwai.camerasdk.videoCapture.FrameBuffer;

import org.junit.Test;

import java.nio.ByteBuffer;

public class VideoFrameTest {
  /** Cloning a YUV frame copies its bytes and leaves the original's buffer readable. */
  @Test public void cloneOfYuvFrameKeepsOriginalReadable() {
    ByteBuffer buffer = ByteBuffer.wrap(new byte[] {1, 2, 3, 4});
    VideoFrame frame = VideoFrame.fromCpuFrame(new FrameBuffer(buffer), 2, 2, VideoFrame.YUV, 0);
    VideoFrame copy = frame.clone();
    assertEquals(4, copy.data.byteBuffer.remaining());
    // The absolute get reads the third byte without moving the copy's position.
    assertEquals(3, copy.data.byteBuffer.get(2));
    // All four bytes remain, so clone did not advance the source buffer.
    assertEquals(4, frame.data.byteBuffer.remaining());
  }
}
