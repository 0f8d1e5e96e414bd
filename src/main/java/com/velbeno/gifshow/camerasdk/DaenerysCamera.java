/*
 * Wraps a Daenerys camera engine behind CameraSdkController and keeps camera state in plain fields
 * that the getters read. Engine changes arrive through CameraStateCallback, which posts
 * CameraOpenedTask, StateUpdateTask, ResetCameraTask or OpenFailedTask to mainHandler, so the
 * cached fields and the listener list are updated on the main looper in posting order. Many
 * methods check disposed first and then do nothing or return a neutral value; release sets it once
 * and nothing clears it. A failed open is retried through retryRunnable every 200 ms up to 20
 * times. The static isCameraUsing flag holds a retry back until the previous camera has closed.
 */
package com.velbeno.gifshow.camerasdk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.PreviewStats;
import com.kwai.camerasdk.models.SubLayoutIndex;
import com.kwai.camerasdk.models.VideoSourceLayout;
import com.kwai.camerasdk.models.VideoSourceSubLayout;
import com.kwai.camerasdk.preprocess.AudioProcessor;
import com.kwai.camerasdk.stats.StatsListener;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CapturePreviewListener;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController.FlashMode;
import com.velbeno.gifshow.camerasdk.magicface.FilterDispatchTask;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.gifshow.camerasdk.recorder.Recorder;
import com.velbeno.gifshow.camerasdk.videosourcelayout.PipVideoSourceLayoutBuilder;
import com.velbeno.gifshow.camerasdk.videosourcelayout.StackedVideoSourceLayoutBuilder;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutBuilder;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory;
import com.velbeno.gifshow.magicemoji.filter.feature.MagicEmojiHolder;
import com.velbeno.plugin.magicemoji.util.FrameSource;
import com.velbeno.utility.Log;

import java.util.LinkedList;
import java.util.List;

