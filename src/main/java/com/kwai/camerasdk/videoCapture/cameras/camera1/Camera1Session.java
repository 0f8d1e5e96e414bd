/*
 * Runs one Android legacy Camera capture session on the thread that owns its Handler. The
 * constructor either opens a new camera or takes over the previous session's camera, buffer pool
 * and texture helper. A new camera is chosen by facing, given preview and picture sizes, attached
 * to a SurfaceTexture and given three NV21 callback buffers. Takeover happens when the previous
 * session used the same facing and the same resolution request object. The constructor then
 * applies parameters, starts preview and reports the outcome through the creation callback. Each
 * preview array is copied into a pooled FrameBuffer, wrapped as a rotated, mirrored, cropped
 * VideoFrame, passed to the data listener and requeued; JPEG stills take a similar path as ARGB
 * frames.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.render.OpengGL.SurfaceTextureHelper;
import com.kwai.camerasdk.utils.ObjectPool;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.FrameBufferPoolFactory;
import com.kwai.camerasdk.videoCapture.cameras.CameraResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.PictureResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.PreviewResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.Utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 ** Camera1Session 运行在 Camera Thread
 **/

@CameraThread
public abstract class Camera1Session implements CameraSession {
    @SuppressWarnings("unused")
    static final String TAG = "Camera1Session";
    /**
     * Number of preview byte arrays queued with addCallbackBuffer. The camera only fills queued
     * arrays, so this bounds how many frames can be in flight before one is requeued.
     */
    private static final int NUMBER_OF_CAPTURE_BUFFERS = 3;

    /**
     * NV21 uses 12 bits per pixel, so a 1280x720 preview needs 1280*720*12/8 = 1,382,400 bytes per
     * callback buffer.
     */
    protected static final int imageFormat = ImageFormat.NV21;

    protected final Context context;
    /**
     * Target preview rate in frames per second, and also the upper bound that setAdaptedCameraFps
     * clamps requests to.
     */
    protected int frameRate;
    private final CreateSessionCallback createSessionCallback;
    protected final CameraDataListener dataListener;
    protected final boolean useFrontCamera;
    /**
     * previewSize is what the camera delivers. previewCropSize and previewScaleRatio describe the
     * part of it that the frame transform keeps; the picture fields play the same role for stills.
     */
    protected Size previewSize;
    protected Size previewCropSize;
    protected Size pictureSize;
    protected Size pictureCropSize;
    /**
     * Sizes the callback buffers and pooled FrameBuffers; initResolution sets it equal to
     * previewSize.
     */
    protected Size previewBufferSize;
    /**
     * Each pooled FrameBuffer is sized to one callback buffer. It is created only in openCamera
     * and is handed to the next session when the camera is reused.
     */
    private ObjectPool<FrameBuffer> frameBufferPool;

    /**
     * Owns the SurfaceTexture that preview renders into. stop disposes it, and a reusing session
     * inherits it.
     */
    private SurfaceTextureHelper surfaceTextureHelper;

    /**
     * Compared by reference in needReopenCamera, so an equal but distinct request object still
     * forces a reopen.
     */
    protected CameraResolutionRequest resolutionRequest;

    protected Camera camera = null;
    /**
     * Stays -1 until a camera is chosen; getCameraId returns null while it is -1.
     */
    protected int cameraId = -1;
    protected Camera.CameraInfo cameraInfo = null;

    protected final SensorUtils sensorUtils;
    /**
     * Created in the constructor, so it binds to the constructing thread's Looper.
     * checkIsOnCameraThread compares against that thread, so construction must happen on the
     * camera thread and that thread needs a Looper.
     */
    protected final Handler cameraThreadHandler;

    protected List<Integer> supportedPicutureFormats = null;
    /**
     * Static, so the value is shared by every session. It stays 0 until some camera lists JPEG and
     * then keeps JPEG for all later sessions.
     */
    private static int pictureFormat = 0;
    protected int maxNumMeteringAreas = 0;
    protected int maxNumFocusAreas = 0;
    /**
     * 1.0 means no scaling; initResolution replaces it with the selector's ratio.
     */
    protected float previewScaleRatio = 1.0f;

