/*
 * Runs one Camera2 preview session: it picks a front or back camera, opens it, builds a repeating
 * YUV_420_888 preview request and turns each preview image into a VideoFrame for the data
 * listener. The constructor either opens a device afresh or takes over the previous session's
 * device, characteristics and buffer pool and only starts a new capture session. Control then
 * moves through callbacks: device opened, capture session configured, startPreview issuing the
 * repeating request, then onDone, with any failure reported through
 * CreateSessionCallback.onFailure. Every callback is posted to the handler built in the
 * constructor, whose thread checkIsOnCameraThread enforces, and capture results feed the metadata
 * and focal length that the frame listener reads.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Range;
import android.util.SizeF;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.KSCameraSDKException.CreateCaptureRequestFailedException;
import com.kwai.camerasdk.KSCameraSDKException.SetCaptureRequestFailedException;
import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.MetaData;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.utils.ObjectPool;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.FrameBufferPoolFactory;
import com.kwai.camerasdk.videoCapture.cameras.CameraResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.PreviewResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base for Camera2 sessions; subclasses supply only setupPreviewBuilder, while this class owns
 * device opening, resolution choice, the preview request settings, frame conversion and teardown,
 * and hands itself to the zoom, flash, AF/AE and picture controllers.
 */
@TargetApi(21)
@CameraThread
public abstract class Camera2Session implements CameraSession {
    static final String TAG = "Camera2Session";
    public final Context context;
    protected final CameraDataListener dataListener;
    private final CreateSessionCallback createSessionCallback;
    protected final SensorUtils sensorUtils;
    public CameraCharacteristics characteristics;
    public CameraDevice cameraDevice;

    /**
     * Device state listener passed to openCamera; its methods run on cameraThreadHandler, so they
     * may touch session fields directly after the thread check.
     */
    private class CameraStateCallback extends CameraDevice.StateCallback {
        CameraStateCallback() {
        }

        @Override
        @CameraThread
        public void onOpened(CameraDevice camera) {
            checkIsOnCameraThread();

            // The device must be stored before startCaptureSession, which reads cameraDevice to
            // build the request and the capture session.
            cameraDevice = camera;

            startCaptureSession();
        }

        @Override
        @CameraThread
        public void onClosed(CameraDevice camera) {
        }

        @Override
        @CameraThread
        public void onDisconnected(CameraDevice camera) {
            checkIsOnCameraThread();
            // Releasing the session, reader and device first means the caller receives the failure
            // with nothing left open.
            stop();

            createSessionCallback.onFailure(FailureType.DISCONNECTED, com.kwai.camerasdk.models.ErrorCode.CAMERA_DISCONNECTED,
                    new Exception("Camera2 OnDisconnected"));
        }

        @Override
        @CameraThread
        public void onError(CameraDevice camera, int error) {
            checkIsOnCameraThread();
            // The numeric Camera2 error code is kept only as the exception message passed to
            // onFailure.
            stop();
            createSessionCallback.onFailure(FailureType.ERROR, com.kwai.camerasdk.models.ErrorCode.CAMREA_2_ONERROR,
                    new Exception(String.valueOf(error)));
        }
    }

