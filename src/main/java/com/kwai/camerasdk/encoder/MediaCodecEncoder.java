/*
 * Drives an Android H.264 MediaCodec encoder on behalf of native code. Native code calls
 * initEncode first, then requestEncode, setBitrate and a loop of dequeueOutputBuffer and
 * releaseOutputBuffer, and finally release. initEncode builds the format, creates a surface-input
 * encoder and caches its output buffer array. dequeueOutputBuffer reads from that array, saves the
 * codec-config payload in configData and prepends it to every key frame. Each OutputBufferInfo
 * with a non-negative index must be handed back through releaseOutputBuffer; release stops the
 * codec on a helper thread and is also run by initEncode when a previous session is still
 * recorded.
 */
package com.kwai.camerasdk.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.Surface;

import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.annotations.ReadFromNative;
import com.kwai.camerasdk.render.OpengGL.EglBase14;
import com.kwai.camerasdk.utils.ThreadUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

@TargetApi(Build.VERSION_CODES.KITKAT)
@Keep
public class MediaCodecEncoder {

  private static final String TAG = "MediaCodecEncoder";
  private static final String H264_MIME_TYPE = "video/avc";

  private static final int H264_BITRATE_MODE_VBR = 1;
  private static final int H264_BITRATE_MODE_CBR = 2;

  private MediaCodec mediaCodec;
  private Surface inputSurface;
  /**
   * Thread that last entered initEncode; a non-null value tells initEncode to release the previous
   * session first.
   */
  private Thread mediaCodecThread;

  private ByteBuffer ouputBuffers[];
  /**
   * Output buffer array from getOutputBuffers, indexed by the values the codec dequeues and
   * replaced on INFO_OUTPUT_BUFFERS_CHANGED.
   */
  private ByteBuffer outputBuffers[];
  /**
   * Latest buffer flagged BUFFER_FLAG_CODEC_CONFIG, copied into a direct buffer so that it
   * outlives the codec buffer it came from.
   */
  private ByteBuffer configData = null;

  private int profile;
  private int width, height, targetFps, targetBitrateBps;

  @Keep
  static class OutputBufferInfo {
    @ReadFromNative
    public final int index;
    @ReadFromNative
    public final ByteBuffer buffer;
    @ReadFromNative
    public final boolean isKeyFrame;
    @ReadFromNative
    public final long timestamp;

    /**
     * The timestamp argument is the codec's presentation time in microseconds and is stored as
     * given.
     */
    public OutputBufferInfo(int index, ByteBuffer buffer, boolean isKeyFrame, long timestamp) {
      this.index = index;
      this.buffer = buffer;
      this.isKeyFrame = isKeyFrame;
      this.timestamp = timestamp;
    }
  }

