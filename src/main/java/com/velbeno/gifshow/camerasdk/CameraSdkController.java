/*
 * Contract for a running camera session: lifecycle, lens choice, preview geometry and stats, zoom,
 * flash, focus, preview capture and audio. Effect work and recording are not driven here directly
 * but through the sub-controllers returned by getMagicController and getRecordingSession.
 * CameraSdkTool.open2 hands out a DaenerysCamera through this interface, with a magic-face
 * controller already attached. Events flow back through a CameraCallback, which can be replaced
 * with setCameraCallback or swapCameraCallback, and through an optional StatsListener.
 */
package com.velbeno.gifshow.camerasdk;

import android.graphics.Rect;
import android.graphics.RectF;

import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.PreviewStats;
import com.kwai.camerasdk.preprocess.AudioProcessor;
import com.kwai.camerasdk.stats.StatsListener;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CapturePreviewListener;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory;

/**
 * Define what functions CameraSDK controller should support
 */
public interface CameraSdkController {

    void pause();

    void resume();

    void release();

    CameraApiVersion getCameraApiVersion();

    void stopAudioRecording();

    int getDisplayRotation();

    boolean isFrontCamera();

    Size getPreviewSize();

    String getCameraId();

    void switchCamera(boolean useFrontCamera);

    RectF getPreviewRect();

    boolean isUseHardwareEncode();

    void startPreview();

    void stopPreview();

    void setStatsListener(StatsListener listener);

    /**
     * Get the detailed preview stats info
     */
    PreviewStats getPreviewStats();

    void setCameraCallback(CameraCallback callback);

    /**
     * Unlike setCameraCallback, this returns a CameraCallback to the caller.
     */
    CameraCallback swapCameraCallback(CameraCallback callback);

    /**
     * The layout type selects a layout from VideoSourceLayoutFactory; the two sizes are the
     * layout's output width and height.
     */
    void setVideoSourceLayout(VideoSourceLayoutFactory.Type layoutType,
                               int layoutOutputWidth,
                               int layoutOutputHeight);

    //MAGIC Camera Controller
    void pushVideoFrame(VideoFrame videoFrame);

    MagicController getMagicController();

    //recording controller
    RecordingSession getRecordingSession();

    boolean isFlashOn();

    void startAudioRecording();

    /** Music mode (lip-sync and karaoke tracks) records the microphone along with the music. */
    void enableMusicMode(boolean enable);

    int getMaxZoom();

    int getCurrentZoom();

    void setZoomLevel(int zoomLevel);

    boolean isCameraOpened();

    void setFlashOn(boolean enable);

    //flash and focus and capture
    boolean isFlashSupported();

    FlashController.FlashMode[] getSupportedFlashModes();

    void setFlashMode(FlashController.FlashMode flashMode);

    /**
     * Reports through its boolean whether the focus request was accepted; fadeTime and delayRemove
     * are passed through as plain ints.
     */
    boolean focus(Rect focusArea, int fadeTime, int delayRemove);

    /**
     * Result images are delivered to the listener rather than returned; the boolean only reports
     * the outcome of the request.
     */
    boolean capturePreview(CapturePreviewListener listener,
                            int captureWidth,
                            int captureHeight,
                            DisplayLayout displayLayout);

    void addAudioProcessor(AudioProcessor processor);

}