    /**
     * Repeating preview request shared by startCaptureSession, setFps, EIS toggling and
     * startPreview; changes made to it take effect only when setCaptureRequest rebuilds and
     * resubmits it.
     */
    protected CaptureRequest.Builder previewBuilder;
    /**
     * White-balance mode applied when each capture session starts; subclasses may change it before
     * startCaptureSession runs.
     */
    protected int AWBMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;
    /**
     * Filled by the capture callback with exposure and ISO data and attached to every frame the
     * listener emits; both run on the camera thread, so no locking is used.
     */
    protected MetaData.Builder metadataBuilder = MetaData.newBuilder();
    public ImageReader videoImageReader;
    public Size previewSize;
    public final Handler cameraThreadHandler;
    /**
     * Crop and scale chosen by PreviewResolutionSelector in initResolution, later used to set each
     * frame's transform and the view-to-camera matrix.
     */
    protected Size previewCropSize;
    protected float previewScaleRatio;
    /**
     * Created lazily from the first frame's row stride and passed on to the next session when the
     * camera is not reopened.
     */
    private ObjectPool<FrameBuffer> frameBufferPool;
    // Row stride of the Y plane, taken from the first frame
    private int rowStride = 0;
    /**
     * Latest partial or total capture result; getFocalLength reads it, so the field of view is 0
     * until the first result arrives.
     */
    private CaptureResult captureResult;
    private static final Integer MANUAL_FOCUS_TAG = 123;
    /**
     * Converts each preview Image into one contiguous FrameBuffer (Y plane, then chroma) and wraps
     * it as a VideoFrame with rotation, mirroring, metadata, field of view and crop transform.
     */
    private final ImageReader.OnImageAvailableListener onPreviewDataAvailableListener = new
            ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader imageReaders) {
            // prepareOpenCameraTime is set only by openCamera and reset here, so the first-frame
            // timing is reported once per opened device and never on the reuse path.
            if (prepareOpenCameraTime != 0) {
                createSessionCallback.onReceivedFirstFrame(prepareOpenCameraTime, SystemClock.uptimeMillis());
                prepareOpenCameraTime = 0;
            }
            if (dataListener != null) {
                Image image = imageReaders.acquireNextImage();

                if (image != null) {
                    int pixelformat = 2;
                    Image.Plane Y = image.getPlanes()[0];
                    Image.Plane U = image.getPlanes()[1];
                    Image.Plane V = image.getPlanes()[2];
                    int Yb = Y.getBuffer().remaining();
                    int Ub = U.getBuffer().remaining();
                    int Vb = V.getBuffer().remaining();
                    // The stride is read once and kept for the session; the pool size and the
                    // padding below depend on it.
                    if (rowStride == 0) {
                        rowStride = Y.getRowStride();
                    }
                    if (frameBufferPool == null) {
                        createFrameBufferPool(rowStride, previewSize.getHeight());
                    }
                    // Pool buffers hold 12 bits per pixel over rowStride x height; for example
                    // stride 768 and height 1280 give 768 * 1280 * 12 / 8 = 1,474,560 bytes.
                    FrameBuffer frameBuffer = frameBufferPool.newObject();
                    // Recreate the pool when the buffer size no longer matches the frame
                    if (frameBuffer.byteBuffer.remaining() !=
                            rowStride * previewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat
                                    .YUV_420_888) / 8) {
                        createFrameBufferPool(rowStride, previewSize.getHeight());
                        frameBuffer = frameBufferPool.newObject();
                    }

                    // Pixel stride 2 on V means chroma samples are interleaved; only the V buffer
                    // is copied after Y, and the frame is tagged with format value 2.
                    if (V.getPixelStride() == 2) {
                        frameBuffer.byteBuffer.put(Y.getBuffer());
                        // The Y buffer's last row can end at the image width without its row
                        // padding, so rowStride - width zero bytes are appended to keep the chroma
                        // at offset rowStride * height; with stride 768 and width 720 that is 48
                        // bytes.
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
                        }

                        frameBuffer.byteBuffer.put(V.getBuffer());
                    } else if (U.getPixelStride() == 2) {
                        frameBuffer.byteBuffer.put(Y.getBuffer());
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
                        }
                        frameBuffer.byteBuffer.put(U.getBuffer());
                        pixelformat = 1;
                    } else {
                        frameBuffer.byteBuffer.put(Y.getBuffer());
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
                        }
                        frameBuffer.byteBuffer.put(U.getBuffer());
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
                        }
                        frameBuffer.byteBuffer.put(V.getBuffer());
                        pixelformat = 0;
                    }
                    // All plane data has been copied into the pooled buffer, so the image is
                    // returned to the reader here, freeing one of its two slots.
                    image.close();
                    // The timestamp is the monotonic clock in milliseconds at conversion time, not
                    // the sensor timestamp of the image.
                    VideoFrame videoFrame = VideoFrame
                            .fromCpuFrame(frameBuffer, rowStride, previewSize.getHeight(), pixelformat,
                                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime()))
                            .withTransform(Transform.newBuilder().setRotation(getFrameOrientation()).setMirror
                                    (useFrontCamera).build());
                    videoFrame.attributes.setMatadata(metadataBuilder.build());
                    videoFrame.attributes.setFov(getHorizontalViewAngle());
                    // The padding width rowStride - width is passed so the frame transform can
                    // exclude the padded columns along with the selector's crop and scale.
                    Utils.updateFrameTransform(videoFrame, previewScaleRatio, previewCropSize,
                            rowStride - previewSize.getWidth());
                    videoFrame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
                    videoFrame.attributes.setFromFrontCamera(useFrontCamera);
                    dataListener.onVideoFrameCaptured(Camera2Session.this, videoFrame);
                }
            }
        }
    };
    protected CameraCaptureSession captureSession;
    protected final CameraManager cameraManager;
    protected CameraResolutionRequest resolutionRequest;
    private final Camera2FlashController flashController;
    private final Camera2ZoomController zoomController;
    private final Camera2AFAEController afaeController;
    private final Camera2PictureController pictureController;
    protected boolean useFrontCamera;
    protected String cameraId;
    protected int frameRate;
    private ArrayList<Range<Integer>> supportedPreviewFpsRanges = new ArrayList<>();
    private long prepareOpenCameraTime = 0;


    /**
     * When needReopenCamera is true the old session is stopped and a new device is opened
     * asynchronously; otherwise the previous device, characteristics and pool are taken over and a
     * capture session starts at once, so previous must still be open then.
     */
    public Camera2Session(
            Camera2Session previous,
            Context applicationContext,
            CreateSessionCallback callback,
            CameraDataListener dataListener,
            boolean useFrontCamera,
            CameraResolutionRequest resolution,
            int frameRate,
            SensorUtils sensorUtils) {

        this.context = applicationContext;
        this.createSessionCallback = callback;
        this.dataListener = dataListener;
        this.useFrontCamera = useFrontCamera;
        this.resolutionRequest = resolution;
        this.frameRate = frameRate;
        this.cameraThreadHandler = new Handler();
        this.cameraManager = (CameraManager) applicationContext.getSystemService(Context.CAMERA_SERVICE);
        this.sensorUtils = sensorUtils;
        zoomController = new Camera2ZoomController(this);
        flashController = new Camera2FlashController(this);
        afaeController = new Camera2AFAEController(this);
        pictureController = new Camera2PictureController(this);
        // The previous session is stopped before chooseCamera so the old device is closed before
        // the new one is opened.
        if (needReopenCamera(previous)) {
            if (previous != null) {
                previous.stop();
            }
            // chooseCamera may throw IllegalArgumentException when no camera exists; it is outside
            // the try below, so it leaves the constructor instead of reaching onFailure.
            chooseCamera(useFrontCamera);
            try {
                this.characteristics = cameraManager.getCameraCharacteristics(cameraId);
                printCharacteristics(this.characteristics);
            } catch (CameraAccessException e) {
                // On failure the constructor returns early, leaving characteristics null and no
                // device open; only onFailure tells the caller.
                createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_GET_CHARACTERISTICS_FAILED, e);
                return;
            } catch (IllegalArgumentException e) {
                createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_GET_CHARACTERISTICS_FAILED, e);
                return;
            }
            initResolution();

            StringBuilder maxRegionsNum = new StringBuilder("front: ").append(useFrontCamera)
                    .append("max ae region nums: ").append
                    ((Object) characteristics
                            .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));


            // Opening is asynchronous; CameraStateCallback.onOpened continues the setup with
            // startCaptureSession.
            openCamera();
        } else {
            this.cameraId = previous.cameraId;
            this.characteristics = previous.characteristics;
            this.cameraDevice = previous.cameraDevice;
            // The reader taken from the previous session is closed and replaced inside
            // startCaptureSession, so the previous session loses its reader too.
            this.videoImageReader = previous.videoImageReader;
            this.frameBufferPool = previous.frameBufferPool;
            printCharacteristics(this.characteristics);
            // Resolution is recomputed because device orientation may have changed even when the
            // request object is the same.
            initResolution();
            startCaptureSession();
        }
    }

    /**
     * Pool buffers are sized from the row stride rather than the image width so a whole padded Y
     * plane plus chroma fits in one buffer.
     */
    private void createFrameBufferPool(int rowStride, int height) {
        FrameBufferPoolFactory framePoolFactory = new FrameBufferPoolFactory(
                ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * rowStride * height / 8);
        frameBufferPool = new ObjectPool<>(framePoolFactory);
    }

    /**
     * Reopens when there is no previous session, the facing differs, or the resolution request is
     * a different object; the request is compared by reference, so an equal but separate request
     * still reopens the camera.
     */
    public boolean needReopenCamera(Camera2Session previous) {
        return previous == null || previous.useFrontCamera != this.useFrontCamera || previous.resolutionRequest !=
                this.resolutionRequest;
    }

    /**
     * Records the open time before calling openCamera so the first-frame callback can report
     * elapsed time; each synchronous failure is reported as CAMERA_OPEN_FAILED and no callback
     * follows.
     */
    private void openCamera() {
        checkIsOnCameraThread();
        prepareOpenCameraTime = SystemClock.uptimeMillis();
        createSessionCallback.onPrepareOpen(prepareOpenCameraTime);
        try {
            cameraManager.openCamera(cameraId, new CameraStateCallback(), cameraThreadHandler);
        } catch (CameraAccessException e) {
            ThrowableExtension.printStackTrace(e);
            createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
            createSessionCallback.onFailure(FailureType.ERROR,
                    ErrorCode.CAMERA_OPEN_FAILED, e);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
            createSessionCallback.onFailure(FailureType.ERROR,
                    ErrorCode.CAMERA_OPEN_FAILED, e);
        }
    }

    /**
     * Chooses previewSize, previewScaleRatio and previewCropSize from the requested size and the
     * camera's YUV output sizes, then lets the picture controller size stills from the preview
     * size.
     */
    protected void initResolution() {
        int width = resolutionRequest.requestPreviewSize.getWidth();
        int height = resolutionRequest.requestPreviewSize.getHeight();

        int deviceOrientation = Utils.getDeviceOrientation(context);
        int cameraOrientation = getCameraOrientation();
        boolean needSwap = Utils.needSwapResolution(deviceOrientation, cameraOrientation);
        // When Utils.needSwapResolution reports the device and sensor orientations differ, width
        // and height are swapped so the request matches the sensor's landscape sizes; for example
        // a 720x1280 request becomes 1280x720.
        if (needSwap) {
            width = resolutionRequest.requestPreviewSize.getHeight();
            height = resolutionRequest.requestPreviewSize.getWidth();
        }
        PreviewResolutionSelector preResSelector = new PreviewResolutionSelector(
                width, height, resolutionRequest.requestMaxPreviewSize,
                resolutionRequest.requestMinPreviewSize, resolutionRequest.requestPreviewSizeCanCrop);
        // getPreviewSizes returns an empty array if characteristics is null; the selector receives
        // that list as is.
        previewSize = preResSelector.getCameraPreviewSize(getPreviewSizes());
        previewScaleRatio = preResSelector.getScaleRatio(previewSize);
        previewCropSize = preResSelector.getCropSize(previewSize);
        StringBuilder resolutionRequestBuilder = new StringBuilder("initResolution resolutionRequest previewSize = ");
        resolutionRequestBuilder.append(resolutionRequest.requestPreviewSize.getWidth()).append("x").append
                (resolutionRequest.requestPreviewSize.getHeight())
                .append(" MaxPreviewSize = ").append(resolutionRequest.requestMaxPreviewSize).append(" CanCrop = ")
                .append(resolutionRequest.requestPreviewSizeCanCrop);
        StringBuilder resolutionBuilder = new StringBuilder("initResolution previewSize = ");
        resolutionBuilder.append(previewSize.getWidth()).append("x").append(previewSize.getHeight());
        StringBuilder resolutionCropBuilder = new StringBuilder("initResolution previewCropSize = ");
        resolutionCropBuilder.append(previewCropSize.getWidth()).append("x").append(previewCropSize.getHeight());
        pictureController.initResolution(previewSize);
        StringBuilder pictureSizeBuilder = new StringBuilder("initResolution pictureSize = ");
        pictureSizeBuilder.append(pictureController.getPictureSize().getWidth()).append
                ("x").append(pictureController.getPictureSize().getHeight());


    }

    /**
     * Builds a fresh reader and preview request on the current device, applies default settings,
     * then creates the capture session asynchronously; previewSize and characteristics must
     * already be set.
     */
    protected void startCaptureSession() {
        assert cameraDevice != null;

        StringBuilder sizeBuilder = new StringBuilder("previewSize = ");
        sizeBuilder.append(previewSize.getWidth()).append("x").append(previewSize.getHeight());

        // A reader left from this or a previous session is closed first so the two-image reader is
        // recreated at the current previewSize.
        if (videoImageReader != null) {
            videoImageReader.close();
        }
        // A queue depth of 2 lets the camera fill one image while the listener copies the other;
        // the listener closes each image to keep the queue moving.
        videoImageReader = ImageReader.newInstance
                (previewSize.getWidth(), previewSize.getHeight(),
                        ImageFormat.YUV_420_888, 2);


        videoImageReader.setOnImageAvailableListener(onPreviewDataAvailableListener, cameraThreadHandler);
        List<Surface> surfaces = new ArrayList<>();
        // Both the preview reader and the picture surface are session outputs, but only the reader
        // is added as a target of the repeating request; stills use the picture surface
        // separately.
        surfaces.add(videoImageReader.getSurface());
        surfaces.add(pictureController.getSurface());
        try {
            previewBuilder = setupPreviewBuilder(cameraDevice, surfaces);
        } catch (CreateCaptureRequestFailedException e) {
            createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED, e);
            return;
        }
        previewBuilder.addTarget(videoImageReader.getSurface());
        // Must run after the builder exists, since it reads the builder's default fps range into
        // the supported list that setFps uses below.
        initAfterSetupPreviewBuilder();
        int[] nrModes = characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
        // Each optional mode is set only if the characteristics list it, so devices lacking a mode
        // keep the template default.
        if (CameraUtils.isContains(nrModes, CaptureRequest.NOISE_REDUCTION_MODE_FAST)) {
            previewBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_FAST);
        }

        previewBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        int[] examples = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (CameraUtils.isContains(examples, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        }
        previewBuilder.set(CaptureRequest.CONTROL_AWB_MODE, AWBMode);

        int[] aeAntiBanding = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
        if (CameraUtils.isContains(aeAntiBanding, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO)) {
            previewBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest
                    .CONTROL_AE_ANTIBANDING_MODE_AUTO);
        }

        // setFps only edits the builder; the range is sent when startPreview issues the repeating
        // request.
        setFps(frameRate);
        try {
            createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    checkIsOnCameraThread();
                    captureSession = session;

                    // onDone is reported only if the repeating request was accepted; otherwise
                    // startPreview has already reported the failure.
                    if (startPreview()) {
                        createSessionCallback.onDone(Camera2Session.this);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    // A session that failed to configure is closed here; the device stays open
                    // until stop is called.
                    session.close();
                    createSessionCallback.onFailure(FailureType.ERROR, ErrorCode
                            .CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED, new CreateCaptureRequestFailedException
                            ("onConfigureFailed"));
                }
            }, cameraThreadHandler);
        } catch (CreateCaptureRequestFailedException e) {
            createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_CREATE_CAPTURE_SESSION_FAILED, e);
        }
    }

    public abstract CaptureRequest.Builder setupPreviewBuilder(CameraDevice cameraDevice, List<Surface> surfaces);

    /**
     * Wraps the three exceptions createCaptureSession can throw into
     * CreateCaptureRequestFailedException, which startCaptureSession converts to an onFailure
     * report.
     */
    public void createCaptureSession(List<Surface> outputs, CameraCaptureSession
            .StateCallback callback, Handler handler) {
        try {
            cameraDevice.createCaptureSession(outputs, callback, handler);
        } catch (android.hardware.camera2.CameraAccessException e) {
            ThrowableExtension.printStackTrace(e);
            throw new CreateCaptureRequestFailedException(e.getMessage());
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
            throw new CreateCaptureRequestFailedException(e.getMessage());
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
            throw new CreateCaptureRequestFailedException(e.getMessage());
        }
    }

    /**
     * Closes in order session, reader, device, then the picture controller; safe to call
     * repeatedly because each handle is nulled after closing.
     */
    @Override
    @CameraThread
    public void stop() {
        checkIsOnCameraThread();
        if (captureSession != null) {
            // Any error from closing the session is swallowed so the reader and device below are
            // still released; the finally block clears the field either way.
            try {
                captureSession.close();
            } catch (Throwable e) {

            } finally {
                captureSession = null;
            }
        }
        if (videoImageReader != null) {
            videoImageReader.close();
            videoImageReader = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        pictureController.stop();

    }

    @Override
    public Size[] getPreviewSizes() {
        if (characteristics == null) {
            return new Size[]{};
        }
        // YUV_420_888 output sizes feed initResolution, matching the reader's format.
        StreamConfigurationMap streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        return Size.arrayFromAndroidSize(streamMap.getOutputSizes(ImageFormat.YUV_420_888));
    }

    @Override
    public Size[] getPictureSizes() {
        if (characteristics == null) {
            return new Size[]{};
        }
        StreamConfigurationMap streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Unlike the preview and recording lists, this one returns null rather than an empty array
        // when the device reports no stream map.
        return streamMap != null ? Size.arrayFromAndroidSize(streamMap.getOutputSizes(ImageFormat.JPEG))
                : null;
    }

    @Override
    public Size[] getRecordingSizes() {
        if (characteristics == null) {
            return new Size[]{};
        }
        StreamConfigurationMap streamMap = characteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        return Size.arrayFromAndroidSize(streamMap.getOutputSizes(ImageFormat.YUV_420_888));
    }


    @Override
    public final Camera2ZoomController getZoomController() {
        return zoomController;
    }

    @Override
    public final Camera2FlashController getFlashController() {
        return flashController;
    }


    /**
     * Returns false after reporting CAMERA_2_SET_CAPTURE_REQUEST_FAILED; callers that ignore the
     * result, such as EIS and fps changes, rely on that report alone.
     */
    protected boolean startPreview() {
        try {
            setCaptureRequest(true);
        } catch (SetCaptureRequestFailedException e) {
            ThrowableExtension.printStackTrace(e);
            String message = e.getMessage();
            createSessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_SET_CAPTURE_REQUEST_FAILED, e);
            return false;
        }
        return true;
    }

    /**
     * Sends the current builder as a repeating preview request or a single capture; each call
     * replaces the callback, and the metadata is cleared so frames carry none until the next
     * completed result.
     */
    protected void setCaptureRequest(boolean isRepeating) {
        metadataBuilder.clear();
        final CameraCaptureSession.CaptureCallback completeCapture = new CameraCaptureSession.CaptureCallback() {
            @Override
            @CameraThread
            public void onCaptureProgressed(CameraCaptureSession session,
                                            CaptureRequest request, CaptureResult partialResult) {
                // Partial results update captureResult so focal length is available before the
                // full result arrives; metadata waits for the total result.
                captureResult = partialResult;
            }

            @Override
            @CameraThread
            public void onCaptureCompleted(CameraCaptureSession session,
                                           CaptureRequest request, TotalCaptureResult result) {
                captureResult = result;
                updatePreviewMetaData(result);
            }
        };
        try {
            if (isRepeating) {
                captureSession.setRepeatingRequest(previewBuilder.build(), completeCapture, cameraThreadHandler);
            } else {
                captureSession.capture(previewBuilder.build(), completeCapture, cameraThreadHandler);
            }
        } catch (CameraAccessException e) {
            ThrowableExtension.printStackTrace(e);
            throw new SetCaptureRequestFailedException(e.getMessage());
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
            throw new SetCaptureRequestFailedException(e.getMessage());
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
            throw new SetCaptureRequestFailedException(e.getMessage());
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
            throw new SetCaptureRequestFailedException(e.getMessage());
        }
    }


    /**
     * Refreshes the frame metadata from a completed result: exposure converts nanoseconds to
     * microseconds, and ISO gain divides sensitivity by the sensor's minimum; 33,333,333 ns gives
     * 33,333 µs, and ISO 400 over a minimum of 100 gives gain 4.0.
     */
    private void updatePreviewMetaData(CaptureResult partialResult) {
        // Camera Exposure Metadata
        if (dataListener != null) {
            metadataBuilder.clear();
            metadataBuilder.setTimeStampMs(TimeUnit.NANOSECONDS.toMillis(System.nanoTime()));
            if (partialResult.get(CaptureResult.SENSOR_EXPOSURE_TIME) != null) {
                metadataBuilder.setExposureTimeUs(
                        partialResult.get(CaptureResult.SENSOR_EXPOSURE_TIME) / 1000);
            }
            if (partialResult.get(CaptureResult.SENSOR_SENSITIVITY) != null) {
                int minimalSensitivity =
                        characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE).getLower();
                metadataBuilder.setIsoGain(
                        ((float) partialResult.get(
                                CaptureResult.SENSOR_SENSITIVITY)) / minimalSensitivity);
                // The analog gain is the maximum analog sensitivity over the same minimum, for
                // example 800 / 100 = 8.0, and is written only when the device reports that
                // maximum.
                if (characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY) != null) {
                    metadataBuilder.setAnalogIsoGain(
                            ((float) characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY)) /
                                    minimalSensitivity);
                }
            }
        }
    }

    /**
     * Takes the first camera ID whose facing matches; if none matches, falls back to the first ID
     * in the list, and throws only when the list is empty.
     */
    private void chooseCamera(boolean useFrontCamera) {
        final String[] names = getDeviceNames();

        for (final String name : names) {
            if (useFrontCamera && isFrontFacing(name)) {
                cameraId = name;
                break;
            } else if (!useFrontCamera && isBackFacing(name)) {
                cameraId = name;
                break;
            }

        }
        if (cameraId == null) {
            if (names.length > 0) {
                cameraId = names[0];
            } else {
                throw new IllegalArgumentException("Cannot find camera.");
            }
        }
    }

    /**
     * An access failure yields an empty list, which makes chooseCamera throw "Cannot find
     * camera.".
     */
    private String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            StringBuilder cameraBuilder = new StringBuilder("camera access exception: ");
            cameraBuilder.append(e);
            return new String[]{};
        }
    }

    /**
     * Characteristics that could not be read count as not front-facing, so that camera is skipped
     * in the facing search.
     */
    private boolean isFrontFacing(final String name) {
        final CameraCharacteristics characteristics = getCameraCharacteristics(name);
        return characteristics != null && characteristics.get(CameraCharacteristics.LENS_FACING) ==
                CameraCharacteristics.LENS_FACING_FRONT;
    }

    private boolean isBackFacing(final String name) {
        final CameraCharacteristics characteristics = getCameraCharacteristics(name);
        return characteristics != null && characteristics.get(CameraCharacteristics.LENS_FACING) ==
                CameraCharacteristics.LENS_FACING_BACK;
    }

    /**
     * Returns null instead of throwing when the characteristics cannot be read, so the facing
     * checks treat that camera as not matching.
     */
    private CameraCharacteristics getCameraCharacteristics(final String cameraId) {
        CameraCharacteristics characteristics = null;
        try {
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (final CameraAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return characteristics;
    }

    private void printCharacteristics(CameraCharacteristics characteristics) {
        StringBuilder levelBuilder = new StringBuilder("INFO_SUPPORTED_HARDWARE_LEVEL : ");
        levelBuilder.append((Object) characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
        StringBuilder timeBuilder = new StringBuilder("SENSOR_INFO_EXPOSURE_TIME_RANGE : ");
        timeBuilder.append(characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE));
        StringBuilder sensitivityBuilder = new StringBuilder("SENSOR_INFO_SENSITIVITY_RANGE : ");
        sensitivityBuilder.append(characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE));
        StringBuilder analogBuilder = new StringBuilder("SENSOR_MAX_ANALOG_SENSITIVITY : ");
        analogBuilder.append((Object) characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY));
        StringBuilder stepBuilder = new StringBuilder("CONTROL_AE_COMPENSATION_STEP : ");
        stepBuilder.append(characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP));
        StringBuilder rangeBuilder = new StringBuilder("CONTROL_AE_COMPENSATION_RANGE : ");
        rangeBuilder.append(characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE));

    }


    /**
     * Rotation for each frame: for the back camera the device angle is inverted before adding the
     * sensor angle; back with sensor 90 and device 0 gives (360 + 90) % 360 = 90, front with
     * sensor 270 and device 90 gives (90 + 270) % 360 = 0.
     */
    protected int getFrameOrientation() {
        int deviceOrientation = Utils.getDeviceOrientation(context);
        if (!useFrontCamera) {
            deviceOrientation = 360 - deviceOrientation;
        }
        return (deviceOrientation + characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)) % 360;
    }

    /**
     * Compares against the thread of the handler's looper; since the handler is created in the
     * constructor with no looper argument, all calls must come from the thread that built the
     * session.
     */
    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != cameraThreadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong Thread");
        }
    }

    /**
     * Maps view coordinates into the camera's area using the current zoom crop, the preview crop
     * and orientation, so tap regions follow zoom and layout.
     */
    public Matrix getMatrixViewToArea(Size viewSize, DisplayLayout screenLayout) {
        Matrix matrix = Camera2Utils.getMatrixForCameraArea(characteristics, useFrontCamera,
                Utils.getDeviceOrientation(context), getCameraOrientation(), viewSize, previewSize, previewCropSize,
                screenLayout, getZoomController().getCropRect());
        return matrix;
    }

    @Override
    public int getCameraOrientation() {
        return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public Size getCameraCaptureSize() {
        return previewSize;
    }


    @Override
    public Size getPreviewCropSize() {
        return previewCropSize;
    }

    @Override
    public Size getPictureCropSize() {
        return pictureController.getPictureCropSize();
    }

    @Override
    public Camera2AFAEController getAFAEController() {
        return afaeController;
    }

    /**
     * Requires previewBuilder to exist, so it must be called after a capture session has started;
     * startPreview resubmits the repeating request so the new mode takes effect.
     */
    @Override
    public void enableEISIfSupport(boolean enable) {
        if (isSupportEIS()) {
            if (enable) {
                previewBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest
                        .CONTROL_VIDEO_STABILIZATION_MODE_ON);
            } else {
                previewBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest
                        .CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            }
            startPreview();

        } else {
            StringBuilder builder = new StringBuilder("EIS is not supported for camera ");
            builder.append(cameraId);
        }
    }

    @Override
    @CameraThread
    public void setAdaptedCameraFps(int perviewFps) {
        // The configured frame rate caps the adapted rate: with frameRate 30, a request of 60 sets
        // 30 and a request of 24 sets 24.
        setFps(Math.min(perviewFps, frameRate));
        startPreview();
    }

    // Picks the supported range containing the target fps with the lowest lower bound
    private void setFps(int targetFps) {
        // Among ranges containing the target, the lowest lower bound wins, then the upper bound
        // becomes the target; with [15,30], [30,30] and [7,30] and a target of 24, [30,30] fails
        // and [7,30] gives [7,24].
        Range selectedRange = null;
        for (Range<Integer> range : supportedPreviewFpsRanges) {
            if (range.getUpper() >= targetFps && targetFps >= range.getLower() &&
                    (selectedRange == null || range.getLower() < (Integer) selectedRange.getLower())) {
                selectedRange = range;
            }
        }
        // When no supported range contains the target, the builder keeps its previous fps range.
        if (selectedRange != null) {
            Range targetRange = new Range((Integer) selectedRange.getLower(), targetFps);
            StringBuilder builder = new StringBuilder("selectFpsRange : ");
            builder.append(targetRange.getLower()).append(" ~ ").append(targetRange.getUpper());
            previewBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, targetRange);
        }
    }

    /**
     * EIS counts as supported only when the device lists the ON stabilization mode; a null
     * characteristics object yields false.
     */
    private boolean isSupportEIS() {
        if (characteristics != null) {
            int[] stabilizationModes = characteristics.get
                    (CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            for (int mode : stabilizationModes) {
                if (mode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean getEISEnabled() {
        if (isSupportEIS()) {
            // Reports the mode last set in the builder, not what the camera confirmed in a capture
            // result.
            return previewBuilder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE) == CaptureRequest
                    .CONTROL_VIDEO_STABILIZATION_MODE_ON;
        }
        return false;
    }

    /**
     * Any failure reading the ID list is rethrown as the SDK's IllegalStateException rather than
     * returning a count.
     */
    public static int getNumberOfCameras(Activity activity) {
        final CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            return cameraIds.length;
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            throw new KSCameraSDKException.IllegalStateException(e.getMessage());
        }
    }

    @Override
    public float getFocalLength() {
        float focalLength = 0.0f;
        if (captureResult != null) {
            final Float focalLengths = captureResult.get(CaptureResult.LENS_FOCAL_LENGTH);
            focalLength = focalLengths == null ? 0.0f : focalLengths.floatValue();
        }
        return focalLength;
    }

    @Override
    public float getHorizontalViewAngle() {
        if (characteristics == null) {
            return 0.0f;
        }
        final SizeF sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float focalLength = getFocalLength();
        if (sensorSize == null || focalLength <= 0) {
            return 0.0f;
        }

        // Horizontal field of view is 2 * atan(sensorWidth / (2 * focalLength)) in degrees; a 4.8
        // mm wide sensor and 4.0 mm focal length give 2 * atan(0.6), about 61.9 degrees.
        float fov = (float) (Math.atan(sensorSize.getWidth() / (focalLength * 2.0f)) * 2.0f);
        fov = (float) Math.toDegrees(fov);
        return fov;
    }

    @Override
    public void takePicture() {
        pictureController.takePicture();
    }

    private void initAfterSetupPreviewBuilder() {
        initSupportedPreviewFpsRange();
    }

    /**
     * Rebuilt on each session start from the device's listed target fps ranges plus the builder's
     * default range, which may repeat a listed one; with no characteristics or builder the list
     * stays empty and setFps changes nothing.
     */
    private void initSupportedPreviewFpsRange() {
        supportedPreviewFpsRanges.clear();
        if (characteristics == null || previewBuilder == null) {
            return;
        }
        Range[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges != null) {
            for (Range range : fpsRanges) {
                supportedPreviewFpsRanges.add(range);
            }
        }
        Range initialRange = previewBuilder.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
        if (initialRange != null) {
            supportedPreviewFpsRanges.add(initialRange);
        }
    }

}