final class DaenerysCamera implements CameraSdkController {
    final Daenerys daenerys;
    final Recorder recorder;
    /**
     * Starts true and only CameraOpenedTask updates it, so after switchCamera it keeps the old
     * side until the new camera reaches preview.
     */
    boolean frontCamera = true;
    /**
     * Written on the main looper by CameraOpenedTask, StateUpdateTask, switchCamera and release;
     * isCameraOpened derives its answer from it.
     */
    CameraController.CameraState cameraState = CameraController.CameraState.IdleState;
    /**
     * CameraOpenedTask sets this to hardware or ffmpeg from the engine config, and getCameraId
     * returns it.
     */
    String encoderName = "ffmpeg";
    FlashMode[] flashModes;
    FlashMode flashMode;
    /**
     * Integer.MAX_VALUE until the first open, so before then setZoomLevel only clamps negative
     * indexes.
     */
    int maxZoomSteps = Integer.MAX_VALUE;
    float maxZoom = 1.0F;
    float zoom = 1.0F;
    /**
     * The last index given to setZoomLevel after clamping, reset to 0 on each open. The float zoom
     * field is updated separately, by ZoomUpdateTask.
     */
    int zoomIndex = 0;
    /**
     * Once release sets this it is never cleared, so the instance cannot be reused.
     */
    boolean disposed;
    boolean zoomSupported;
    private VideoSourceLayout videoSourceLayout;
    private AudioProcessor audioProcessor;
    MagicFaceController magicFace;
    /**
     * These defaults match the fallback CameraStateCallback uses when the camera reports 0 for
     * either value.
     */
    float focalLength = 4.0F;
    float horizontalViewAngle = 60.0F;
    /**
     * a() returns focalLength and b() returns horizontalViewAngle at call time, so values
     * refreshed on a later open are seen without installing this object again.
     */
    final jp.co.cyberagent.android.gpuimage.a.b cameraParamsCallback = new jp.co.cyberagent.android.gpuimage.a.b() {
        @Override
        public final float a() {
            return DaenerysCamera.this.focalLength;
        }

        @Override
        public final float b() {
            return DaenerysCamera.this.horizontalViewAngle;
        }
    };
    /**
     * Counts retryRunnable runs since the last successful open. CameraOpenedTask resets it to 0,
     * and onOpenCameraFailed stops scheduling retries once it reaches 20.
     */
    int retryCount;
    /**
     * Static, so all instances share it. It is true from CameraOpenedTask until ResetCameraTask
     * runs after a closing-to-idle change.
     */
    static volatile boolean isCameraUsing;
    // Retries resuming the preview up to 20 times, waiting while the camera is still in use.
    final Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            if(!DaenerysCamera.this.disposed) {
                if(DaenerysCamera.this.retryCount < 20) {
                    // The count rises on every run, including runs that only reschedule. So 20
                    // waits of 200 ms, about 4 s, on a camera still in use end the retries without
                    // any error reaching listeners from here.
                    ++DaenerysCamera.this.retryCount;
                    Log.i("CameraSDK", "retryIfCameraOpenFailed:" + DaenerysCamera.this.retryCount + ",sIsCameraUsing:" + DaenerysCamera.isCameraUsing);
                    if(!DaenerysCamera.isCameraUsing) {
                        // Once the old camera has closed, preview is resumed. A new failure calls
                        // onOpenCameraFailed again, which schedules the next run.
                        DaenerysCamera.this.startPreview();
                    } else {
                        DaenerysCamera.this.mainHandler.postDelayed(DaenerysCamera.this.retryRunnable, 200L);
                    }
                }

            }
        }
    };
    /**
     * Bound to the main looper. Every task that CameraStateCallback and ZoomListener build runs
     * through it, one at a time in posting order.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds each callback at most once: setCameraCallback rejects duplicates and release empties
     * the list.
     */
    final List<CameraCallback> listeners = new LinkedList<>();

    DaenerysCamera(Daenerys daenerys) {
        this.daenerys = daenerys;
        this.disposed = false;
        this.recorder = new Recorder(this.daenerys);
        // Runs last, once daenerys and recorder are set.
        CameraSdkTool.initFaceModel(this);
    }

    @Override
    public final void pause() {
        Log.i("CameraSDK", "onPause() called");
        // stopPreview also drops a pending retryRunnable, so a queued retry cannot restart the camera
        // after this call.
        this.stopPreview();
        this.daenerys.getStatsHolder().pause();
        if(this.magicFace != null) {
            MagicFaceController magicFace = this.magicFace;
            if(!magicFace.released && MagicFaceController.isSdkSupported()) {
                if(magicFace.filterGroup != null) {
                    try {
                        // A failure while pausing the filter group is only printed, so the
                        // dispatch task below is still posted.
                        magicFace.filterGroup.pause();
                    } catch (Throwable t) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
                    }
                }
                // Skipped when the face controller is already released or the SDK is not
                // supported.
                magicFace.postToPreProcessor(new FilterDispatchTask(magicFace));
            }
        }

    }

    @Override
    public final void resume() {
        Log.i("CameraSDK", "onResume() called");
        this.startPreview();
        this.daenerys.getStatsHolder().resume();
        if(this.magicFace != null) {
            this.magicFace.clearFilters();
        }

    }

    @Override
    public final void release() {
        Log.i("CameraSDK", "onDestroy() called");
        // The state drops to idle before the disposed check, so even a repeated call leaves
        // isCameraOpened false.
        this.cameraState = CameraController.CameraState.IdleState;
        if(this.disposed) {
            Log.d("CameraSDK", "dispose: call multi-time !!");
        } else {
            // The audio processor is detached from the engine and released before the engine
            // itself is disposed below.
            if(this.audioProcessor != null) {
                this.daenerys.removeExternalAudioProcessor(this.audioProcessor);
                this.audioProcessor.release();
                this.audioProcessor = null;
            }

            this.recorder.removeListener(this.magicFace);
            MagicFaceController magicFace = this.magicFace;
            // The released flag guards this teardown, so the preprocessor and frame source are
            // released at most once.
            if(!magicFace.released) {
                magicFace.released = true;
                if(magicFace.preProcessor != null) {
                    magicFace.preProcessor.release();
                    magicFace.preProcessor = null;
                }
                // A null token matches everything, so every pending message and callback on the
                // face controller's handler is dropped.
                magicFace.mainHandler.removeCallbacksAndMessages(null);
                magicFace.listeners.clear();
                MagicEmojiHolder holder = (MagicEmojiHolder) magicFace.getFilterGroup();
                if(holder != null) {
                    FrameSource frameSource = holder.getFrameSource();
                    if(frameSource != null) {
                        frameSource.release();
                        holder.setFrameSource(null);
                    }
                }
            }
            // The recorder is marked released and its queued messages are dropped before the
            // engine it wraps is disposed.
            this.recorder.released = true;
            this.recorder.listeners.clear();
            this.recorder.mainHandler.removeCallbacksAndMessages(null);
            // disposed is set before daenerys.dispose, so tasks that run later, such as
            // CameraOpenedTask or retryRunnable, see it and return.
            this.disposed = true;
            this.daenerys.dispose();
            Log.i("CameraSDK", "cleanListener() called");
            // Listeners are cleared last, so tasks that run after this reach an empty list.
            this.listeners.clear();
        }
    }

    @Override
    public final MagicController getMagicController() {
        return this.magicFace;
    }

    @Override
    public final void setStatsListener(StatsListener statsListener) {
        if(!this.disposed) {
            this.daenerys.getStatsHolder().setListener(statsListener);
        }
    }

    @Override
    public final boolean focus(Rect rect, int width, int height) {
        // Returns false without touching the engine once released.
        boolean valid = !this.disposed;
        if(valid) {
            Rect[] rects = new Rect[]{rect};
            // One region with weight 1000. Tap mode is switched on before the regions are set, and
            // CameraStateCallback switches back to auto mode on the next open.
            int[] weights = new int[]{1000};
            this.daenerys.getCameraController().setAFAETapMode();
            this.daenerys.getCameraController().setAFAEMeteringRegions(rects, weights, width, height, DisplayLayout.FIX_WIDTH_HEIGHT);
        }

        return valid;
    }

    @Override
    public final PreviewStats getPreviewStats() {
        return this.daenerys.getStatsHolder().collectPreviewStats();
    }

    // True when the active camera offers torch mode.
    @Override
    public final boolean isFlashSupported() {
        // Before the camera is previewing, recording or capturing, this returns false even if
        // flash modes are cached.
        if(this.isCameraOpened()) {
            FlashMode[] modes = this.getSupportedFlashModes();
            for(FlashMode mode : modes) {
                if(mode == FlashMode.FLASH_MODE_TORCH) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void setFlashOn(boolean enable) {
        if(this.isFlashSupported()) {
            Log.i("CameraSDK", "setFlashEnable() called with: open = [" + enable + "]");
            // true maps to torch and false to off. When torch is not offered, the request is only
            // logged.
            this.setFlashMode(enable?FlashMode.FLASH_MODE_TORCH:FlashMode.FLASH_MODE_OFF);
        } else {
            Log.i("CameraSDK", "setFlashEnable: open=" + enable + " failed");
        }
    }

    @Override
    public final boolean isFlashOn() {
        // Reads the cached mode, not the engine. It is false once disposed or while no mode is
        // known, and true only for torch.
        return (this.disposed?FlashMode.FLASH_MODE_OFF:(this.flashMode) == null?FlashMode.FLASH_MODE_OFF:this.flashMode) == FlashMode.FLASH_MODE_TORCH;
    }

    @Override
    public final String getCameraId() {
        // Returns the encoder label, hardware or ffmpeg, that CameraOpenedTask stores; before the
        // first open it is ffmpeg.
        return this.encoderName;
    }

    @Override
    public final boolean isUseHardwareEncode() {
        // Returns false once disposed. Otherwise the engine config is read on every call, whereas
        // encoderName changes only on open.
        if(this.disposed) {
            Log.e("CameraSDK", "isHardwareEncode: daenerys has disposed");
            return false;
        } else {
            // Reads the live config.
            return this.daenerys.getCameraController().getConfig().getUseHardwareEncoder();
        }
    }

    @Override
    public final void startPreview() {
        if(!this.disposed) {
            // Both resume and retryRunnable come here; it does nothing once released.
            this.daenerys.getCameraController().resumePreview();
        }

    }

    @Override
    public final void stopPreview() {
        if(!this.disposed) {
            this.daenerys.getCameraController().stopPreview();
            // Removes only a pending retryRunnable. State tasks already posted to mainHandler
            // still run.
            this.mainHandler.removeCallbacks(this.retryRunnable);
        }

    }

    @Override
    public final void addAudioProcessor(AudioProcessor processor) {
        Log.i("CameraSDK", "setAudioProcessor() called with: processor = [" + processor + "]");
        if(!this.disposed) {
            // The previous processor is detached and released here, and release does the same for
            // the new one, so this class ends its life. Passing null just removes the current one.
            if(this.audioProcessor != null) {
                this.daenerys.removeExternalAudioProcessor(this.audioProcessor);
                this.audioProcessor.release();
                this.audioProcessor = null;
                Log.i("CameraSDK", "setAudioProcessor: remove audio processor");
            }

            if(processor != null) {
                this.daenerys.addExternalAudioProcessor(processor);
            }

            this.audioProcessor = processor;
        }
    }

    @Override
    public final void startAudioRecording() {
        if(!this.disposed) {
            Log.i("CameraSDK", "startAudioRecording() called");
            this.daenerys.getAudioController().startCapture();
        }
    }

    @Override
    public final void enableMusicMode(boolean enable) {
        // Only toggles audio capture through startAudioRecording or stopAudioRecording; both do
        // nothing after release.
        if (enable) {
            startAudioRecording();
        } else {
            stopAudioRecording();
        }
    }

    @Override
    public final void stopAudioRecording() {
        if(!this.disposed) {
            Log.i("CameraSDK", "stopAudioRecording() called");
            this.daenerys.getAudioController().stopCapture();
        }
    }

    @Override
    public final boolean capturePreview(CapturePreviewListener previewListener, int width, int height, DisplayLayout displayLayout) {
        // Requests the next frame, kCaptureNextFrame, at width by height with the given layout;
        // returns false once released.
        return this.disposed?false:this.daenerys.getMediaRecorder().capturePreview(previewListener, width, height, displayLayout, CaptureImageMode.kCaptureNextFrame);
    }

    @Override
    public final int getDisplayRotation() {
        // The controller's camera orientation, or 0 once released.
        return this.disposed?0:this.daenerys.getCameraController().getCameraOrientation();
    }

    @Override
    public final void switchCamera(boolean enabled) {
        Log.i("CameraSDK", "switchCamera() called with: useFrontCamera = [" + enabled + "]");
        if(!this.disposed) {
            // Does nothing on devices without multiple cameras, or when the requested side equals
            // frontCamera, which only updates on the next open.
            if(CameraSdkTool.hasMultipleCameras() && enabled != this.frontCamera) {
                // The cached state is cleared before the engine switch, so isCameraOpened and the
                // flash queries report no camera until CameraOpenedTask refills them. Listeners
                // get onPreviewStarted before the switch starts.
                this.cameraState = CameraController.CameraState.IdleState;
                this.flashModes = new FlashMode[0];
                this.flashMode = FlashMode.FLASH_MODE_OFF;
                this.notifyCameraSwitch();
                this.daenerys.getCameraController().switchCamera(enabled);
            }

        }
    }

    @Override
    public final Size getPreviewSize() {
        // Returns null once released.
        return this.disposed?null:this.daenerys.getCameraController().getPreviewSize();
    }

    @Override
    public final boolean isFrontCamera() {
        // Not guarded by disposed; it keeps the last value set on open.
        return this.frontCamera;
    }

    @Override
    public final FlashMode[] getSupportedFlashModes() {
        // Never returns null: an empty array once released or before the first open, otherwise the
        // array cached by CameraOpenedTask.
        return this.disposed?new FlashMode[0]:(this.flashModes == null?new FlashMode[0]:this.flashModes);
    }

    @Override
    public final void setFlashMode(FlashMode flashMode) {
        if(!this.disposed) {
            Log.i("CameraSDK", "setFlashMode() called with: flashMode = [" + flashMode + "]");
            // The cache is written before the engine call and is what isFlashOn reads; any mode is
            // passed through as given.
            this.flashMode = flashMode;
            this.daenerys.getCameraController().setFlashMode(flashMode);
        }
    }

    @Override
    public final int getMaxZoom() {
        // Returns the step count, not the float maxZoom: Integer.MAX_VALUE before the first open
        // and 0 once released.
        return this.disposed?0:this.maxZoomSteps;
    }

    @Override
    public final int getCurrentZoom() {
        return this.disposed?0:this.zoomIndex;
    }

    @Override
    public final void setZoomLevel(int index) {
        if(!this.disposed) {
            Log.i("CameraSDK", "setZoom() called with: index = [" + index + "]");
            // Clamps to 0..maxZoomSteps. With 10 steps, 15 becomes 10 and -3 becomes 0, and
            // getCurrentZoom then returns the clamped value.
            if(index < 0) {
                index = 0;
            } else if(index > this.maxZoomSteps) {
                index = this.maxZoomSteps;
            }

            this.zoomIndex = index;
            this.daenerys.getCameraController().setZoom(index);
        }
    }

    @Override
    public final boolean isCameraOpened() {
        // Idle, opening and closing all count as not opened. The state comes from tasks on
        // mainHandler, so it trails the engine by the tasks still queued.
        return this.cameraState == CameraController.CameraState.PreviewState || this.cameraState == CameraController.CameraState.RecordingState || this.cameraState == CameraController.CameraState.CapturingState;
    }

    @Override
    public final RecordingSession getRecordingSession() {
        return this.recorder;
    }

    @Override
    public final CameraApiVersion getCameraApiVersion() {
        // Returns null once released.
        return this.disposed?null:this.daenerys.getCameraController().getConfig().getCameraApiVersion();
    }

    @Override
    public final void setCameraCallback(CameraCallback callback) {
        if(callback == null) {
            Log.e("CameraSDK", "addListener: wrong arg null");
        } else {
            // contains uses equals to find duplicates. A duplicate or a null is logged and
            // dropped.
            if(this.listeners.contains(callback)) {
                Log.e("CameraSDK", "addListener: already in " + callback);
            } else {
                this.listeners.add(callback);
                Log.i("CameraSDK", "addListener: now has listener=" + this.listeners.size());
            }

        }
    }

    @Override
    public final CameraCallback swapCameraCallback(CameraCallback callback) {
        // Removes the given callback rather than adding one. It returns the removed instance, or
        // null for a null argument, an empty list or a callback not found.
        CameraCallback old = null;
        if(callback == null) {
            Log.e("CameraSDK", "removeListener: wrong arg null");
        } else if(!this.listeners.isEmpty()) {
            int index = this.listeners.indexOf(callback);
            if(index == -1) {
                Log.e("CameraSDK", "removeListener: did not find this listener " + callback);
            } else {
                old = this.listeners.remove(index);
                Log.i("CameraSDK", "removeListener: now has listener=" + this.listeners.size());
            }
        }

        return old;
    }

    /**
     * Every listener gets onPreviewStarted, in registration order.
     */
    final void notifyCameraSwitch() {
        // Called from switchCamera and from ResetCameraTask.
        for(CameraCallback listener : this.listeners) {
            listener.onPreviewStarted();
        }

    }

    /**
     * Every listener gets onPreviewStopped, in registration order.
     */
    final void notifyFaceppDataFailed() {
        Log.i("CameraSDK", "notifyFaceppDataFailed: ");
        for(CameraCallback listener : this.listeners) {
            listener.onPreviewStopped();
        }

    }

    @Override
    public final void setVideoSourceLayout(VideoSourceLayoutFactory.Type type, int displayWidth, int displayHeight) {
        // Needs a live engine with a config, because the layout is sized from its preview
        // resolution.
        if(!this.disposed && this.daenerys != null && this.daenerys.getCameraController().getConfig() != null) {
            // A null type clears both the cached layout and the engine's layout.
            if(type == null) {
                this.videoSourceLayout = null;
                this.daenerys.getLayoutManager().setVideoSourceLayout((VideoSourceLayout)null);
            } else {
                DaenerysConfig config = this.daenerys.getCameraController().getConfig();
                // Each builder gets the preview resolution from the engine config, the display
                // size passed in, and 0 as the last argument.
                int width = config.getResolutionPreviewWidth();
                int height = config.getResolutionPreviewHeight();
                VideoSourceLayoutBuilder builder = null;
                switch(type) {
                    case LeftCameraRightVideoLayout:
                    case RightCameraLeftVideoLayout:
                    case TopCameraBottomVideoLayout:
                    case BottomCameraTopVideoLayout:
                        builder = new StackedVideoSourceLayoutBuilder(type, width, height, displayWidth, displayHeight, 0);
                        break;
                    case LeftTopVideoLayout:
                        builder = new PipVideoSourceLayoutBuilder(type, width, height, displayWidth, displayHeight, 0);
                        break;
                    // Any other type leaves no builder, which clears the layout just as a null
                    // type does.
                    default:
                        builder = null;
                        break;
                }

                this.videoSourceLayout = builder == null?null:builder.build();
                this.daenerys.getLayoutManager().setVideoSourceLayout(this.videoSourceLayout);
            }
        }
    }

    @Override
    public final RectF getPreviewRect() {
        RectF rect;
        // Without a layout, an empty rect at the origin is returned.
        if(this.videoSourceLayout != null) {
            VideoSourceLayout layout = this.videoSourceLayout;
            // Measures the same sub-layout index that pushVideoFrame feeds.
            int subLayoutIndex = SubLayoutIndex.kLayoutIndex1.getNumber();
            rect = null;
            RectF displayRect;
            if(layout == null) {
                displayRect = rect;
            } else {
                float displayWidth = layout.getWidth();
                float displayHeight = layout.getHeight();
                float baseX = 0.0F;
                float baseY = 0.0F;
                // With a CENTER override, the layout's size is centered in a unit square: width
                // 0.8 and height 0.6 give offsets 0.1 and 0.2.
                if(layout.getDisplayLayoutOverride() == DisplayLayout.CENTER) {
                    baseX = (1.0F - displayWidth) / 2.0F;
                    baseY = (1.0F - displayHeight) / 2.0F;
                }

                VideoSourceSubLayout subLayout = layout.getSubLayouts(subLayoutIndex);
                // The sub-layout viewport is scaled by the layout size and shifted by the offset.
                // With the numbers above, viewport x 0.5, y 0, width 0.5 and height 1 give
                // RectF(0.5, 0.2, 0.9, 0.8).
                float rectX = baseX + subLayout.getViewportX() * displayWidth;
                float rectY = baseY + subLayout.getViewportY() * displayHeight;
                float rectWidth = displayWidth * subLayout.getViewportWidth();
                float rectHeight = displayHeight * subLayout.getViewportHeight();
                displayRect = new RectF(rectX, rectY, rectX + rectWidth, rectY + rectHeight);
            }

            rect = displayRect;
        } else {
            rect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        }

        return rect;
    }

    @Override
    public final void pushVideoFrame(VideoFrame videoFrame) {
        if(!this.disposed && this.daenerys != null) {
            // Frames go to sub-layout index 1, the slot getPreviewRect measures, and are dropped
            // once released.
            this.daenerys.getLayoutManager().inputSubLayoutVideoFrame(videoFrame, SubLayoutIndex.kLayoutIndex1);
        }
    }

    /**
     * Receives engine state changes and open failures and hands them to owner through its
     * mainHandler.
     */
    public static final class CameraStateCallback implements CameraController.StateCallback {
        /**
         * Assigned from outside after construction; every callback returns early while it is null.
         */
        DaenerysCamera owner;

        @Override
        public final void onStateChange(CameraController.CameraState oldState, CameraController.CameraState newState) {
            if(this.owner != null) {
                DaenerysCamera that = this.owner;
                // Only the opening-to-preview change reads the camera's properties. Every other
                // change is recorded through StateUpdateTask.
                if(newState == CameraController.CameraState.PreviewState && oldState == CameraController.CameraState.OpeningState) {
                    float focalLength = that.daenerys.getCameraController().getFocalLength();
                    float horizontalViewAngle = that.daenerys.getCameraController().getHorizontalViewAngle();
                    Log.i("CameraSDK", "getHorizontalViewAngle=" + horizontalViewAngle + " getFocalLength=" + focalLength);
                    // Fall back to typical values when the camera reports none.
                    if(focalLength == 0.0F || horizontalViewAngle == 0.0F) {
                        // Both values are replaced even when only one is 0, so focal 0 with angle
                        // 70 becomes 4 and 60.
                        horizontalViewAngle = 60.0F;
                        focalLength = 4.0F;
                        Log.d("CameraSDK", "initCameraParameterForMagicFace:  use arbitrary value");
                    }

                    that.horizontalViewAngle = horizontalViewAngle;
                    that.focalLength = focalLength;
                    MagicFaceController magicFace = that.magicFace;
                    // The face controller gets the live parameter object, so later changes to
                    // focalLength and horizontalViewAngle reach it. The filter group gets the same
                    // object when one exists.
                    jp.co.cyberagent.android.gpuimage.a.b callback = magicFace.lookupImage = that.cameraParamsCallback;
                    if(magicFace.filterGroup != null) {
                        magicFace.filterGroup.setCameraParameter(callback);
                    }
                    CameraController controller = that.daenerys.getCameraController();
                    FlashController.FlashMode[] supportedFlashModes = controller.getSupportedFlashModes();
                    FlashController.FlashMode currentFlashMode = controller.getFlashMode();
                    boolean frontCamera = controller.isFrontCamera();
                    boolean zoomSupport = controller.isZoomSupported();
                    // These are read on the thread that delivers this callback and passed to
                    // CameraOpenedTask, so the owner's fields are written on the main looper.
                    int maxZoomlevels = controller.getMaxZoomSteps();
                    float currentZoom = controller.getZoom();
                    float maxZoom = controller.getMaxZoom();
                    Log.i("CameraSDK", "onCameraOpen: supportZoom = " + zoomSupport + " zoomStep=" + maxZoomlevels + " zoom=" + currentZoom + " maxZoom=" + maxZoom);
                    if(!that.disposed) {
                        // Auto AF/AE is restored on every open, which drops regions set earlier by
                        // focus.
                        that.daenerys.getCameraController().setAFAEAutoMode(true);
                    }

                    // A new ZoomListener is installed on every open.
                    that.daenerys.getCameraController().setOnZoomListener(new ZoomListener(that));
                    boolean hardwareEncode = controller.getConfig().getUseHardwareEncoder();
                    Log.i("CameraSDK", "onCameraOpen: supportFlash=" + supportedFlashModes + " mode=" + currentFlashMode + " isFront=" + frontCamera);
                    // On this path cameraState becomes PreviewState through CameraOpenedTask, not
                    // StateUpdateTask.
                    that.mainHandler.post(new CameraOpenedTask(that, hardwareEncode, frontCamera, supportedFlashModes, currentFlashMode, currentZoom, maxZoom, zoomSupport, maxZoomlevels));
                } else {
                    // Closing-to-idle first posts ResetCameraTask, which clears isCameraUsing. The
                    // StateUpdateTask posted below runs after it.
                    if(newState == CameraController.CameraState.IdleState && oldState == CameraController.CameraState.ClosingState) {
                        that.mainHandler.post(new ResetCameraTask(that));
                    }

                    that.mainHandler.post(new StateUpdateTask(that, newState));
                }

                Log.i("CameraSDK", "onStateChange,oldState:" + oldState + ",newState:" + newState);
            }
        }

        @Override
        public final void onOpenCameraFailed(ErrorCode errorCode, Exception e) {
            if(this.owner != null) {
                DaenerysCamera camera = this.owner;
                Log.d("CameraSDK", "retryIfCameraOpenFailed:" + camera.retryCount + " errorCode=" + errorCode, e);
                // Below 20, a retry runs 200 ms later, and retryRunnable raises the count. A
                // failure that arrives with the count already at 20 goes to OpenFailedTask 500 ms
                // later.
                if(camera.retryCount < 20) {
                    camera.mainHandler.postDelayed(camera.retryRunnable, 200L);
                } else {
                    Log.i("CameraSDK", "notifyOpenCameraFailed() called with: errorCode = [" + errorCode + "], err = [" + e + "]");
                    camera.mainHandler.postDelayed(new OpenFailedTask(camera, errorCode, e), 500L);
                }
            }

        }
    }
}
