/*
 * Connects the camera's pre-processing pipeline to a magic-face filter chain. The constructor
 * registers a GlPreProcessor with the camera and loads a native library off the calling thread.
 * Most setters become tasks posted to that pre-processor through postToPreProcessor. Each frame
 * then reaches MagicPreProcessor.onDraw, which syncs preview size, facing and rotation, maps
 * detected faces and reports face-count changes on the main thread, smooths skin in the original
 * frame's bytes, copies a cropped YUV frame for the face handler and ear detector, and draws the
 * chain into the output framebuffer. Per-frame timings collected there are averaged by
 * reportFrameStats and posted as JSON; filterGroup is volatile because both the render thread and
 * callers read it.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.models.FaceDetectConfig;
import com.kwai.camerasdk.models.FaceDetectMode;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.preprocess.GlPreProcessor;
import com.kwai.camerasdk.video.VideoFrame;
import com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter.FCSkinSmootherCPUFilter;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;
import com.velbeno.gifshow.camerasdk.MagicCallback;
import com.velbeno.gifshow.camerasdk.MagicController;
import com.velbeno.gifshow.camerasdk.RecordingListenerAdapter;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.magicemoji.ConfigurableFilter;
import com.velbeno.gifshow.magicemoji.MagicListener;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.filter.StickerFilter;
import com.velbeno.gifshow.magicemoji.filter.feature.FootballGameController;
import com.velbeno.gifshow.magicemoji.filter.feature.MagicEmojiHolder;
import com.velbeno.gifshow.magicemoji.filter.feature.MorphHolder;
import com.velbeno.gifshow.magicemoji.model.BeautifyStrategy;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.plugin.magicemoji.data.ComponentRegistry;
import com.velbeno.plugin.magicemoji.data.audio.AudioSourceInfo;
import com.velbeno.plugin.magicemoji.filter.FilterChainFactory;
import com.velbeno.plugin.magicemoji.filter.FilterWrapper;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;
import com.velbeno.plugin.magicemoji.filter.SpecialFilter;
import com.velbeno.plugin.magicemoji.filter.ExtraFrameTask;
import com.velbeno.plugin.magicemoji.filter.PreviewFrameTask;
import com.velbeno.plugin.magicemoji.filter.TriggerTask;
import com.velbeno.plugin.magicemoji.filter.animation.AnimationFilter;
import com.velbeno.plugin.magicemoji.filter.group.FilterGroup;
import com.velbeno.plugin.magicemoji.filter.morph.GPUImageFaceDeformFilter2;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;

import com.velbeno.gifshow.camerasdk.FilterController;
import com.velbeno.gifshow.magicemoji.filter.FilterRecordCallback;
import com.velbeno.gifshow.magicemoji.filter.feature.FaceFilter;
import com.velbeno.plugin.magicemoji.filter.touch.TouchFilter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.wysaid.nativePort.NativeLibraryLoader;

public final class MagicFaceController extends RecordingListenerAdapter implements MagicController, FilterController {
  /**
   * Copied into the earModelPath of every EarLandmarkProcessor that setFaceStickerEnabled creates.
   */
  public static String magicFacePath;
  /**
   * Volatile because it is read on the render thread; copied into each stats report as
   * isRecording.
   */
  volatile boolean recording;
  /**
   * Held weakly; createFilter and setFaceStickerEnabled do nothing once the context has been
   * collected.
   */
  WeakReference<Context> contextRef;
  /**
   * Stays null when the SDK level is unsupported, which is why postToPreProcessor and
   * syncExternalFilter check it.
   */
  public MagicPreProcessor preProcessor;
  /**
   * null if MagicEmoji sdk not prepared or on old devices.
   */
  public volatile MagicEmojiFilter2 filterGroup;
  /**
   * Once true, postToPreProcessor drops every task and most public entry points return early.
   */
  public boolean released;
  SensorDataCollector sensorHelper;
  /**
   * Holds the skin, deform and color-filter settings; the chain factory reads it, onDraw feeds its
   * skin values to updateVPBeauty each frame, and isRunning checks them.
   */
  RenderState beautifyState = new RenderState();
  /**
   * Checked after each draw in onDraw; applyFaceDeform runs once and the flag is cleared.
   */
  boolean needsDeformUpdate = false;
  /**
   * Preview defaults until the first frame arrives; setPreviewSize replaces them and pushes them
   * to the chain.
   */
  int previewWidth = 480;
  int previewHeight = 640;
  /**
   * Original frame size, refreshed each frame and used only in stats reports.
   */
  int originalWidth = 480;
  int originalHeight = 640;
  public boolean frontCamera = true;
  public boolean hardwareEncode;
  /**
   * Default rotation until onDraw reads the original frame's transform rotation.
   */
  int cameraOrientation = 270;

  String currentMagicFace;
  /**
   * number of faces last reported to listeners
   */
  int lastFaceCount = -1;
  /**
   * whether the current filter chain has a face handler
   */
  boolean hasFaceHandler;
  /**
   * time when no face was first detected
   */
  long noFaceSince;
  /**
   * When true, onDraw turns the skin smoother off only after more than one second without faces.
   */
  boolean noFaceDelayEnabled = true;
  /**
   * setStickerPath records the name here when no magic face is loading.
   */
  public String pendingMagicFaceName;
  BeautifyStrategy beautifyStrategy = BeautifyStrategy.VP_BEAUTIFY;
  /**
   * skin smoother applied to the original camera frame
   */
  FCSkinSmootherCPUFilter skinSmoother;
  /**
   * Recomputed in every onDraw from the frame's face list, capped by the chain's max face count.
   */
  FaceData2[] faces;
  String lookupFilterName = "none";
  /**
   * Handed to the chain through setCameraParameter in initFilter.
   */
  public jp.co.cyberagent.android.gpuimage.a.b lookupImage;
  /**
   * all available filter ids
   */
  private int[] filterIds;
  /**
   * frame stats collected since the last report
   */
  List<FrameProcessInfo> frameInfos = new LinkedList<>();
  /**
   * Start of the current fps window in wall-clock ms; 0 means no window is open, and onDraw opens
   * one on the next frame.
   */
  long fpsStartTime;
  /**
   * Frames drawn in the current fps window; reportFrameStats resets it with the start time.
   */
  int fpsFrameCount;
  EarLandmarkProcessor faceSticker;
  boolean faceStickerEnabled;
  /**
   * Copied into the chain's recording flag by initFilter; processFrame skips extra-frame tasks
   * while it is set on the chain.
   */
  boolean fullFrameOutput = false;
  /**
   * isPrepared returns the negation of this flag.
   */
  boolean pendingMagicFace;
  public boolean magicFaceLoading;
  /**
   * reusable yuv frame copy
   */
  private byte[] yuvBuffer;
  /**
   * two triangles as default vbo (full screen).
   */
  private final float[] vertexCoords = {
      -1, -1,
      1, -1,
      -1, 1,
      1, 1,
  };
  /**
   * Full-screen quad with matching texture coordinates, passed to the chain's onDraw for every
   * frame.
   */
  final FloatBuffer vertexBuffer = MagicFaceFilterUtil.toFloatBuffer(vertexCoords);
  private final float[] textureCoords = {
      0, 0,
      1, 0,
      0, 1,
      1, 1,
  };
  final FloatBuffer textureBuffer = MagicFaceFilterUtil.toFloatBuffer(textureCoords);
  /**
   * Start at -1 so the first updateVPBeauty call always pushes values to the smoother.
   */
  private int lastSoft = -1;
  private int lastBright = -1;

  /**
   * Listener notifications, errors and stats are posted here so callbacks run on the main thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * setMagicCallback keeps it free of duplicates; swapMagicCallback removes entries.
   */
  public final List<MagicCallback> listeners = new LinkedList<>();

  final Daenerys camera;

  /**
   * Attached to each chain as its listener in initFilter.
   */
  MagicListener filterListener;

  private static String parseMagicFaceName(String magicFace) {
    if (TextUtils.isEmpty(magicFace)) {
      return "";
    }
    try {
      String name = Uri.parse(magicFace).getLastPathSegment();
      int startIndex = name.indexOf('_');
      if (startIndex != -1) {
        name = name.substring(0, startIndex);
      }
      return name;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * On unsupported SDK levels only the camera is stored, leaving context, sensors and preProcessor
   * null; the guards elsewhere depend on that.
   */
  public MagicFaceController(Context context, Daenerys camera) {
    this.camera = camera;
    if (isSdkSupported()) {
      beautifyState = new RenderState();

      this.contextRef = new WeakReference<Context>(context);
      sensorHelper = new SensorDataCollector(
          (SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
      this.preProcessor = new MagicPreProcessor();
      // Registering the pre-processor is what makes the camera call MagicPreProcessor.onDraw for
      // each frame.
      camera.addExternalPreProcessor(preProcessor);

      // The native library loads on the shared executor so construction does not block on it.
      CameraSdkTool.getExecutor().execute(new Thread("MFNativeLibraryLoader") {
        @Override
        public void run() {
          NativeLibraryLoader.load();
        }
      });
    }
  }

  @Override
  public void onSegmentStart(VideoProject.Segment segment) {
    super.onSegmentStart(segment);
    // Segment start and end post the same flag tasks as onCaptureStarted and onCaptureStopped.
    postToPreProcessor(new FlagOnTask(this));
  }

  @Override
  public void onSegmentEnd(VideoProject.Segment segment, RecordingStats stats,
      boolean reachMaxDuration) {
    super.onSegmentEnd(segment, stats, reachMaxDuration);
    postToPreProcessor(new FlagOffTask(this));
  }

  /**
   * No-op when a chain already exists or the context is gone. Builds the chain with the
   * VP_BEAUTIFY strategy at the current preview size, applies beautifyState to it, then installs
   * it through initFilter.
   */
  void createFilter() {
    if (filterGroup != null) {
      return;
    }
    Context context = contextRef.get();
    if (context == null) {
      return;
    }
    BeautifyStrategy strategy = BeautifyStrategy.VP_BEAUTIFY;
    MagicEmojiFilter2 filter = FilterChainFactory.buildFilterChain(context,
        null, null,
        strategy, previewWidth, previewHeight, beautifyState, false);
    FilterChainFactory.applyRenderStates(filter, beautifyState,
        true, true, true);
    initFilter(filter);
  }

  /** Whether recorded audio reaches the magic face (a face that reacts to sound). */
  private volatile boolean audioEnabled = true;

  /**
   * Read on the audio path by feedAudio; volatile so the change is seen there.
   */
  public void setAudioEnabled(boolean enabled) {
    audioEnabled = enabled;
  }

  /**
   * Hands recorded audio to the magic face's audio stream; sample rate, channels and format are
   * the recorder's and the stream keeps the bytes as they come.
   */
  public void feedAudio(byte[] data, int length, int sampleRate, int channels, int format, long timestamp) {
    // Reads the volatile field once so the null checks and the enqueue act on the same chain;
    // audio is dropped when disabled or when the chain has no audio stream.
    MagicEmojiFilter2 group = filterGroup;
    if (audioEnabled && group != null && group.getAudioStream() != null) {
      group.getAudioStream().enqueueChunk(data, 0, length, timestamp);
    }
  }

  @Override
  public boolean isTracking() {
    // True only when a chain exists, has a config, and that config disables the custom color
    // filter.
    return filterGroup != null && filterGroup.config != null &&
        filterGroup.config.mDisableCustomColorFilter;
  }

  public static boolean isSdkSupported() {
    // Requires an API level above JELLY_BEAN_MR1; every entry point that touches the pre-processor
    // checks this.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;
  }

  /**
   * Silently drops the runnable when unsupported, released or without a pre-processor; otherwise
   * wraps it in a ConditionalTask bound to the pre-processor.
   */
  public void postToPreProcessor(Runnable runnable) {
    if (!isSdkSupported() || preProcessor == null || released) {
      return;
    }
    preProcessor.post(new ConditionalTask(preProcessor, runnable));
  }

  private void setFilterPreviewSize(int w, int h) {
    // Ignores non-positive sizes and a missing chain; sets both the texture size and the output
    // size.
    if (filterGroup != null && w > 0 && h > 0) {
      new StringBuilder("setFilterGroupPreviewSize() setTextureSize with: w = [").append(w)
          .append("], h = [").append(h).append("]");
      filterGroup.setTextureSize(w, h);
      filterGroup.onOutputSizeChanged(w, h);
    }
  }

  /**
   * Non-positive sizes are ignored; an unchanged size does nothing, so per-frame calls only reach
   * the chain when the size really changes.
   */
  void setPreviewSize(int width, int height) {
    if (width <= 0 || height <= 0) {
      new StringBuilder("internalSetPreviewSize: wrong args ").append(width).append(" ").append(height);
    } else if (width != previewWidth || height != previewHeight) {
      new StringBuilder("internalSetPreviewSize: update size to w=").append(width).append(" h=")
          .append(height);
      previewWidth = width;
      previewHeight = height;
      setFilterPreviewSize(width, height);
    }
  }

  /**
   * Needs width*height*3/2 bytes, e.g. 480x640 gives 460800. One array is reused while its length
   * matches, so every caller gets the same array and earlier contents are overwritten.
   */
  byte[] obtainYuvBuffer(int width, int height) {
    int length = width * height * 3 / 2;
    if (yuvBuffer == null || yuvBuffer.length != length) {
      yuvBuffer = new byte[length];
    }
    return yuvBuffer;
  }

  /**
   * after you modify deform value, call this method.
   */
  void applyFaceDeform() {
    // Runs only when both base and mode values exist and the state's index (-1 means none) points
    // at a GPUImageFaceDeformFilter2 in the chain. modeValues[i] pairs with
    // DeformMode2.values()[i], so modeValues must not be longer than the mode list.
    RenderState.DeformState deformState = beautifyState.faceDeformFilter;
    if (deformState.baseValues == null || deformState.modeValues == null) {
      return;
    }
    GPUImageFaceDeformFilter2 deform = null;
    if (filterGroup != null && beautifyState.faceDeformFilter.index != -1) {
      GPUImageFilter filter = filterGroup.filters.get(
          beautifyState.faceDeformFilter.index);
      if (filter != null && filter instanceof GPUImageFaceDeformFilter2) {
        deform = (GPUImageFaceDeformFilter2) filter;
      }
    }
    if (deform != null) {
      deform.setBaseValues(deformState.baseValues);
      for (int i = 0; i < deformState.modeValues.length; i++) {
        deform.setDeformValue(deformState.modeValues[i],
            GPUImageFaceDeformFilter2.DeformMode2.values()[i]);
      }
    }
  }

  /**
   * Copies the luma plane and the interleaved chroma plane of the possibly cropped frame into the
   * shared buffer, packed at the cropped width; stride and offsets in the result still describe
   * the source buffer.
   */
  YuvFrame extractYuvFrame(VideoFrame magicFrame) {
    ByteBuffer buffer = magicFrame.data.byteBuffer;

    int width, height;
    YuvFrame result = new YuvFrame();
    // A mirrored frame reverses the rotation direction, e.g. 90 becomes 270 and 0 stays 0.
    result.rotation = magicFrame.attributes.getTransform().getRotation();
    if (magicFrame.attributes.getTransform().getMirror()) {
      result.rotation = (360 - result.rotation) % 360;
    }

    // Both crop fractions at zero mean no crop: stride equals width and chroma starts after
    // width*height luma bytes.
    if (magicFrame.attributes.getTransform().getCropWidthFrac() == 0.0f &&
        magicFrame.attributes.getTransform().getCropHeightFrac() == 0.0f) {
      width = magicFrame.width;
      height = magicFrame.height;
      result.stride = magicFrame.width;
      result.yOffset = 0;
      result.uvOffset = magicFrame.width * magicFrame.height;
    } else {
      int offset_x = (int) (magicFrame.attributes.getTransform().getCropXFrac() * magicFrame.width);
      // crop y is given from the bottom edge, convert it to an offset from the top
      int offset_y = 0;
      if (magicFrame.attributes.getTransform().getCropHeightFrac() != 0.0f) {
        // For example height 640, crop y 0.1 and crop height 0.5 give (1 - 0.1 - 0.5) * 640 = 256
        // rows from the top.
        offset_y = (int) (
            (1.0f - magicFrame.attributes.getTransform().getCropYFrac()
                - magicFrame.attributes.getTransform().getCropHeightFrac()) * magicFrame.height);
      }
      if (magicFrame.attributes.getTransform().getCropWidthFrac() != 0.0f) {
        width = (int) (magicFrame.width * magicFrame.attributes.getTransform().getCropWidthFrac());
      } else {
        width = magicFrame.width;
      }
      if (magicFrame.attributes.getTransform().getCropHeightFrac() != 0.0f) {
        height = (int) (magicFrame.height
            * magicFrame.attributes.getTransform().getCropHeightFrac());
      } else {
        height = magicFrame.height;
      }
      // Rounds each size up to even so chroma rows pair up, e.g. 359 becomes 360.
      width = (width + 1) / 2 * 2;
      height = (height + 1) / 2 * 2;
      result.stride = magicFrame.width;
      // Luma starts offset_y full rows plus offset_x bytes in; chroma rows are half as many, so
      // the chroma offset adds (offset_y+1)/2 rows, and offset_x stays in bytes because each
      // interleaved pair spans two bytes for two pixels.
      result.yOffset = magicFrame.width * offset_y + offset_x;
      result.uvOffset = magicFrame.width * magicFrame.height
          + (offset_y + 1) / 2 * magicFrame.width
          + offset_x;
      new StringBuilder("getCropYuvData: width=").append(width).append(" height=")
          .append(height).append(" stride=").append(result.stride)
          .append(" crop_x=").append(offset_x).append(" crop_y=")
          .append(offset_y);
    }

    byte[] hackImageBuffer = obtainYuvBuffer(width, height);
    int pos;
    // Each luma row copies width bytes from its stride-spaced position into a tightly packed row.
    for (int i = 0; i < height; i++) {
      pos = i * result.stride + result.yOffset;
      buffer.position(pos);
      buffer.get(hackImageBuffer, i * width, width);
    }
    // assume width even , height even
    for (int i = 0; i < height / 2; i++) {
      pos = i * result.stride + result.uvOffset;
      buffer.position(pos);
      buffer.get(hackImageBuffer, width * height + i * width, width);
    }
    result.data = hackImageBuffer;
    result.width = width;
    result.height = height;
    result.timestamp = magicFrame.timestamp;
    return result;
  }

  @Override
  public void stopProcessing() {
    // Resets the chain; does nothing when released, unsupported or without a chain.
    if (released || !isSdkSupported() || filterGroup == null) {
      return;
    }
    filterGroup.reset();
  }

  @Override
  public void clearFilters() {
    if (released || !isSdkSupported() || filterGroup == null) {
      return;
    }
    // Resumes the chain, then posts a listener notification to the render thread.
    filterGroup.resume();
    postToPreProcessor(new ListenerNotifyTask(this));
  }

  @Override
  public void setStickerPath(String magicFace) {
    if (released || !isSdkSupported()) {
      return;
    }
    if (magicFaceLoading) {
      pendingMagicFaceName = null;
      new StringBuilder("setMagicFace() called with: magicFace = [").append(magicFace).append("]");
      pendingMagicFace = true;
      postToPreProcessor(new SetMagicFaceTask(this, magicFace));
    } else {
      pendingMagicFaceName = magicFace;
    }
  }

  /**
   * Installs a chain and syncs camera state into it. Sensors are unregistered before registering
   * so the new chain gets a single registration, and lastFaceCount goes back to -1 so the next
   * frame notifies listeners whatever its face count is. Whether a face handler exists is decided
   * here once per chain.
   */
  void initFilter(MagicEmojiFilter2 filterGroup) {
    this.filterGroup = filterGroup;
    this.filterGroup.recording = fullFrameOutput;
    this.filterGroup.setCameraParameter(lookupImage);
    this.filterGroup.setCameraFacing(frontCamera);
    this.filterGroup.setCameraRotation(cameraOrientation);
    setFilterPreviewSize(previewWidth, previewHeight);
    hasFaceHandler = getFaceHandler() != null;
    skinSmoother = this.filterGroup.getSkinSmootherFilter();
    filterGroup.init();
    if (previewHeight > 0 && previewWidth > 0) {
      new StringBuilder("initFilter() called with: mHeight = [").append(previewHeight)
          .append("] mWidth=").append(previewWidth);
      filterGroup.onOutputSizeChanged(previewWidth, previewHeight);
    }
    sensorHelper.unregisterSensors();
    sensorHelper.registerSensors(this.filterGroup);
    this.filterGroup.listener = filterListener;
    syncExternalFilter();
    // reset face count
    lastFaceCount = -1;
  }

  /**
   * Stats are flushed before the face changes so collected timings are reported under the face
   * they were measured with.
   */
  void setCurrentMagicFace(String magicFace) {
    reportFrameStats();
    currentMagicFace = magicFace;
  }

  /**
   * Clears face-handler and smoother state, unregisters sensors before destroying the chain, then
   * disables the pre-processor's external filter and turns off the ear detector.
   */
  void release() {
    setCurrentMagicFace(null);
    hasFaceHandler = false;
    skinSmoother = null;
    if (filterGroup != null) {
      sensorHelper.unregisterSensors();
      filterGroup.destroy();
      filterGroup = null;
      syncExternalFilter();
    }
    setFaceStickerEnabled(false);
  }

  /**
   * Unchanged values return early. Enabling creates a processor only if none exists and the
   * context is alive; if the context is gone the flag is true but faceSticker stays null.
   * Disabling releases and drops it.
   */
  public void setFaceStickerEnabled(boolean enabled) {
    if (faceStickerEnabled == enabled) {
      return;
    }
    faceStickerEnabled = enabled;
    if (enabled) {
      if (faceSticker == null) {
        Context context = contextRef.get();
        EarLandmarkProcessor processor = null;
        if (context != null) {
          processor = new EarLandmarkProcessor(context);
          processor.earModelPath = MagicFaceController.magicFacePath;
          processor.rotation = cameraOrientation;
          processor.setMirrored(frontCamera);
        }
        faceSticker = processor;
      }
    } else {
      if (faceSticker != null) {
        faceSticker.release();
        faceSticker = null;
      }
    }
  }

  @Override
  public void setOutputSize(int soft, int bright) {
    new StringBuilder("setFaceBeautify() called with: soft = [").append(soft).append("], bright = [")
        .append(bright).append("]");
    postToPreProcessor(new FaceBeautifyTask(this, soft, bright));
  }

  /**
   * Pushes values only when they differ from the last ones sent. Both arrive on a 0 to 100 scale;
   * bright is divided by 100 and soften also scaled by 0.6, so soft 50 and bright 30 give soften
   * 0.3 and bright 0.3.
   */
  void updateVPBeauty(MagicEmojiFilter2 filter, int soft, int bright) {
    if (filter == null) {
      return;
    }
    if (lastSoft != soft || lastBright != bright) {
      lastSoft = soft;
      lastBright = bright;
      new StringBuilder("updateVPBeauty() called soft = [").append(soft).append("], bright = [")
          .append(bright).append("]");
      FCSkinSmootherCPUFilter bf = filter.getSkinSmootherFilter();
      if (bf != null) {
        bf.setBright(bright / 100.0f);
        bf.setSoften(soft / 100.0f * 0.6f);
      }
    }
  }

  @Override
  public void processFrame(byte[] magicData, int magicWidth, int magicHeight, int magicRotation) {
    if (released || !isSdkSupported() || this.filterGroup == null) {
      return;
    }
    MagicEmojiFilter2 filterGroup = this.filterGroup;
    filterGroup.runOnDraw(
        new PreviewFrameTask(filterGroup, magicData, magicWidth,
            2, magicHeight, magicRotation));
    if (filterGroup.extraFrameEnabled && !filterGroup.recording) {
      filterGroup.runOnDraw(
          new ExtraFrameTask(filterGroup, magicData, magicWidth,
              2, magicHeight, magicRotation));
    }
    if (filterGroup.motionSource != null) {
      int touchCode = filterGroup.motionSource.detectMotion(magicData, magicWidth, magicRotation);
      if (touchCode >= 0) {
        filterGroup.registerPendingCall("trigger",
            new TriggerTask(filterGroup, touchCode));
      }
    }
  }

  @Override
  public StickerFilter getStickerFilter() {
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof StickerFilter) {
          return (StickerFilter) filter;
        }
      }
    }
    return null;
  }

  @Override
  public MorphFilter getMorphFilter() {
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof MorphHolder) {
          return (MorphFilter) filter;
        }
      }
    }
    return null;
  }

  @Override
  public FilterGroup getFilterGroup() {
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof MagicEmojiHolder) {
          return (FilterGroup) filter;
        }
      }
    }
    return null;
  }

  @Override
  public FootballGameController getEffectFilter() {
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof FootballGameController) {
          FootballGameController footballFilter = (FootballGameController) filter;
          if (footballFilter.isReady()) {
            return footballFilter;
          }
        }
      }
    }
    return null;
  }

  @Override
  public boolean isStickerEnabled() {
    // True exactly when the chain holds a MagicEmojiHolder.
    return getFilterGroup() != null;
  }

  @Override
  public boolean isFaceDetectEnabled() {
    // True when any filter in the chain is a SpecialFilter.
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof SpecialFilter) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean isBeautifyEnabled() {
    // With no chain beautify is allowed; a MagicEmojiHolder or SpecialFilter in the chain disables
    // it.
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof MagicEmojiHolder || filter instanceof SpecialFilter) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean isMakeupEnabled() {
    // A missing or empty chain reports false before asking whether face processing is needed.
    if (filterGroup != null && filterGroup.getFilters().size() > 0) {
      return filterGroup.isFaceProcessingNeeded();
    }
    return false;
  }

  @Override
  public boolean isFilterEnabled() {
    if (filterGroup != null) {
      if (filterGroup.config != null && filterGroup.config.mErasure) {
        return false;
      }
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof MagicEmojiHolder) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean isMorphEnabled() {
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof SpecialFilter) {
          return false;
        }
      }
      return !filterGroup.isFaceProcessingNeeded();
    }
    return true;
  }

  /**
   * Returns the first ConfigurableFilter; initFilter caches whether one exists in hasFaceHandler.
   */
  ConfigurableFilter getFaceHandler() {
    if (filterGroup != null) {
      for (GPUImageFilter filter : filterGroup.getFilters()) {
        if (filter instanceof ConfigurableFilter) {
          return (ConfigurableFilter) filter;
        }
      }
    }
    return null;
  }

  private void syncExternalFilter() {
    if (preProcessor == null) {
      return;
    }
    // The external filter stays on exactly while a chain is installed.
    preProcessor.setExternalFilterEnabled(filterGroup != null);
  }

  @Override
  public boolean isRunning() {
    return filterGroup != null || beautifyState.skinFilter.soften > 0
        || beautifyState.skinFilter.bright > 0;
  }

  @Override
  public GPUImageFilter getGpuImageFilter() {
    return filterGroup;
  }

  @Override
  public String getStickerPath() {
    String audio = null;
    AudioSourceInfo sourceInfo = ComponentRegistry.getComponent(filterGroup, AudioSourceInfo.class);
    if (sourceInfo != null) {
      sourceInfo.getAudioInfo();
      audio = sourceInfo.getAudioInfo().srcPath;
    }
    return audio;
  }

  @Override
  public void setBeautifyStrategy(BeautifyStrategy beautifyStrategy) {
    new StringBuilder("switchBeautifyStrategy() called with: beautifyStrategy = [")
        .append(beautifyStrategy).append("]");
  }

  @Override
  public void clearStickers() {
    if (filterGroup != null) {
      filterGroup.pauseManually();
    }
  }

  @Override
  public void destroy() {
    // Only resumes the chain manually; the chain is not destroyed.
    if (filterGroup != null) {
      filterGroup.resumeManually();
    }
  }

  @Override
  public void setMakeupPath(String path) {
    postToPreProcessor(new DeformModeTask(this, path));
  }

  @Override
  public void setBeautyParams(SparseArray<Float> params) {
    postToPreProcessor(new DeformValueTask(this, params));
  }

  @Override
  public void setEffectEnabled(boolean enable, String faceDetectMode) {
    if (!released && isSdkSupported()) {
      new StringBuilder("enableFaceDetect() called with: enable = [").append(enable)
          .append("], faceDetectMode = [").append(faceDetectMode).append("]");
      camera.getFaceDetector().setEnabled(enable);
      FaceDetectMode mode = FaceDetectMode.kTrackingFast;
      if ("robust".equals(faceDetectMode)) {
        mode = FaceDetectMode.kTrackingRobust;
      }
      FaceDetectConfig detectConfig = camera.getFaceDetector().getFaceDetectConfig()
          .toBuilder().setMode(mode).build();
      camera.getFaceDetector().setFaceDetectConfig(detectConfig);
    }
  }

  @Override
  public void setMagicCallback(MagicCallback listener) {
    if (listener == null) {
      return;
    }
    if (listeners.contains(listener)) {
      new StringBuilder("addListener: already in ").append(listener);
    } else {
      listeners.add(listener);
      new StringBuilder("addListener: now has listener=").append(listeners.size());
    }
  }

  @Override
  public MagicCallback swapMagicCallback(MagicCallback callback) {
    if (callback == null) {
      return null;
    }
    MagicCallback removed = null;
    int index = listeners.indexOf(callback);
    if (index == -1) {
      new StringBuilder("removeListener: did not find this listener ").append(callback);
    } else {
      removed = listeners.remove(index);
      new StringBuilder("removeListener: now has listener=").append(listeners.size());
    }
    return removed;
  }

  @Override
  public boolean isPrepared() {
    return !pendingMagicFace;
  }

  @Override
  public void setTextureIds(int[] filterIds) {
    this.filterIds = filterIds;
    FilterChainFactory.lookupIds = filterIds;
  }

  @Override
  public void setSmoothness(float intensity) {
    new StringBuilder("setLookupIntensity() called with: intensity = [").append(intensity).append("]");
    postToPreProcessor(new IntensityTask(this, intensity));
  }

  @Override
  public void addStickerEffect(String magicFace, int lookupImageId,
      int lookupMaskId, int textureId, float intensity, String lookupParams) {
    postToPreProcessor(new LookupSwitchTask(this, magicFace, lookupImageId,
        lookupMaskId, textureId, intensity, lookupParams));
  }

  /**
   * False while tracking or before ids are set; -1 allows and -2 forbids. Any other id is allowed
   * only if absent from filterIds, e.g. with {3, 5} id 4 gives true and 5 gives false.
   */
  boolean isFilterAllowed(int lookupImageId, boolean tracking) {
    if (tracking || filterIds == null) {
      return false;
    }
    if (lookupImageId == -1) {
      return true;
    } else if (lookupImageId == -2) {
      return false;
    } else {
      for (int i : filterIds) {
        if (i == lookupImageId) {
          return false;
        }
      }
      return true;
    }
  }

  @Override
  public RenderState.LookupState getCurrentFilter() {
    // Null until a color filter path has been set.
    return beautifyState.colorFilter.filterPath == null ? null : beautifyState.colorFilter;
  }

  @Override
  public void resetFilters() {
    postToPreProcessor(new ClearFilterTask(this));
  }

  @Override
  public AnimationFilter.AnimationInfo getAnimationFilter() {
    // Follows the color filter's index to its wrapper and returns animation info only when the
    // wrapped filter is an AnimationFilter.
    if (filterGroup == null) {
      return null;
    }
    FilterWrapper wrapper = filterGroup.getWrapper(beautifyState.colorFilter.index);
    if (wrapper == null) {
      return null;
    }
    GPUImageFilter filter = wrapper.getFilter();
    if (filter == null) {
      return null;
    }
    if (filter instanceof AnimationFilter) {
      return ((AnimationFilter) filter).getAnimationInfo();
    }
    return null;
  }

  @Override
  public void setFilterIntensity(float intensity) {
    postToPreProcessor(new FilterIntensityTask(this, intensity));
  }

  /**
   * Errors are delivered on the main thread.
   */
  void reportError(String message, Throwable throwable) {
    mainHandler.post(new ErrorNotifyTask(this, message, throwable));
  }

  @Override
  public void setMagicListener(MagicListener listener) {
    postToPreProcessor(new SetGroupTask(this, listener));
  }

  @Override
  public void applyBitmap(Bitmap bitmap, EmojiImageCallback callback) {
    postToPreProcessor(new BitmapCallbackTask(this, bitmap, callback));
  }

  @Override
  public void processFrameWithTimestamp(byte[] data, int format, int width, int height,
      int degree, long timestamp) {
    if (filterGroup == null) {
      return;
    }
    postToPreProcessor(
        new DrawFrameTask(this, data, format, width, height, degree, timestamp));
  }

  @Override
  public void setMirror(boolean hasMirror) {
    postToPreProcessor(new ExternalMusicTask(this, hasMirror));
  }

  /**
   * Reports only when more than 20 entries were collected, but clears the list in every non-empty
   * case, so short runs are discarded. Each cost is averaged, e.g. 40 frames totalling 800 ms
   * filter cost give 20.
   */
  void reportFrameStats() {
    if (frameInfos == null || frameInfos.isEmpty()) {
      return;
    }
    if (frameInfos.size() > 20) {
      FrameProcessInfo ave = frameInfos == null || frameInfos.isEmpty() ? null
          : new FrameProcessInfo();
      if (ave != null) {
        for (FrameProcessInfo info : frameInfos) {
          ave.sdkCost += info.sdkCost;
          ave.cropCost += info.cropCost;
          ave.magicYuvCost += info.magicYuvCost;
          ave.beautyYuvCost += info.beautyYuvCost;
          ave.filterCost += info.filterCost;
        }
        int count = frameInfos.size();
        ave.sdkCost /= count;
        ave.cropCost /= count;
        ave.magicYuvCost /= count;
        ave.beautyYuvCost /= count;
        ave.filterCost /= count;
      }
      if (ave != null) {
        ave.isRecording = recording;
        ave.frontCamera = frontCamera;
        ave.width = previewWidth;
        ave.height = previewHeight;
        ave.originalWidth = originalWidth;
        ave.originalHeight = originalHeight;
        ave.magicFace = parseMagicFaceName(currentMagicFace);
        ave.lookupFilter = lookupFilterName;
        ave.frameCount = frameInfos.size();
        ave.hardwareEncode = hardwareEncode;
        // Window length is taken before the fps fields are reset below.
        ave.fpsDuration = (int) (System.currentTimeMillis() - fpsStartTime);
        float fps = 0;
        if (fpsFrameCount > 0 && fpsStartTime > 0) {
          long now = System.currentTimeMillis();
          // Integer arithmetic truncates, e.g. 95 frames over 3200 ms give 95000/3200 = 29; the
          // window then restarts.
          fps = fpsFrameCount * 1000 / (now - fpsStartTime);
          fpsStartTime = 0;
          fpsFrameCount = 0;
        }
        ave.fps = fps;
        String data = new Gson().toJson(ave);
        mainHandler.post(new NotifyStringTask(this, data));
      }
    }
    frameInfos.clear();
  }

  /**
   * Holds the packed copy in data; stride and the offsets locate the crop in the source frame
   * buffer, which the skin smoother uses in place.
   */
  private static final class YuvFrame {
    byte[] data;
    int width;
    int height;
    int rotation;
    long timestamp;
    // yuv crop stuff
    int stride;
    int yOffset;
    int uvOffset;
  }

  /**
   * Runs on the camera's render thread; onDraw is the per-frame driver for everything above.
   */
  public final class MagicPreProcessor extends GlPreProcessor {

    public MagicPreProcessor() {
    }

    @Override
    public void onRenderThreadDestroy() {
      // Release removes the chain and sensors; the ear detector is dropped as well.
      release();
      if (faceSticker != null) {
        faceSticker.release();
        faceSticker = null;
      }
    }

    @Override
    public void onDraw(VideoFrame frame, int outputTexture) {
      // A new fps window opens on the first frame after a reset.
      if (fpsStartTime == 0L) {
        fpsStartTime = System.currentTimeMillis();
      }
      fpsFrameCount++;

      FrameProcessInfo timer = new FrameProcessInfo();
      // Treats the frame timestamp as milliseconds on the System.nanoTime clock, using the
      // original frame's timestamp when there is one.
      long start = frame.originalFrame == null
          ? frame.timestamp : frame.originalFrame.timestamp;
      timer.sdkCost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - start;

      setPreviewSize(frame.width, frame.height);
      boolean front = frame.attributes.getFromFrontCamera();
      if (frontCamera != front) {
        new StringBuilder("updateCameraFacing() called with: front = [").append(front).append("]");
        frontCamera = front;
        if (filterGroup != null) {
          filterGroup.setCameraFacing(frontCamera);
        }
        if (faceSticker != null) {
          faceSticker.setMirrored(frontCamera);
        }
        // A camera switch flushes stats so a report covers only one facing.
        reportFrameStats();
      }
      int orientation = frame.originalFrame.attributes.getTransform().getRotation();
      if (cameraOrientation != orientation) {
        new StringBuilder("updateCameraOrientation() called with: oritetion = [").append(orientation)
            .append("]");
        cameraOrientation = orientation;
        if (filterGroup != null) {
          filterGroup.setCameraRotation(cameraOrientation);
        }
        if (faceSticker != null) {
          faceSticker.rotation = cameraOrientation;
        }
      }

      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputTexture);
      GLES20.glViewport(0, 0, frame.width,
          frame.height);
      // Defaults to 4 faces when the chain has no config.
      int maxFaceCount = filterGroup.config == null ? 4 : filterGroup.config.mMaxFaceCount;
      faces = MagicFaceFilterUtil
          .transformFaces(frame.attributes.getFacesList(), frontCamera,
              frame.width,
              frame.height, maxFaceCount);
      int currentFaceCount = faces == null ? 0 : faces.length;
      // Listeners hear only changes; the first frame after initFilter always notifies since
      // lastFaceCount is -1.
      if (lastFaceCount != currentFaceCount) {
        mainHandler.post(new NotifyListenersTask(MagicFaceController.this, currentFaceCount));
      }
      lastFaceCount = currentFaceCount;
      filterGroup.setFaces(faces);
      // turn beauty off only after no face has been seen for more than a second
      boolean noFaceDelayed = false;
      // Example: faces vanish at t; frames until t+1000 ms keep beauty, later frames set
      // noFaceDelayed, and any frame with a face resets noFaceSince to 0.
      if (noFaceDelayEnabled) {
        if (lastFaceCount > 0) {
          noFaceSince = 0;
        } else {
          if (noFaceSince == 0 && lastFaceCount == 0) {
            noFaceSince = System.currentTimeMillis();
          } else if (System.currentTimeMillis() - noFaceSince > 1000L) {
            noFaceDelayed = true;
          }
        }
      }

      boolean apiBeautyEnabled = skinSmoother != null && !noFaceDelayed;
      if (apiBeautyEnabled) {
        updateVPBeauty(filterGroup, beautifyState.skinFilter.soften,
            beautifyState.skinFilter.bright);
      } else {
        updateVPBeauty(filterGroup, 0, 0);
      }
      YuvFrame yuvFrame = null;
      // The YUV copy is made only when the face handler, the smoother or the ear detector needs
      // it.
      boolean needExtractYuv = hasFaceHandler || apiBeautyEnabled || faceStickerEnabled;
      if (needExtractYuv) {
        long start2 = SystemClock.elapsedRealtime();
        yuvFrame = extractYuvFrame(frame.originalFrame);
        timer.cropCost = SystemClock.elapsedRealtime() - start2;
      }
      if (hasFaceHandler && yuvFrame != null) {
        long start2 = SystemClock.elapsedRealtime();
        filterGroup.onPreviewFrame(yuvFrame.data, 17,
            yuvFrame.width, yuvFrame.height, yuvFrame.timestamp);
        timer.magicYuvCost = SystemClock.elapsedRealtime() - start2;
      }
      if (apiBeautyEnabled) {
        long start2 = SystemClock.elapsedRealtime();
        VideoFrame external = frame.originalFrame;
        if (yuvFrame == null || external == null || external.data == null) {
          new StringBuilder("updateBeautyFilter: some arg is null ").append(yuvFrame).append(" ")
              .append(external);
        } else {
          // has picture data
          if (skinSmoother != null) {
            // Back-camera frames are flipped horizontally.
            boolean flipHorizontal = !frontCamera;
            FCSkinSmootherCPUFilter.Rotation targetRotation =
                FCSkinSmootherCPUFilter.Rotation.ROTATION_NORMAL;
            // Rotations other than 0, 90, 180 and 270 keep ROTATION_NORMAL.
            switch (yuvFrame.rotation) {
              case 0:
                targetRotation = FCSkinSmootherCPUFilter.Rotation.ROTATION_NORMAL;
                break;
              case 90:
                targetRotation = FCSkinSmootherCPUFilter.Rotation.ROTATION_90;
                break;
              case 180:
                targetRotation = FCSkinSmootherCPUFilter.Rotation.ROTATION_180;
                break;
              case 270:
                targetRotation = FCSkinSmootherCPUFilter.Rotation.ROTATION_270;
                break;
            }
            // Smooths the original frame's buffer in place, using the source stride and offsets so
            // only the crop region is processed; luma and chroma come from the same buffer.
            skinSmoother.processBytesNV21(
                external.data.byteBuffer,
                yuvFrame.yOffset,
                yuvFrame.stride,
                external.data.byteBuffer,
                yuvFrame.uvOffset,
                yuvFrame.stride,
                yuvFrame.width, yuvFrame.height,
                targetRotation,
                false, flipHorizontal);
          }
        }
        timer.beautyYuvCost = SystemClock.elapsedRealtime() - start2;
      }
      sensorHelper.updateSensorData(filterGroup);
      if (faceSticker != null && yuvFrame != null) {
        ByteBuffer yuv = frame.originalFrame.data.byteBuffer;
        // This is the same shared array that yuvFrame.data refers to; it is refilled from the
        // start of the original frame buffer, which must hold at least that many bytes.
        byte[] data = obtainYuvBuffer(yuvFrame.width, yuvFrame.height);
        yuv.position(0);
        yuv.get(data);

        if (faceStickerEnabled && faces != null && faces.length > 0) {
          // map the two ear points to original frame coordinates
          int screenWidth = frame.originalFrame.width;
          int screenHeight = frame.originalFrame.height;
          for (int i = 0; i < faces.length; i++) {
            FaceData2 face = faces[i];
            if (face.pointsM != null) {
              // Each ear point is scaled with axes swapped, x over the copy's height and y over
              // its width; e.g. x 120 with height 480 and screen width 720 becomes 180.
              face.pointsM[0].x = face.pointsM[0].x
                  / yuvFrame.height * screenWidth;
              face.pointsM[0].y = face.pointsM[0].y
                  / yuvFrame.width * screenHeight;
              face.pointsM[1].x = face.pointsM[1].x
                  / yuvFrame.height * screenWidth;
              face.pointsM[1].y = face.pointsM[1].y
                  / yuvFrame.width * screenHeight;
            }

          }
        }
        faceSticker.detectEars(faces, data, yuvFrame.width, yuvFrame.height);
      }
      long start3 = SystemClock.elapsedRealtime();
      // Draws the chain into the framebuffer bound above using the full-screen quad.
      filterGroup.onDraw(frame.textureId, vertexBuffer, textureBuffer);
      timer.filterCost = SystemClock.elapsedRealtime() - start3;
      // Deform values are applied after the draw, so they take effect from the next frame.
      if (needsDeformUpdate) {
        applyFaceDeform();
        needsDeformUpdate = false;
      }
      if (frame.originalFrame != null) {
        originalWidth = frame.originalFrame.width;
        originalHeight = frame.originalFrame.height;
      }
      // below is report code
      if (frameInfos.size() < 80) {
        frameInfos.add(timer);
      } else {
        frameInfos.remove(0);
        frameInfos.add(timer);
      }
    }
  }


  /** Run when the chosen face asks the user for a picture (the camera opens the media selector). */
  Runnable selectImageListener;

  /** The chain itself or its first filter of that type; null without a face. */
  private <T> T findFilter(Class<T> type) {
    // Reads the volatile chain once so the check and the search see the same chain.
    MagicEmojiFilter2 group = filterGroup;
    if (group == null) {
      return null;
    }
    if (type.isInstance(group)) {
      return type.cast(group);
    }
    for (GPUImageFilter filter : group.getFilters()) {
      if (type.isInstance(filter)) {
        return type.cast(filter);
      }
    }
    return null;
  }

  @Override
  public TouchFilter getTouchFilter() {
    return findFilter(TouchFilter.class);
  }

  @Override
  public FaceFilter getFaceFilter() {
    return findFilter(FaceFilter.class);
  }

  @Override
  public FilterRecordCallback getRecordCallback() {
    return findFilter(FilterRecordCallback.class);
  }

  /** Tracking starts over with new track data: the face count is reported afresh. */
  @Override
  public void initFaceTrack() {
    // The next frame notifies listeners and the no-face timer starts fresh.
    lastFaceCount = -1;
    noFaceSince = 0;
  }

  @Override
  public void setOnSelectImageListener(Runnable listener) {
    selectImageListener = listener;
  }

  /** A face that listens to the sound records at normal speed only. */
  @Override
  public boolean isSpeedChangeAllowed() {
    // Reads the chain once; no chain or no audio stream allows speed changes.
    MagicEmojiFilter2 group = filterGroup;
    return group == null || group.getAudioStream() == null;
  }

  /** The microphone is recorded unless the face brings its own audio track. */
  @Override
  public boolean isSupportAudioRecord() {
    // Exactly one of this and isSupportMagicAudioRecord is true at a time.
    return getStickerPath() == null;
  }

  @Override
  public boolean isSupportMagicAudioRecord() {
    return getStickerPath() != null;
  }

  @Override
  public void onCaptureStarted() {
    postToPreProcessor(new FlagOnTask(this));
  }

  @Override
  public void onCaptureStopped() {
    postToPreProcessor(new FlagOffTask(this));
  }

  /** Frame counting for the fps report starts again from index. */
  @Override
  public void setFrameIndex(int index) {
    // Only the frame counter changes; the fps window's start time is kept.
    fpsFrameCount = index;
  }
}
