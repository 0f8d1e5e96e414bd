/*
 * Static entry point that opens the camera SDK and feeds it face-model and magic-face resources.
 * open2 turns a preview request and the stored GL sync test result into a DaenerysConfig, wraps a
 * new Daenerys in a DaenerysCamera with a MagicFaceController attached, and then pushes the
 * registered MagicFaceConfigProvider's paths into the effect loaders. The face model is read off
 * the main thread by initFaceModel and handed to the camera on the main looper.
 * onFaceppModelFileDownloaded repeats that load for the camera last given to initFaceModel, which
 * is held only weakly. setMagicFaceConfigProvider must run before open2, because open2 reads that
 * provider straight away.
 */
package com.velbeno.gifshow.camerasdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.DaenerysConfigBuilder;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.GLSyncTestResult;
import com.kwai.camerasdk.models.LensFacing;
import com.kwai.camerasdk.render.OpenGLAvailabilityChecker;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.videoCapture.CameraControllerImpl;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camerasdk.compatibility.HardwareEncodeCompatibilityTool;
import com.velbeno.gifshow.camerasdk.compatibility.HardwareEncodeTestService;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.plugin.magicemoji.audio.AudioRecognitionConfig;
import com.velbeno.plugin.magicemoji.detector.FaceppDetector;
import com.velbeno.plugin.magicemoji.filter.AudioRecognitionLoader;
import com.velbeno.plugin.magicemoji.filter.Face3dLoader;
import com.velbeno.plugin.magicemoji.filter.HandGestureLoader;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiThreeDFilter;
import com.velbeno.plugin.magicemoji.filter.MagicFaceLoader;
import com.velbeno.plugin.magicemoji.filter.PoseEstimationFilter;
import com.velbeno.plugin.magicemoji.mmuAnimoji.AnimojiEngine;
import com.velbeno.plugin.magicemoji.mmuFaceProperty.FacePropertySession;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;

//unified camera sdk tool
public final class CameraSdkTool {

    /**
     * Set by open2. Until the first open stores it, setupFaceppModelFile records the file but does
     * not update the detector path.
     */
    private static Application application;

    /**
     * Set through setExecutorProvider; getExecutor returns null until then.
     */
    private static ExecutorProvider executorProvider;
    private static MagicFaceConfigProvider magicFaceConfigProvider;

    /**
     * Model file read by readFaceModelData and copied into FaceppDetector.lastModelPath. It is
     * deleted from disk when the detector rejects its bytes, but the field keeps the path.
     */
    private static File faceModelFile;
    /**
     * Stops initFaceModel from starting a second read while one is running. It is set before the
     * background task starts and cleared on the main looper before the result is used.
     */
    private static boolean faceDataLoading;


    //-----------------------camera property-----------------------------
    private static boolean multiCamera = false;

    /**
     * Only a positive answer is cached. Once more than one camera has been counted, later calls
     * return true without querying; while the count is one or fewer, each call asks
     * CameraControllerImpl again.
     */
    public static boolean checkMultipleCameras(Activity activity) {
        if (!multiCamera) {
            multiCamera = CameraControllerImpl.getNumberOfCameras(activity) > 1;
        }
        return multiCamera;
    }

    /**
     * The camera last used ("default_camera_index", as the camera screens save it) is the front one;
     * with no saved index, the front camera when there is one.
     */
    public static boolean useFrontCamera(Activity activity) {
        // Reads the app's private preferences file named by GifshowApplication.appFolderName. With
        // no saved index the default is 1 on a multi-camera device and 0 otherwise, so a fresh
        // two-camera device starts on the front lens. The default argument is evaluated on every
        // call, so this also refreshes multiCamera.
        return activity.getSharedPreferences(GifshowApplication.appFolderName, Context.MODE_PRIVATE)
                .getInt("default_camera_index", checkMultipleCameras(activity) ? 1 : 0) == 1;
    }

    /**
     * Reflects only the device-level FEATURE_CAMERA_FLASH flag, not whether the lens in use has a
     * flash.
     */
    public static boolean isFlashSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Returns the cached value without querying. It stays false until checkMultipleCameras or
     * open2 has counted more than one camera.
     */
    public static boolean hasMultipleCameras() {
        return multiCamera;
    }