    private Camera.ShutterCallback shutterCallback = null;
    private Camera.PictureCallback rawPicturecallback = null;
    private Camera.PictureCallback jpegPictureCallback = null;

    /**
     * Ranges are {min, max} in thousandths of a frame per second, for example {15000, 30000}. The
     * camera's current range is appended at the end; initSupportedPreviewFpsRange rebuilds the
     * list.
     */
    private List<int[]> supportedPreviewFpsRanges = new ArrayList<>();

    private final Camera1ZoomController zoomController;
    private final Camera1FlashController flashController;
    private final Camera1AFAEController afaeController;

    /**
     * A non-zero value means the first preview frame has not been reported yet; it is reset to 0
     * once reported. On the reuse path openCamera does not run, so it stays 0 and no first-frame
     * event is sent.
     */
    private long prepareOpenCameraTime = 0;

    /**
     * Orders camera sizes by how far they are from a target, using the sum of width and height
     * differences. For a 1280x720 target, 1280x960 scores 240 and 1920x1080 scores 1000, so
     * 1280x960 sorts first.
     */
    private class ClosestSizeComparator implements Comparator<Camera.Size> {
        private int width;
        private int height;

        public ClosestSizeComparator(Size size) {
            width = size.getWidth();
            height = size.getHeight();
        }

