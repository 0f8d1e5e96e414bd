/*
 * Holds one camera frame, either CPU pixels (YUV or RGBA) in a FrameBuffer or a GL texture id,
 * with its size, timestamp and a protobuf attributes builder. The static factories fill the type
 * and fields, and clone rebuilds a frame through those same factories. Native code reads the
 * public fields and swaps attributes as serialized bytes through the two native-called methods.
 * The size helpers apply the attribute transform's scale, crop fraction and rotation to derive
 * output dimensions rounded up to multiples of 4.
 */
package com.kwai.camerasdk.video;

import android.support.annotation.Keep;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.InvalidProtocolBufferException;
import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.annotations.ReadFromNative;
import com.kwai.camerasdk.models.FaceData;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.models.VideoFrameAttributes;
import com.kwai.camerasdk.videoCapture.FrameBuffer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
@ReadFromNative
public class VideoFrame {
  /**
   * Frame kinds kept in type; fromCpuFrame also compares its yuvFormat argument against RGBA, so
   * value 3 doubles as a format code there.
   */
  static public final int None = 0;
  static public final int YUV = 1;
  static public final int TEXTURE = 2;
  static public final int RGBA = 3;

  @Retention(RetentionPolicy.SOURCE)
  public @interface VideoFrameType {
  }

  public int type = None;
  public long nativeContext = 0;
  public FrameBuffer data;
  public int yuv_format = 0;
  public int textureId = 0;
  public boolean isOesTexture = false;
  public int width = 0;
  public int height = 0;
  public long timestamp = 0;
  public VideoFrame originalFrame;

  /**
   * Each new frame starts with an empty builder, but withAttributes stores the given builder by
   * reference, so a clone shares it with its source and later withTransform or addFaces calls
   * reach both frames.
   */
  public VideoFrameAttributes.Builder attributes = VideoFrameAttributes.newBuilder();

  public static VideoFrame fromCpuFrame(final FrameBuffer dataIn, final int width,
                                        final int height, final int yuvFormat,
                                        final long timestamp) {
    return fromCpuFrame(dataIn, width, height, yuvFormat, timestamp, false);
  }

  private static VideoFrame fromCpuFrame(final FrameBuffer dataIn, final int width,
                                         final int height, final int yuvFormat,
                                         final long timestamp, boolean copyData) {
    VideoFrame frame = new VideoFrame();
    if (yuvFormat == RGBA) {
      frame.type = RGBA;
    } else {
      frame.type = YUV;
    }

    // Only clone passes true here; the public factory always shares the caller's buffer.
    if (copyData) {
      // put copies from the source's position to its limit through a duplicate, so the source's
      // position stays; the copy is rewound to 0 for readers. The cast keeps the call bound to
      // Buffer.position.
      ByteBuffer newBuffer = ByteBuffer.allocate(dataIn.byteBuffer.capacity())
              .put(dataIn.byteBuffer.duplicate());
      ((Buffer) newBuffer).position(0);
      frame.data = new FrameBuffer(newBuffer);
    } else {
      frame.data = dataIn;
    }
    frame.width = width;
    frame.height = height;
    frame.yuv_format = yuvFormat;
    frame.timestamp = timestamp;
    return frame;
  }

  public static VideoFrame fromTexture(final int textureIdIn, final boolean isOes, final int width,
                                       final int height, final long timestamp) {
    VideoFrame frame = new VideoFrame();
    frame.type = TEXTURE;
    frame.textureId = textureIdIn;
    frame.isOesTexture = isOes;
    frame.width = width;
    frame.height = height;
    frame.timestamp = timestamp;
    return frame;
  }

  public boolean isTexture() {
    return type == TEXTURE;
  }

  public boolean isYuv() {
    return type == YUV;
  }

  public VideoFrame clone() {
    if (type == YUV) {
      // Frames whose type is RGBA or None fall through to the final branch and yield null.
      return VideoFrame.fromCpuFrame(data, width, height, yuv_format, timestamp, true).withAttributes(attributes);
    } else if (type == TEXTURE) {
      return VideoFrame.fromTexture(textureId, isOesTexture, width, height, timestamp).withAttributes(attributes);
    } else {
      return null;
    }
  }

  private VideoFrame() {
  }

  public VideoFrame withAttributes(VideoFrameAttributes.Builder attributes) {
    this.attributes = attributes;
    return this;
  }

  public VideoFrame withTransform(Transform transform) {
    attributes.setTransform(transform);
    return this;
  }

  public VideoFrame addFaces(Iterable<FaceData> faces) {
    attributes.addAllFaces(faces);
    return this;
  }

  @CalledFromNative
  private byte[] getSerializedAttributes() {
    // build snapshots the builder's current state, so later edits do not change bytes already
    // handed out.
    return attributes.build().toByteArray();
  }

  @CalledFromNative
  private VideoFrame withSerializedAttributes(byte[] bytes) {
    try {
      // On a parse failure the stack trace is printed, the previous builder is kept and the frame
      // is still returned.
      attributes = VideoFrameAttributes.parseFrom(bytes).toBuilder();
    } catch (InvalidProtocolBufferException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return this;
  }

  //Compute width and height after rotate

  public int transformedWidth() {
    return widthHeightReversed() ? croppedHeight() : croppedWidth();
  }

  public int transformedHeight() {
    return widthHeightReversed() ? croppedWidth() : croppedHeight();
  }

  private boolean widthHeightReversed() {
    final int rotation = attributes.getTransform().getRotation();
    // A rotation of 90 or 270 leaves remainder 90 and swaps the cropped sides; 0 or 180 keeps
    // them.
    return rotation % 180 == 90;
  }

  public int croppedWidth() {
    int width = this.width;
    // A scaled width of 0 counts as unset, so the frame's own width is used.
    if (attributes.getTransform().getScaledWidth() != 0) {
      width = attributes.getTransform().getScaledWidth();
    }
    if (attributes.getTransform().getCropWidthFrac() > 0) {
      // The compound multiply is done in float and truncated back to int, e.g. scaled width 1000
      // with fraction 0.333 gives 333, which the rounding below turns into 336.
      width *= attributes.getTransform().getCropWidthFrac();
    }
    // Round up to a multiple of 4.
    return (width + (3)) & (~3);
  }

  public int croppedHeight() {
    int height = this.height;
    if (attributes.getTransform().getScaledHeight() != 0) {
      height = attributes.getTransform().getScaledHeight();
    }
    if (attributes.getTransform().getCropHeightFrac() > 0) {
      // Same rule as the width: a fraction of 0 or less means no crop, and 720 with fraction 0.5
      // gives 360, already a multiple of 4.
      height *= attributes.getTransform().getCropHeightFrac();
    }
    // Round up to a multiple of 4.
    return (height + (3)) & (~3);
  }
}