    public static ExecutorService getExecutor() {
        return executorProvider != null ? executorProvider.getExecutorService() : null;
    }

    /**
     * Same query and caching as checkMultipleCameras.
     */
    public static boolean canUseMultipleCameras(Activity activity) {
        return checkMultipleCameras(activity);
    }

    public static boolean checkGlSyncAvailability() {
        return OpenGLAvailabilityChecker.checkSyncAvailability();
    }

    //----------------------------camera open-----------------------------------
    private static WeakReference<DaenerysCamera> cameraRef = new WeakReference<>(null);

    /**
     * Builds a new camera controller bound to surfaceView and returns it to the caller.
     * skipHardwareTest makes the SDK see a failed GL sync test regardless of any stored result.
     */
    public static CameraSdkController open2(Activity activity,
                                            VideoSurfaceView surfaceView,
                                            int previewWidth,
                                            int previewHeight,
                                            boolean frontFacing,
                                            boolean previewCanCrop,
                                            boolean useHardwareEncoder,
                                            boolean skipHardwareTest) {
        Log.i("CameraSDKTool", "open() called with: activity = [" + activity + "], surfaceView = [" + surfaceView + "], previewWidth = [" + previewWidth + "], previewHeight = [" + previewHeight + "], frontFacing = [" + frontFacing + "], previewCanCrop = [" + previewCanCrop + "]");

        // The size cap is 1.4 times the longer requested side, truncated to int; for example, a
        // 720x1280 request gives (int)(1280 * 1.4f) = 1792.
        int maxPreviewSize = (int) (Math.max(previewWidth, previewHeight) * 1.4f);
        LensFacing lensFacing = frontFacing ? LensFacing.kFront : LensFacing.kBack;

        GLSyncTestResult result;
        // Maps the stored GL sync test result: null means the test has not run, true means it
        // passed, and false means it failed.
        if (!skipHardwareTest) {
            Boolean test = HardwareEncodeCompatibilityTool.getOpenGlSyncResult();
            if (test == null) {
                result = GLSyncTestResult.kGLSyncNotTested;
            } else if (test) {
                result = GLSyncTestResult.kGLSyncTestPassed;
            } else {
                result = GLSyncTestResult.kGLSyncTestFailed;
            }
        } else {
            // A skipped test is reported as failed, not as untested.
            result = GLSyncTestResult.kGLSyncTestFailed;
        }

        DaenerysConfig config = DaenerysConfigBuilder.defaultBuilder()
                .setCameraApiVersion(CameraApiVersion.kAndroidCameraAuto)
                .setUseLensFacing(lensFacing)
                .setUseHardwareEncoder(useHardwareEncoder)
                .setEnableAdaptiveResolution(true)
                .setLockResolutionWhileRecording(true)
                .setEnableFaceDetectAutoExposure(false)
                .setResolutionPreviewWidth(previewWidth)
                .setResolutionPreviewHeight(previewHeight)
                .setResolutionMaxPreviewSize(maxPreviewSize)
                .setResolutionPreviewSizeCanCrop(previewCanCrop)
                .setGlsyncTestResult(result)
                .build();
        // Recorded so that later setupFaceppModelFile calls update the detector path immediately.
        application = activity.getApplication();
        // Applies a model file that was registered while application was still null, when
        // setupFaceppModelFile could only record it.
        if (faceModelFile != null) {
            FaceppDetector.lastModelPath = faceModelFile.getAbsolutePath();
        }
        // The callback must exist before Daenerys is built, so its owner is filled in only after
        // the DaenerysCamera wrapping that Daenerys exists.
        DaenerysCamera.CameraStateCallback callback = new DaenerysCamera.CameraStateCallback();
        Daenerys daenerys = new Daenerys(activity, config, callback);
        DaenerysCamera cameraSDK = new DaenerysCamera(daenerys);
        // The magic face drives the same Daenerys instance as the camera, and it also receives
        // recorder events once it is registered below.
        MagicFaceController magicFace = new MagicFaceController(activity, daenerys);
        // a magic face can only be attached once
        if (cameraSDK.magicFace == null && magicFace != cameraSDK.magicFace) {
            cameraSDK.magicFace = magicFace;
            cameraSDK.recorder.addListener(magicFace);
            magicFace.frontCamera = cameraSDK.isFrontCamera();
        } else {
            Log.d("CameraSDK", "setMagicFace: has been seted!!");
        }
        callback.owner = cameraSDK;
        cameraSDK.frontCamera = frontFacing;

        daenerys.setPreviewVideoSurfaceView(surfaceView);
        // Refreshes the multiCamera cache that hasMultipleCameras returns.
        checkMultipleCameras(activity);

        //init magic face
        initmMagicFace(magicFaceConfigProvider);

        return cameraSDK;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    //----------------------------face detect---------------------------------
    public static void setupFaceppModelFile(File faceDetectModelFile) {
        Log.i("CameraSDKTool", "setupFaceppModelFile()   [" + faceDetectModelFile + "]");

        // The file is always recorded, for later opens and reads; the detector path is updated
        // here only after open2 has stored an application.
        faceModelFile = faceDetectModelFile;
        if (faceModelFile != null && application != null) {
            FaceppDetector.lastModelPath = faceModelFile.getAbsolutePath();
        }
    }

    public static void onFaceppModelFileDownloaded(File faceDetectModelFile) {
        setupFaceppModelFile(faceDetectModelFile);
        // Reloads the model only for a camera still reachable through cameraRef. Otherwise the new
        // file just waits for the next open or initFaceModel call.
        if (cameraRef.get() != null) {
            Log.i("CameraSDKTool", "onFaceppModelFileDownloaded: init camera sdk again");
            initFaceModel(cameraRef.get());
        }
    }

    /**
     * Checks every value from the provider first, then publishes the paths through static setters
     * and static fields on the effect classes rather than on a particular camera. A null context,
     * an empty string, or a list whose entries are all empty throws a RuntimeException before any
     * setter runs, so earlier paths stay in place. A null provider fails on its first call.
     */
    private static void initmMagicFace(MagicFaceConfigProvider provider) {
        Context context = provider.getContext();
        String pathFace3d = provider.getFace3dPath();
        String path3D = provider.get3dPath();
        String audioRecognitionPath = provider.getAudioRecognitionPath();
        List<String> bodyClip = provider.getBodyClipPaths();
        List<String> hairClip = provider.getHairClipPaths();
        List<String> humanPose = provider.getHumanPosePaths();
        List<String> handGestureData = provider.getHandGesturePaths();
        List<String> facePropertyPaths = provider.getFacePropertyPaths();
        String facePropertyModelPath = provider.getFacePropertyModelPath();
        String animojiPath = provider.getAnimojiPath();

        Log.i("CameraSDKTool",
                "setupMagicFace()  pathFace3d = [" + pathFace3d + "], path3D = [" + path3D + "], audioRecognitionPath = [" + audioRecognitionPath + "], bodyClip = " + "[" + bodyClip + "], hairClip = [" + hairClip + "], humanPose = [" + humanPose + "], handGestureData = [" + handGestureData + "] animojiPath = [" + animojiPath + "] facePropertyModelPath=" + facePropertyModelPath);

        // A list passes when at least one entry is non-empty; for example, ["", "a"] passes and
        // ["", ""] fails.
        if (context == null ||
                StringUtils.isEmpty(path3D) ||
                StringUtils.isEmpty(pathFace3d) ||
                StringUtils.isEmpty(audioRecognitionPath) ||
                allBlank(bodyClip) ||
                allBlank(hairClip) ||
                allBlank(humanPose) ||
                allBlank(facePropertyPaths) ||
                allBlank(handGestureData) ||
                StringUtils.isEmpty(animojiPath) ||
                StringUtils.isEmpty(facePropertyModelPath)
                ) {
            throw new RuntimeException("wrong argument");
        }

        Log.i("CameraSDKTool", "initmMagicFace() called with: context = [" + context + "]");
        MagicEmojiThreeDFilter.setStoragePaths(pathFace3d, path3D);
        Face3dLoader.setStoragePaths(pathFace3d, path3D);
        AudioRecognitionLoader.setStoragePaths(pathFace3d, path3D);
        AudioRecognitionConfig.modelPath = audioRecognitionPath;
        MagicFaceLoader.setBodyClipPaths(bodyClip);
        MagicFaceLoader.setHairClipPaths(hairClip);
        PoseEstimationFilter.setHumanPoseModels(humanPose);
        HandGestureLoader.setModelPaths(handGestureData);

        // One directory serves as both the animoji engine's model directory and
        // MagicFaceController.magicFacePath.
        AnimojiEngine.setModelDir(animojiPath);
        MagicFaceController.magicFacePath = animojiPath;

        MagicFaceLoader.setFacePropertyPaths(facePropertyPaths);
        FacePropertySession.setModelPath(facePropertyModelPath);
    }

    /**
     * True for null, for an empty list, or when every entry is empty according to
     * StringUtils.isEmpty. The loop never stops early; once an entry is non-empty, the && keeps
     * the result false: ["", ""] gives true and ["", "x"] gives false.
     */
    private static boolean allBlank(List<String> pathsArray) {
        boolean result = pathsArray == null || pathsArray.isEmpty();
        if (!result) {
            result = true;
            for (String assetPaths : pathsArray) {
                result = result && StringUtils.isEmpty(assetPaths);
            }
        }
        return result;
    }

    /**
     * Sets only PoseEstimationFilter's model file, data directory and cache directory; nothing
     * else is configured.
     */
    public static void setupBeauty(String ModelFilePath, String ModelsFolder, String assetModels) {
        PoseEstimationFilter.setModelPath(ModelFilePath);
        PoseEstimationFilter.setDataDir(ModelsFolder);
        PoseEstimationFilter.setCacheDir(assetModels);
    }

    public static void setExecutorProvider(ExecutorProvider executorProvider1) {
        executorProvider = executorProvider1;
    }

    public static void setMagicFaceConfigProvider(MagicFaceConfigProvider magicFaceConfigProvider1) {
        magicFaceConfigProvider = magicFaceConfigProvider1;
    }

    /**
     * Runs HardwareEncodeTestService only when no compatibility result is stored yet or the OpenGL
     * test is still needed. From Android O, where startService from the background can throw
     * IllegalStateException, the service is bound with BIND_AUTO_CREATE instead. The connection
     * callbacks are empty; the binding only keeps the service created.
     */
    public static void bindHardwareTestService(Context context) {
        if (com.velbeno.gifshow.camerasdk.compatibility.HardwareEncodeCompatibilityTool.getCompatibility() == null
                || com.velbeno.gifshow.camerasdk.compatibility.HardwareEncodeCompatibilityTool.isOpenGlTestNeeded()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.bindService(
                        new Intent(context, HardwareEncodeTestService.class), new ServiceConnection() {
                            @Override
                            public final void onServiceConnected(ComponentName name, IBinder service) {
                            }

                            @Override
                            public final void onServiceDisconnected(ComponentName name) {
                            }
                        }, android.content.Context.BIND_AUTO_CREATE);
            } else {
                context.startService(new Intent(context, HardwareEncodeTestService.class));
            }
        }
    }