        int diff(Camera.Size size) {
            return Math.abs(width - size.width) + Math.abs(height - size.height);
        }

        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            return diff(o1) - diff(o2);
        }
    }


    /**
     * Success is signalled only through onDone and failure only through onFailure. On failure the
     * constructor returns early, and the session is left without a working camera.
     */
    protected Camera1Session(Camera1Session oldCameraSession,
                             Context context,
                             CreateSessionCallback createSessionCallback,
                             CameraDataListener dataListener,
                             boolean useFrontCamera,
                             CameraResolutionRequest resolutionRequest,
                             int frameRate,
                             SensorUtils sensorUtils) {
        this.context = context;
        this.createSessionCallback = createSessionCallback;
        this.dataListener = dataListener;
        this.resolutionRequest = resolutionRequest;
        this.frameRate = frameRate;
        this.useFrontCamera = useFrontCamera;
        this.cameraThreadHandler = new Handler();
        this.sensorUtils = sensorUtils;
        this.zoomController = new Camera1ZoomController(this);
        this.flashController = new Camera1FlashController(this);
        this.afaeController = new Camera1AFAEController(this);

        // A different facing or a different request object forces a full reopen. The old session
        // is stopped first so its camera is released before Camera.open is called for the new id.
        if (needReopenCamera(oldCameraSession)) {
            if (oldCameraSession != null) {
                oldCameraSession.stop();
            }
            try {
                chooseCamera(useFrontCamera);
                openCamera();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                this.createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
                return;
            }
        } else {
            // Reuse path: both sessions now hold the same Camera object, so stopping the old
            // session afterwards would release the camera this one uses.
            this.cameraId = oldCameraSession.cameraId;
            this.camera = oldCameraSession.camera;
            try {
                initResolution();
            } catch (KSCameraSDKException.IllegalStateException e) {
                // If sizes cannot be computed, the shared camera is released here, because no
                // later step would release it.
                if (this.camera != null) {
                    this.camera.release();
                    this.camera = null;
                }
                this.createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
                return;
            }
            initAfterOpenCamera();
            // These three fields are only set in openCamera. Without copying them, the preview
            // callback would find no pool and stop would have no texture helper to dispose.
            this.previewBufferSize = oldCameraSession.previewBufferSize;
            this.frameBufferPool = oldCameraSession.frameBufferPool;
            this.surfaceTextureHelper = oldCameraSession.surfaceTextureHelper;
        }

        // Any asynchronous camera error tears the session down through stop, which releases the
        // camera and the texture helper.
        this.camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera) {
                stop();
            }
        });

        // Cached for getFrameOrientation; a null result there triggers the fixed orientation
        // fallback.
        this.cameraInfo = getCameraInfo(this.cameraId);
        try{
            // startPreview calls stop itself when starting fails. stop is called again here, and
            // the second call finds both fields null and does nothing.
            startPreview();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            stop();
            this.createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_START_PREVIEW_FAILED, e);
            return;
        }
        this.createSessionCallback.onDone(this);

        jpegPictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // ARGB_8888 takes 4 bytes per pixel, so a 4000x3000 still needs 48,000,000 bytes.
                Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                assert b.getConfig() == Bitmap.Config.ARGB_8888;
                ByteBuffer buffer = ByteBuffer.allocate(
                        b.getWidth() * b.getHeight() * 4);
                b.copyPixelsToBuffer(buffer);
                // A fresh FrameBuffer is used rather than the pool, because pooled buffers are
                // sized for preview frames, not stills.
                FrameBuffer frameBuffer = new FrameBuffer(buffer);
                final int orientation = getFrameOrientation();

                VideoFrame videoFrame = VideoFrame.fromCpuFrame(frameBuffer, b.getWidth(), b.getHeight(),
                        3, TimeUnit.NANOSECONDS.toMillis(System.nanoTime()))
                        .withTransform(Transform.newBuilder()
                                .setRotation(orientation)
                                .setMirror(useFrontCamera)
                                .build());
                // When the rotation is 90 or 270, orientation/90 % 2 is 1 and the crop is
                // transposed. A 4000x3000 crop at 90 degrees becomes 3000x4000.
                Size cropSize = pictureCropSize;
                if (orientation / 90 % 2 == 1) {
                    cropSize = new Size(pictureCropSize.getHeight(), pictureCropSize.getWidth());
                }
                Utils.updateFrameTransform(videoFrame, previewScaleRatio, cropSize, 0);
                videoFrame.attributes.setFromFrontCamera(useFrontCamera)
                        .setFov(getHorizontalViewAngle())
                        .setIsCaptured(true);
                dataListener.onVideoFrameCaptured(Camera1Session.this, videoFrame);

            }
        };
        rawPicturecallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                String msg = "RawPictureCallback: size: " + pictureSize.getWidth() + "x" + pictureSize.getHeight();
                if (data != null) {
                    msg = "RawPictureCallback: " + data.length;
                }
            }
        };
        shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        };
    }

    /**
     * Reuse needs an existing old session with the same facing and the very same request object.
     */
    private boolean needReopenCamera(Camera1Session oldCameraSession) {
        return oldCameraSession == null ||
                oldCameraSession.useFrontCamera != useFrontCamera ||
                oldCameraSession.resolutionRequest != resolutionRequest;
    }

    private void openCamera() throws IOException {
        // The time is recorded and reported before Camera.open, so the first-frame callback can
        // measure open-to-first-frame latency.
        prepareOpenCameraTime = SystemClock.uptimeMillis();
        createSessionCallback.onPrepareOpen(prepareOpenCameraTime);
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable. That
            // exception is rethrown to the constructor, which reports CAMERA_OPEN_FAILED.
            this.camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
            throw e;
        }

        try {
            // initResolution needs the open camera's parameters. initAfterOpenCamera must follow
            // it so that setFps in startPreview has the fps ranges.
            initResolution();
        } catch (KSCameraSDKException.IllegalStateException e) {
            this.camera.release();
            this.camera = null;
            throw e;
        }

        initAfterOpenCamera();

        this.surfaceTextureHelper = new SurfaceTextureHelper();

        // On failure both the camera and the helper are released and their fields nulled before
        // rethrowing, so a later stop has nothing left to free.
        try {
            camera.setPreviewTexture(surfaceTextureHelper.getSurfaceTexture());
        } catch (IOException e) {
            camera.release();
            camera = null;
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
            throw e;
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
            camera.release();
            camera = null;
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
            throw e;
        }

        final int bufferSize = this.previewBufferSize.getWidth()
                * this.previewBufferSize.getHeight() * ImageFormat.getBitsPerPixel(imageFormat) / 8;
        // The same bufferSize is used for the queued arrays and the pool factory, so put(data) in
        // the preview callback always fits.
        for (int i = 0; i < NUMBER_OF_CAPTURE_BUFFERS; i++) {
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            camera.addCallbackBuffer(buffer.array());
        }
        this.frameBufferPool = new ObjectPool<FrameBuffer>(new FrameBufferPoolFactory(bufferSize));
    }

    /**
     * Reads capabilities, applies parameters, installs the buffered preview callback and starts
     * preview. If the last two steps fail, the session is stopped and the exception is rethrown to
     * the caller.
     */
    protected void startPreview() {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            throw new KSCameraSDKException.IllegalStateException("error startPreview getCameraParameters");
        }
        this.supportedPicutureFormats = parameters.getSupportedPictureFormats();
        this.maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();
        this.maxNumFocusAreas = parameters.getMaxNumFocusAreas();

        int maxFps = 0;
        List<Integer> frames = parameters.getSupportedPreviewFrameRates();
        for (int r : frames) {
            if (maxFps < r) {
                maxFps = r;
            }
        }

        // If JPEG is not listed, pictureFormat keeps its earlier value: 0 at first, or JPEG from
        // an earlier session.
        for (int f : supportedPicutureFormats) {
            if (f == ImageFormat.JPEG) {
                pictureFormat = ImageFormat.JPEG;
            }
        }

        updateCameraParameters(camera, parameters);

        try {
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera callbackCamera) {
                    // Fires onReceivedFirstFrame once, for the first delivered frame only, then
                    // zeroes the marker.
                    if (prepareOpenCameraTime != 0) {
                        createSessionCallback.onReceivedFirstFrame(prepareOpenCameraTime, SystemClock.uptimeMillis());
                        prepareOpenCameraTime = 0;
                    }
                    // Throws IllegalStateException if the callback arrives on any thread other
                    // than the camera thread.
                    checkIsOnCameraThread();
                    // Frames from a camera this session no longer holds, for example after stop
                    // nulls the field, are dropped and their arrays are not requeued.
                    if (callbackCamera != camera || data == null) {
                        return;
                    }
                    // The data is copied into a pooled buffer so the camera's array can be
                    // returned to the camera at the end of this callback.
                    FrameBuffer frameBuffer = frameBufferPool.newObject().put(data);
                    VideoFrame videoFrame = VideoFrame.fromCpuFrame(frameBuffer, previewSize.getWidth(), previewSize.getHeight(),
                            2, TimeUnit.NANOSECONDS.toMillis(System.nanoTime()))
                            .withTransform(Transform.newBuilder()
                                    .setRotation(getFrameOrientation())
                                    .setMirror(useFrontCamera)
                                    .build());

                    Utils.updateFrameTransform(videoFrame, previewScaleRatio, previewCropSize, 0);
                    videoFrame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
                    videoFrame.attributes.setFromFrontCamera(useFrontCamera);
                    videoFrame.attributes.setFov(getHorizontalViewAngle());

                    dataListener.onVideoFrameCaptured(Camera1Session.this, videoFrame);

                    // The array is requeued only after the listener returns. Without this, the
                    // three queued arrays would run out and preview delivery would stop.
                    camera.addCallbackBuffer(data);
                }
            });
            camera.startPreview();

        } catch (Exception e) {
            this.stop();
            throw e;
        }
    }

    @Override
    @CameraThread
    public void stop() {
        // Safe to call repeatedly: later calls find camera and surfaceTextureHelper null. A
        // failing stopPreview is logged so release still happens.
        checkIsOnCameraThread();
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
            }
            camera.release();
            camera = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }

    @Override
    @CameraThread
    public void setAdaptedCameraFps(int fps) {
        // Clamps the request to the session rate: a request of 60 with frameRate 30 becomes 30.
        fps = Math.min(fps, frameRate);
        Camera.Parameters parameters = getCameraParameters();
        setFps(fps, parameters);
        setCameraParameters(parameters);
    }

    /**
     * Picks the supported range containing the target that has the lowest minimum, then caps it at
     * the target. With ranges {15000,30000}, {30000,30000} and {7000,30000}, a target of 24
     * matches the first and third and becomes {7000,24000}. Null or malformed entries are skipped,
     * and when nothing matches the parameters stay unchanged.
     */
    private void setFps(int targetFps, Camera.Parameters parameters) {

        // select the range containing the target FPS with the lowest minimum
        int[] fpsRange = null;
        for (int[] range : this.supportedPreviewFpsRanges) {
            if (range == null || range.length != 2) {
                continue;
            }
            if (range[1] >= targetFps * 1000 && range[0] <= targetFps * 1000) {
                if (fpsRange == null || range[0] < fpsRange[0]) {
                    fpsRange = range;
                }
            }
        }
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], targetFps * 1000);
        }
    }

    protected void initResolution() {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            throw new KSCameraSDKException.IllegalStateException("error initResolution getCameraParameters");
        }

        int screenOrientation = Utils.getDeviceOrientation(context);
        int cameraOrientation = getCameraOrientation();
        int width, height;
        // Width and height are exchanged when Utils.needSwapResolution reports it for this screen
        // and sensor orientation, so a 720x1280 request is passed to the selector as 1280x720.
        if (Utils.needSwapResolution(screenOrientation, cameraOrientation)) {
            width = resolutionRequest.requestPreviewSize.getHeight();
            height = resolutionRequest.requestPreviewSize.getWidth();
        } else {
            width = resolutionRequest.requestPreviewSize.getWidth();
            height = resolutionRequest.requestPreviewSize.getHeight();
        }

        PreviewResolutionSelector previewResolutionSelector = new PreviewResolutionSelector(
                width,
                height,
                resolutionRequest.requestMaxPreviewSize,
                resolutionRequest.requestMinPreviewSize,
                resolutionRequest.requestPreviewSizeCanCrop);
        // The preview size is chosen from what the camera supports. The scale ratio and crop are
        // then derived from that chosen size, not from the request.
        this.previewSize = previewResolutionSelector.getCameraPreviewSize(
                Size.arrayFromCameraSize(parameters.getSupportedPreviewSizes()));
        this.previewScaleRatio = previewResolutionSelector.getScaleRatio(previewSize);
        this.previewCropSize = previewResolutionSelector.getCropSize(previewSize);
        this.previewBufferSize = this.previewSize;

        // The still size is chosen to match the selected preview size, and its crop is derived
        // from the still size.
        PictureResolutionSelector pictureResolutionSelector = new PictureResolutionSelector(
                this.previewSize.getWidth(), this.previewSize.getHeight());
        this.pictureSize = pictureResolutionSelector.getPictureSize(
                Size.arrayFromCameraSize(parameters.getSupportedPictureSizes()));
        this.pictureCropSize = pictureResolutionSelector.getCropSize(this.pictureSize);
    }

    @Override
    public Size[] getPreviewSizes() {
        // Returns an empty array, never null, when there is no camera or its parameters cannot be
        // read; the two methods below do the same.
        Size[] sizes = new Size[0];

        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            sizes = Utils.CameraSizeToOrderedSizeArray1(parameters.getSupportedPreviewSizes(), true);
        }
        return sizes;
    }

    @Override
    public Size[] getPictureSizes() {
        Size[] sizes = new Size[0];

        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            sizes = Utils.CameraSizeToOrderedSizeArray1(parameters.getSupportedPictureSizes(), true);
        }
        return sizes;
    }

    @Override
    public Size[] getRecordingSizes() {
        Size[] sizes = new Size[0];

        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            sizes = Utils.CameraSizeToOrderedSizeArray1(parameters.getSupportedVideoSizes(), true);
        }
        return sizes;
    }

    @Override
    public final Camera1ZoomController getZoomController() {
        return zoomController;
    }

    @Override
    public final Camera1FlashController getFlashController() {
        return flashController;
    }

    @Override
    public final Camera1AFAEController getAFAEController() {
        return afaeController;
    }

    /**
     * The first index with the requested facing wins. Indexes whose info cannot be read count as
     * no match. Without a match index 0 is used, and IllegalArgumentException is thrown only when
     * the device reports no cameras.
     */
    private void chooseCamera(boolean frontFacing) {
        boolean found = false;
        final int cameraNumbers = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNumbers; ++i) {
            if ((frontFacing && isFrontFacing(i)) || (!frontFacing && isBackFacing(i))) {
                this.cameraId = i;
                found = true;
                break;
            }
        }

        // No camera with the requested facing, fall back to the first one
        if (!found) {
            if (Camera.getNumberOfCameras() > 0) {
                this.cameraId = 0;
            } else {
                throw new IllegalArgumentException("Cannot find camera.");
            }
        }
    }

    private boolean isFrontFacing(int cameraIndex) {
        Camera.CameraInfo info = getCameraInfo(cameraIndex);
        return info != null ? info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT : false;
    }

    private boolean isBackFacing(int cameraIndex) {
        Camera.CameraInfo info = getCameraInfo(cameraIndex);
        return info != null ? info.facing == Camera.CameraInfo.CAMERA_FACING_BACK : false;
    }

    /**
     * Returns null instead of throwing for an invalid index or a failed query, so callers must
     * treat null as unknown.
     */
    private Camera.CameraInfo getCameraInfo(int cameraIndex) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraIndex, info);
        } catch (Exception e) {
            info = null;
        }

        return info;
    }

    /**
     * First sets sizes, format, fps and antibanding and tries them on the camera. If the camera
     * rejects them, only the fps range is replaced, with CameraUtils' pick. Focus mode, picture
     * format and subclass additions are then applied in a final setParameters, followed by the
     * compatibility hook.
     */
    private void updateCameraParameters(Camera camera, Camera.Parameters parameters) {

        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        parameters.setPreviewFormat(imageFormat);

        // for Preview FPS
        setFps(frameRate, parameters);

        final String antiBanding = parameters.getAntibanding();
        if (antiBanding != null && antiBanding != Camera.Parameters.ANTIBANDING_AUTO) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        }

        if (camera != null) {
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                // Fall back to an optimal preview fps range if the parameters were rejected
                int fpsArray[] = CameraUtils.getOptimalPreviewFps(parameters.getSupportedPreviewFpsRange());

                if (fpsArray != null) {
                    parameters.setPreviewFpsRange(fpsArray[0], fpsArray[1]);
                }
            }
        }

        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        parameters.setPictureFormat(pictureFormat);

        updateAdditionalCameraParameters(camera, parameters);

        setCameraParameters(parameters);

        setCompatibleCameraParameters(camera);
    }

    /**
     * Copies the supported ranges and appends the current range. Returns null when the camera
     * lists no ranges.
     */
    private List<int[]> getSupportedPreviewFpsRange(Camera.Parameters parameters) {
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        List<int[]> result = supportedPreviewFpsRanges == null ? null : new ArrayList<>(supportedPreviewFpsRanges);
        if (result != null) {
            int[] previewFpsRange = new int[2];
            parameters.getPreviewFpsRange(previewFpsRange);
            result.add(previewFpsRange);
        }
        return result;
    }

    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != this.cameraThreadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * The back camera counts device rotation the other way. With back sensor 90 and device 90:
     * (270+90)%360 = 0; with device 0: (360+90)%360 = 90. Without camera info, 270 is assumed for
     * id 1 and 90 otherwise.
     */
    protected int getFrameOrientation() {
        int deviceOrientation = Utils.getDeviceOrientation(context);
        if (!useFrontCamera) {
            deviceOrientation = 360 - deviceOrientation;
        }
        // Without camera info, assume 270 for camera 1 and 90 otherwise
        return (deviceOrientation + (cameraInfo == null ? (cameraId == 1 ? 270 : 90) : cameraInfo.orientation)) % 360;
    }

    @Override
    public void enableEISIfSupport(boolean enable) {
        Camera.Parameters parameters = getCameraParameters();
        // Only applied when the camera supports stabilization; otherwise nothing changes, and
        // getEISEnabled then reports false.
        if (parameters != null && parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(enable);
            setCameraParameters(parameters);
        }
    }

    @Override
    public boolean getEISEnabled() {
        Camera.Parameters parameters = getCameraParameters();
        return (parameters != null && parameters.isVideoStabilizationSupported()) ? parameters.getVideoStabilization() : false;
    }

    @Override
    public int getCameraOrientation() {
        // Queried fresh on each call rather than reading the cached cameraInfo; returns 0 when the
        // query fails.
        Camera.CameraInfo cameraInfo = getCameraInfo(cameraId);
        return cameraInfo != null ? cameraInfo.orientation : 0;
    }

    /**
     * Builds the view-to-camera-area matrix from the current device orientation, sensor
     * orientation, preview size and crop, and accounts for mirroring on the front camera.
     */
    public Matrix getMatrixViewToArea(Size viewSize, DisplayLayout fillMode) {
        return Camera1Utils.getMatrixForCameraArea(useFrontCamera,
                Utils.getDeviceOrientation(context),
                getCameraOrientation(),
                viewSize,
                previewSize,
                previewCropSize,
                fillMode);
    }

    @Override
    public String getCameraId() {
        // Returns the camera index as a string, for example "1".
        return cameraId == -1 ? null : "" + cameraId;
    }

    @Override
    public Size getCameraCaptureSize() {
        // Returns the full camera preview size, not the cropped size.
        return previewSize;
    }

    @Override
    public Size getPreviewCropSize() {
        return previewCropSize;
    }

    @Override
    public Size getPictureCropSize() {
        return pictureCropSize;
    }

    /**
     * Called inside updateCameraParameters before the final setParameters, so subclass changes go
     * out in the same call as the base settings.
     */
    abstract protected void updateAdditionalCameraParameters(Camera camera, Camera.Parameters parameters);

    /**
     * Runs after all parameters have been applied; by default it does nothing.
     */
    protected void setCompatibleCameraParameters(Camera camera) {}

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public float getFocalLength() {
        // Returns 0 without readable parameters. If reading the focal length throws, a fixed 4.6
        // is returned instead.
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            return 0;
        }
        float focalLength;
        try {
            focalLength = parameters.getFocalLength();
        } catch (Exception e) {
            focalLength = 4.600f;
        }
        return focalLength;
    }

    @Override
    public float getHorizontalViewAngle() {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters == null) {
            return 0;
        }
        return parameters.getHorizontalViewAngle();
    }

    @Override
    public void takePicture() {
        // Rotation is reset to 0 so the camera writes an unrotated JPEG; jpegPictureCallback
        // applies the orientation through the frame transform.
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            parameters.setRotation(0);
            setCameraParameters(parameters);
        }
        assert camera != null;
        // A RuntimeException from takePicture is caught and dropped; no frame is delivered for
        // that request.
        try {
            camera.takePicture(shutterCallback, rawPicturecallback, jpegPictureCallback);
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Front: (camera - display + 360) % 360, so 270 and 90 give 180. Back: (display + camera) %
     * 360, so 90 and 90 give 180.
     */
    private int getCaptureRotation() {
        int displayOrientation = sensorUtils.getDisplayOrientationAngle();
        int cameraOrientation = getCameraOrientation();
        if (useFrontCamera) {
            return (cameraOrientation - displayOrientation + 360) % 360;
        } else {
            return (displayOrientation + cameraOrientation) % 360;
        }
    }

    /**
     * Returns null when there is no camera or reading the parameters throws; most callers treat
     * null as no camera.
     */
    public Camera.Parameters getCameraParameters() {
        Camera.Parameters parameters = null;
        if (camera != null) {
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
            }
        }
        return parameters;
    }

    /**
     * Does nothing if either argument is null. Exceptions from setParameters are caught, so the
     * call returns normally whether or not the driver accepted the values.
     */
    public void setCameraParameters(Camera.Parameters parameters) {
        if (camera != null && parameters != null) {
            try {
                camera.setParameters(parameters);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on both the open and reuse paths, after initResolution and before startPreview calls
     * setFps.
     */
    private void initAfterOpenCamera() {
        initSupportedPreviewFpsRange();
    }

    private void initSupportedPreviewFpsRange() {
        Camera.Parameters parameters = getCameraParameters();
        // The list is cleared first so repeated calls do not pile up ranges. The current range is
        // appended so setFps can still match it when the supported list is null.
        supportedPreviewFpsRanges.clear();
        if (parameters != null) {
            List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
            if (supportedFpsRanges != null) {
                supportedPreviewFpsRanges.addAll(supportedFpsRanges);
            }
            int defaultFpsRanges[] = new int[2];
            parameters.getPreviewFpsRange(defaultFpsRanges);
            supportedPreviewFpsRanges.add(defaultFpsRanges);
        }
    }
}