  /**
   * Returns false, after calling release, when the encoder cannot be created, configured or
   * started. maxBitrateKbps is scaled to bps, so 4000 kbps gives 4,000,000, and values over
   * 2,147,483 kbps overflow the int.
   */
  @CalledFromNative
  private boolean initEncode(int profile, int gopSize, int width, int height,
      int maxBitrateKbps, int fps, EglBase14.Context sharedEGLContext) {
    new StringBuilder().append("Java Init Encode Profile: ").append(profile).append(" : ")
        .append(width).append("x").append(height)
        .append(" bitrate ").append(maxBitrateKbps).append(" fps ").append(fps);
    if (mediaCodecThread != null) release();
    this.profile = profile;
    this.width = width;
    this.height = height;
    this.targetBitrateBps = maxBitrateKbps * 1000;
    this.targetFps = fps;
    mediaCodecThread = Thread.currentThread();
    try {
      MediaFormat format = MediaFormat.createVideoFormat(H264_MIME_TYPE, width, height);
      format.setInteger(MediaFormat.KEY_BIT_RATE, targetBitrateBps);
      format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
          MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      format.setInteger(MediaFormat.KEY_FRAME_RATE, targetFps);
      format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, gopSize);
      // Maps the native profile codes 0, 1 and 2 to Baseline, Main and High; any other code falls
      // back to Baseline.
      int mediaCodeProfile =
        profile==H264Profile.BASELINE.getValue()? MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline :
        (profile==H264Profile.MAIN.getValue()? MediaCodecInfo.CodecProfileLevel.AVCProfileMain :
        (profile==H264Profile.HIGH.getValue()? MediaCodecInfo.CodecProfileLevel.AVCProfileHigh :
            MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline));
      format.setInteger(MediaFormat.KEY_PROFILE, mediaCodeProfile);
      format.setInteger(MediaFormat.KEY_LEVEL,MediaCodecInfo.CodecProfileLevel.AVCLevel1);

      mediaCodec = MediaCodec.createEncoderByType(H264_MIME_TYPE);
      if (mediaCodec == null) {
        release();
        return false;
      }
      // CBR is the default. On Lollipop and later, VBR is chosen when the encoder reports support
      // for it; the constants equal the platform's BITRATE_MODE_VBR (1) and BITRATE_MODE_CBR (2).
      int bitRateMode = H264_BITRATE_MODE_CBR;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        MediaCodecInfo.EncoderCapabilities encoderCapabilities =
            mediaCodec.getCodecInfo().getCapabilitiesForType(H264_MIME_TYPE)
                .getEncoderCapabilities();
        if (encoderCapabilities != null && encoderCapabilities
            .isBitrateModeSupported(H264_BITRATE_MODE_VBR)) {
          bitRateMode = H264_BITRATE_MODE_VBR;
        }
      }
      format.setInteger(MediaFormat.KEY_BITRATE_MODE, bitRateMode);
      mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      inputSurface = mediaCodec.createInputSurface();
      mediaCodec.start();
      outputBuffers = mediaCodec.getOutputBuffers();
    } catch (IllegalStateException e) {
      new StringBuilder().append("Create media codec error ").append(e);
      release();
      return false;
    } catch (IOException e) {
      new StringBuilder().append("Create media codec error ").append(e);
      release();
      return false;
    } catch (IllegalArgumentException e) {
      new StringBuilder().append("Create media codec error ").append(e);
      release();
      return false;
    }
    return true;
  }


  @CalledFromNative
  private boolean requestEncode(boolean isKeyFrame) {
    try {
      if (isKeyFrame) {
        forceKeyFrame();
      }
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  private void forceKeyFrame() {
    Bundle bundle = new Bundle();
    bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
    mediaCodec.setParameters(bundle);
  }

  @CalledFromNative
  private void release() {
    if (mediaCodec != null) {
      final CountDownLatch cleanBarrier = new CountDownLatch(1);
      Runnable stopMediaCodec = new Runnable() {
        @Override public void run() {
          try {
            mediaCodec.stop();
            mediaCodec.release();
          } catch (Exception e) {
          }
          cleanBarrier.countDown();
        }
      };
      new Thread(stopMediaCodec, "mediaCodec release").start();
      ThreadUtils.awaitUninterruptibly(cleanBarrier, 5000);

      mediaCodec = null;
    }
    mediaCodecThread = null;
    if (inputSurface != null) {
      inputSurface.release();
      inputSurface = null;
    }
  }

  @CalledFromNative
  private void setBitrate(int bitrateKbps) {
    targetBitrateBps = 1000 * bitrateKbps;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return;
    }
    if (mediaCodec != null) {
      try {
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, targetBitrateBps);
        mediaCodec.setParameters(params);
      } catch (IllegalStateException e) {
      }
    }
  }

  @CalledFromNative
  OutputBufferInfo dequeueOutputBuffer(int timeoutUs) {
    try {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      int index =
          mediaCodec.dequeueOutputBuffer(info, timeoutUs);
      // A codec-config buffer is copied into configData, released at once and replaced by a second
      // dequeue, so the caller never receives it; the second result goes through the checks below.
      if (index >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
        configData = ByteBuffer.allocateDirect(info.size);
        outputBuffers[index].position(info.offset);
        outputBuffers[index].limit(info.offset + info.size);
        configData.put(outputBuffers[index]);
        mediaCodec.releaseOutputBuffer(index, false);
        index = mediaCodec.dequeueOutputBuffer(info, timeoutUs);
      }
      if (index >= 0) {
        // duplicate gives its own position and limit over the codec's memory, so the cached buffer
        // in outputBuffers is not moved; the returned slice is only valid until
        // releaseOutputBuffer.
        ByteBuffer buffer = outputBuffers[index].duplicate();
        buffer.position(info.offset);
        buffer.limit(info.offset + info.size);
        boolean isKeyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

        if (isKeyFrame) {
          // The key frame is copied into a new buffer holding the config data followed by the
          // frame data; 25 config bytes and 8000 frame bytes give a capacity of 8025. configData
          // is rewound first because the earlier put left its position at the end.
          ByteBuffer keyFrameBuffer = ByteBuffer.allocateDirect(configData.capacity() + info.size);
          configData.rewind();
          keyFrameBuffer.put(configData);
          keyFrameBuffer.put(buffer);
          keyFrameBuffer.position(0);
          return new OutputBufferInfo(index, keyFrameBuffer, true, info.presentationTimeUs);
        }
        return new OutputBufferInfo(index, buffer.slice(), false, info.presentationTimeUs);
      } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
        // index == -3
        outputBuffers = mediaCodec.getOutputBuffers();
        return dequeueOutputBuffer(timeoutUs);
      } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // index == -2
        return dequeueOutputBuffer(timeoutUs);
      } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
        // index == -1
        return null;
      } else {
        throw new RuntimeException("dequeue output buffer : " + index);
      }
    } catch (IllegalStateException e) {
      return new OutputBufferInfo(-1, null, false, -1);
    }
  }

  @CalledFromNative
  boolean releaseOutputBuffer(int index) {
    try {
      mediaCodec.releaseOutputBuffer(index, false);
      return true;
    } catch (IllegalStateException e) {
      return false;
    }
  }

  /**
   * Profile codes as native code passes them to initEncode.
   */
  private enum H264Profile {
    BASELINE(0),
    MAIN(1),
    HIGH(2);

    private final int value;

    H264Profile(int value) {
      this.value = value;
    }

    public final int getValue() {
      return value;
    }
  }
}