    /**
     * Loads the face model for the given camera: the file is read on the AsyncTask executor and
     * the result is applied on the main looper. A call made while a read is in flight still
     * retargets cameraRef, so the pending result goes to the newest camera. A camera that has been
     * collected or disposed by the time the result arrives is skipped.
     */
    static void initFaceModel(final DaenerysCamera cameraSDK) {
        // Returns before cameraRef is updated, so an unsupported SDK also leaves this camera out
        // of later reloads.
        if (!MagicFaceController.isSdkSupported()) {
            return;
        }
        Log.i("CameraSDKTool", "initDaenerysFaceppModel: camerasdk=" + cameraSDK);
        cameraRef = new WeakReference<>(cameraSDK);
        if (faceDataLoading) {
            Log.i("CameraSDKTool", "initDaenerysFaceppModel: already has a task to read data. return directly");
            return;
        }
        faceDataLoading = true;
        AsyncTask.execute(() -> {
            final byte[] data = readFaceModelData();
            // Posting to the main looper keeps the flag reset, the camera lookup and the detector
            // setup on one thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Cleared before any early return, so a dropped result does not block the next
                // load.
                faceDataLoading = false;
                DaenerysCamera cameraSDK1 = cameraRef.get();
                if (cameraSDK1 == null) {
                    Log.i("CameraSDKTool", "onLoadFaceData: camera sdk has been released");
                    return;
                }
                if (cameraSDK1.disposed) return;
                Log.i("CameraSDK", "setFaceppModelData: " + data);
                // A null result means no file was set, the path was not a regular file, or the
                // read threw.
                if (data == null) {
                    cameraSDK1.notifyFaceppDataFailed();
                    return;
                }

                try {
                    cameraSDK1.daenerys.initFaceDetector(data);
                    MagicFaceController magicFace = cameraSDK1.magicFace;
                    // Set only after the detector accepted the data. Effects requested earlier
                    // were held in pendingMagicFaceName.
                    magicFace.magicFaceLoading = true;
                    // apply what was requested before the model was ready
                    if (magicFace.pendingMagicFaceName != null) {
                        // Clearing the pending name right after it is applied means a later
                        // successful load does not replay it.
                        magicFace.setStickerPath(magicFace.pendingMagicFaceName);
                        magicFace.pendingMagicFaceName = null;
                    }
                    Log.i("CameraSDK", "setFaceppModelData: done");
                } catch (KSCameraSDKException.InvalidDataException e) {
                    // The detector rejected the bytes, so the file is deleted; later reads then
                    // find no file and fail the same way. The camera gets the same failure notice
                    // as for missing data.
                    File faceModelFile1 = faceModelFile;
                    if (faceModelFile1 != null && faceModelFile1.exists()) {
                        if (!faceModelFile1.delete()) {
                            Log.e("CameraSDKTool", "deleteFaceModelFile: failed " + faceModelFile1);
                        }
                        Log.i("CameraSDKTool", "deleteFaceModelFile: " + faceModelFile1);
                    }
                    cameraSDK1.notifyFaceppDataFailed();
                }
            });
        });
    }

    /**
     * Reads the whole file into one array sized from File.length(). Any exception while opening or
     * reading is logged and turned into null.
     */
    private static byte[] readFaceModelData() {
        // Works on a local copy, so one read deals with a single file even if setupFaceppModelFile
        // replaces the field meanwhile.
        File faceModelFile1 = faceModelFile;
        byte[] data = null;
        if (faceModelFile1 != null && faceModelFile1.isFile()) {
            Log.i("CameraSDKTool", "readFaceppModelFile: start reading data " + faceModelFile1);
            try {
                FileInputStream in = new FileInputStream(faceModelFile1);
                data = new byte[(int) faceModelFile1.length()];
                in.read(data);
                in.close();
            } catch (Exception e) {
                Log.d("CameraSDKTool", "readFaceppModelFile: ", e);
                data = null;
            }
        }
        return data;
    }

    //--------------------------------interface------------------------------------------
    public interface ExecutorProvider {
        /**
         * Source of the executor that getExecutor returns.
         */
        ExecutorService getExecutorService();
    }

    /**
     * Supplies what initmMagicFace checks during open2: each string must be non-empty and each
     * list must hold at least one non-empty entry, otherwise open2 throws.
     */
    public interface MagicFaceConfigProvider {

        Context getContext();

        String getFace3dPath();

        String get3dPath();

        String getAudioRecognitionPath();

        List<String> getBodyClipPaths();

        List<String> getHairClipPaths();

        List<String> getHumanPosePaths();

        List<String> getHandGesturePaths();

        String getAnimojiPath();

        List<String> getFacePropertyPaths();

        String getFacePropertyModelPath();
    }

}
