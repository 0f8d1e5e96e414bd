/*
 * Measures whether the device's H.264 encoder can keep up with surface input. It configures a
 * "video/avc" encoder with an input surface, binds an EGL window surface to that input, and pushes
 * FRAME_NUMS buffer swaps through it while draining output. check returns the total elapsed
 * milliseconds from TimeUtils.getCpuTimeMs. It throws EncodeTooSlowException once the elapsed time
 * passes the per-frame budget times FRAME_NUMS, and a plain Exception on EGL swap errors. The
 * finally block tears down the EGL objects and the codec however the run ends.
 */
package com.kwai.camerasdk.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Build;
import android.view.Surface;

import com.kwai.camerasdk.utils.TimeUtils;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MediaCodecAvailabilityChecker {
  private static final String TAG = "MediaCodecChecker";
  public static final int FRAME_NUMS = 100;
  /**
   * Per-frame budget in milliseconds; with FRAME_NUMS of 100 the whole run may take at most 30 *
   * 100 = 3000 ms.
   */
  private static final int MAX_ALLOWED_ENCODE_TIME_PER_FRAME = 30;//30ms

  /**
   * Thrown by check when the measured time exceeds the budget; its message carries the average
   * milliseconds per frame.
   */
  public static class EncodeTooSlowException extends Exception {

    public EncodeTooSlowException(String message) {
      super(message);
    }
  }

  /**
   * Runs one timed trial at the given size. eglMakeCurrent binds this trial's context on the
   * calling thread, and the finally block leaves that thread with no context current.
   */
  public static long check(int width, int height) throws Exception {
    MediaCodec mediaCodec = null;
    Surface inputSurface = null;
    long totalEncodeMs = 0;
    EGLDisplay eglDisplay = null;
    EGLSurface eglSurface = null;
    EGLContext eglContext = null;
    MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 10000000);
    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
    mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);
    mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
    mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel1);

    mediaCodec = MediaCodec.createEncoderByType("video/avc");
    try {
    if (mediaCodec == null) {
      throw new Exception("create MediaCodec failed");
    }
    // The bitrate mode must be set before configure, since configure reads the format at that
    // point and later changes to it would not reach the codec.
    mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities
        .BITRATE_MODE_CBR);
    mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    // createInputSurface must come after configure and before start; the returned surface is the
    // native window that the EGL surface below renders into.
    inputSurface = mediaCodec.createInputSurface();
    mediaCodec.start();

    int[] keys = new int[2];
    eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    EGLConfig[] configs = new EGLConfig[1];
    int[] numConfigs = new int[1];
    // The config needs 8-bit RGB, GLES2 rendering and the recordable attribute so that an EGL
    // window surface can be created on the encoder's input surface.
    int[] attibList = {EGL14.EGL_RED_SIZE, 8,
        EGL14.EGL_GREEN_SIZE, 8,
        EGL14.EGL_BLUE_SIZE, 8,
        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        0x3142, 1, // EGL_RECORDABLE_ANDROID
        EGL14.EGL_NONE};
    // keys only receives the major and minor EGL version written by eglInitialize; neither value
    // is read afterwards.
    EGL14.eglInitialize(eglDisplay, keys, 0,
        keys, 1);
    EGL14.eglChooseConfig(eglDisplay, attibList, 0, configs, 0, 1,
        numConfigs, 0);
    EGLConfig config = configs[0];
    int[] context_attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
    eglContext = EGL14
        .eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT, context_attributes, 0);
    eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, config,
        inputSurface, new int[]{EGL14.EGL_NONE}, 0);
    EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
      long startMs = TimeUtils.getCpuTimeMs();
      // Each iteration swaps without drawing, so the encoder receives whatever the surface holds.
      // Then at most one ready output buffer is dequeued without waiting and released unrendered,
      // so the codec's output buffers do not fill up during the run.
      for (int i = 0; i < FRAME_NUMS; i++) {
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        int eglError = EGL14.eglGetError();
        if (eglError != EGL14.EGL_SUCCESS) {
          final String msg = "On Succes swap? " + eglError;
          throw new Exception(msg);
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        if (outputIndex >= 0) {
          mediaCodec.releaseOutputBuffer(outputIndex, false);
        }
        final long coderTimeMs = TimeUtils.getCpuTimeMs() - startMs;
        // The budget is checked after every frame so that a slow device fails early. ++i turns the
        // zero-based index into the count of frames done: 3100 ms after the 50th frame (i = 49)
        // reports 3100 / 50 = 62.
        if(coderTimeMs > MAX_ALLOWED_ENCODE_TIME_PER_FRAME*FRAME_NUMS) {
          final String errorInfo = "Encode too slow!(" + (coderTimeMs/++i);
          throw new EncodeTooSlowException(errorInfo);
        }
      }
      totalEncodeMs = TimeUtils.getCpuTimeMs() - startMs;
      // Final check on the whole run: 2400 ms passes (24 per frame), while 3200 ms throws with 32.
      if(totalEncodeMs > (MAX_ALLOWED_ENCODE_TIME_PER_FRAME*FRAME_NUMS)) {
        final String errorInfo = "Encode too slow!(" + (totalEncodeMs/FRAME_NUMS);
        throw new EncodeTooSlowException(errorInfo);
      }
    } catch (Exception e) {
      throw e;
    } finally {
      // The context is unbound before the surface and context are destroyed, and the codec is
      // released before its input surface.
      if (eglDisplay != null) {
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
            EGL14.EGL_NO_CONTEXT);
        if (eglSurface != null) {
          EGL14.eglDestroySurface(eglDisplay, eglSurface);
        }
        if (eglContext != null) {
          EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
      }
      if (mediaCodec != null) {
        mediaCodec.release();
      }
      if (inputSurface != null) {
        inputSurface.release();
      }
    }
    return totalEncodeMs;
  }
}
