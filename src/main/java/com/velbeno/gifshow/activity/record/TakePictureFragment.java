/*
 * Runs a full-screen camera preview for taking one photo. onCreateView sizes the preview to the
 * screen ratio, opens the camera through CameraSdkTool, and wires the flash, timer and shutter
 * controls. It also creates a PhotoMagicFaceViewController; onViewCreated finishes binding it and
 * onDestroyView undoes that binding. A bottom-bar tap goes through countdownClickListener, with an
 * optional countdown, into takePicture, which grabs a preview frame, writes it as JPEG in the
 * capture callback and posts onTakePicture to the main thread. onTakePicture stamps EXIF fields,
 * then by takePictureType returns the file, shows an in-place save/cancel preview, or opens
 * PhotoPreviewActivity with request code 551, whose OK result onActivityResult passes on.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kwai.async.AsyncTasks;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.videoCapture.CapturePreviewListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.PhotoPreviewActivity;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfigHelper;
import com.velbeno.gifshow.activity.record.beautify.BeautifyLogger;
import com.velbeno.gifshow.activity.record.device.LegacyDeviceChecker;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camerasdk.CameraCallback;
import com.velbeno.gifshow.camerasdk.CameraSdkController;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.magicemoji.model.BeautifyStrategy;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.CountDownTimer;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.SafeActivityRunnable;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @title 拍照
 */

public final class TakePictureFragment extends BaseRecyclerFragment implements View.OnClickListener, CameraView.FocusHandler {

    /**
     * Read from the arguments in onCreate. It picks the preview resolution in onCreateView and the
     * branch onTakePicture takes after a capture.
     */
    CaptureProject.TakePictureType takePictureType;
    /**
     * Reset to false each time the SEND_IMAGE preview is shown. It becomes true only after the
     * gallery copy succeeds, so a failed copy lets the user tap save again and retry, and a
     * finished copy is not repeated.
     */
    boolean imageSaved;
    /**
     * Set in takePicture once a target file exists, and cleared by the posted runnable after
     * onTakePicture has run. While it is true, further takePicture calls return at once, so timer
     * and button taps cannot start overlapping captures.
     */
    private boolean capturing;
    /**
     * Read from the arguments with an empty-string default and forwarded to PhotoPreviewActivity
     * as the "tag" extra.
     */
    private String tag;
    private String recordSource;

    /**
     * Single-stream pool holding the shutter sound. A shutterSoundId of 0 means loading threw, and
     * takePicture then skips playback.
     */
    SoundPool shutterSound;
    int shutterSoundId;

    /**
     * Created anew for each timed shot in countdownClickListener; onPause cancels it so a pending
     * timed capture does not fire while the fragment is paused.
     */
    private CountDownTimer countdownTimer;

    // 横竖屏切换相关
    private OrientationEventListener orientationListener;
    /**
     * Built in onCreateView, after the orientation listener already exists, which is why the
     * listener checks it for null before forwarding angles.
     */
    private OrientationController rotateHelper;

    /**
     * Opened in onCreateView and released and nulled in onDestroy. Other callbacks null-check it
     * because onCreateView returns early without it when there is no network.
     */
    CameraSdkController cameraController;
    PhotoMagicFaceViewController magicFaceController;
    TorchController shutterController;

    /**
     * Registered on the camera controller in onCreateView and handed back through
     * swapCameraCallback in onDestroyView.
     */
    private final CameraCallback cameraListener = new CameraCallback() {
        @Override
        public void onCameraReady() {
            // Acts only while the fragment is attached and has an activity, since the steps below
            // touch preferences and views through the activity.
            if (!TakePictureFragment.this.isDetached()) {
                android.support.v4.app.FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Reapplies the selected magic face each time the camera opens, so the effect
                    // survives a camera switch or reopen.
                    if (magicFaceController != null) {
                        final PhotoMagicFaceViewController controller = magicFaceController;
                        MagicEmoji.MagicFace magicFaceItem = controller.getSelectedMagicFace();
                        if (magicFaceItem != null) {
                            controller.setMagicFace(magicFaceItem);
                        }
                    }
                    Log.i("TakePictureFragment", "onCameraOpened() called cameraid=" + getCameraIndex());
                    // Persists the lens under "default_camera_index": 0 for the back camera and 1
                    // for the front, as getCameraIndex computes.
                    activity.getSharedPreferences(GifshowApplication.appFolderName, Context.MODE_PRIVATE)
                            .edit().putInt("default_camera_index", getCameraIndex())
                            .apply();
                    // Each camera open starts with the torch off.
                    shutterController.setTorch(false);
                }
            }
        }

        @Override
        public void onPreviewStarted() {

        }

        @Override
        public void onPreviewStopped() {

        }

        @Override
        public void onCameraError(final ErrorCode errorCode, final Throwable exception) {
            // The error is logged under a key carrying the camera index, for example "opencamera1"
            // for the front camera, and the user is alerted; the screen stays open.
            Log.i("TakePictureFragment", "onCameraError() called with: errorCode = [" + errorCode + "], err = [" + exception + "]");
            ErrorLogger.logException("opencamera" + getCameraIndex(), exception);
            ToastUtil.alert(R.string.camera_unavailable);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        takePictureType = (CaptureProject.TakePictureType) arguments.getSerializable("TakePictureType");

        // One simultaneous stream on the music stream; the sound id from load is kept for playback
        // in takePicture.
        shutterSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            // If load throws, shutterSoundId keeps its default 0 and the shutter plays silently.
            shutterSoundId = shutterSound.load(GifshowApplication.getInstance(), R.raw.take_picture_sound, 0);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Forwards raw orientation angles to rotateHelper. The listener is enabled here and in
        // onResume, and disabled in onPause.
        orientationListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (rotateHelper != null) {
                    rotateHelper.onOrientationChanged(orientation);
                }
            }
        };
        orientationListener.enable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.recorder, container, false);

        // Without network the activity is finished and a bare view is returned. Camera,
        // controllers and listeners stay null, so later lifecycle methods check them for null.
        if (!NetworkUtils.isNetworkConnected(GifshowApplication.getInstance())) {
            ToastUtil.alertInPendingActivity(null, R.string.network_unavailable);
            getActivity().finish();
            return v;
        }

        shutterController = new TorchController(this);
        shutterController.torchView = (ImageView) v.findViewById(R.id.shutter_button);
        shutterController.torchView.setOnClickListener(new TorchController$1(shutterController));
        shutterController.torchHolder = new FlashButtonHolder(shutterController.torchView);

        bottomBar = v.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);
        countdownText = (TextView) v.findViewById(R.id.countdown);

        cameraView = (CameraView) v.findViewById(R.id.camera_view);
        flashButton = (ImageView) v.findViewById(R.id.flash_button);
        shutterButton = v.findViewById(R.id.shutter_button);
        topBar = v.findViewById(R.id.top_bar);
        topBar.setOnClickListener(this);
        toolbarLeft = v.findViewById(R.id.toolbar_left);
        toolbarRight = v.findViewById(R.id.toolbar_right);

        cameraView.setCameraFocusHandler(this);

        // The preview view takes the screen aspect ratio (width / height), so the camera surface
        // matches the full screen.
        final int screenWidth = UiUtils.getScreenWidth(getActivity());
        final int screenHeight = UiUtils.getScreenHeight(getActivity());
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        float ratio = (float) screenWidth / screenHeight;
        cameraView.setRatio(ratio);
        Drawable focusDrawable = getResources().getDrawable(R.drawable.multishot_point);
        cameraView.getFocusView().setDrawable(focusDrawable);

        Intent intent = getActivity().getIntent();
        // The controller is created before the camera so its session params can be set. The magic
        // face passed in the intent, possibly null, is registered with the plugin under the
        // controller's sessionTag.
        magicFaceController = new PhotoMagicFaceViewController(this);
        MagicEmoji.MagicFace magicFace = intent.getParcelableExtra("magic_face");
        MagicEmojiCallback magicEmojiParamsBuilder = magicFaceController.magicFaceSession.getParams();
        magicEmojiParamsBuilder.cameraPhotoFullscreen = true;
        magicEmojiParamsBuilder.cameraNoMusic = false;
        PluginLoader.getPlugin(MagicEmojiPlugin.class).setSelectedMagicFace(magicFaceController.sessionTag, magicFace);

        boolean showMagicFaceSelect = intent.getBooleanExtra("show_magic_face_select", false);
        // The magic face picker opens 500 ms after view creation only when the intent asks for it
        // and the device is not a legacy device.
        if (showMagicFaceSelect && !LegacyDeviceChecker.isLegacyDevice()) {
            AppUtils.postOnMainThreadDelayed(new PhotoMagicFaceViewController$1(magicFaceController), 500L);
        }

        VideoSurfaceView surfaceView = cameraView.getSurfaceView();
        surfaceView.setKeepScreenOn(true);
        // Default preview target is 1080x1920. The SHARE, SHOOT_IMAGE and SEND_IMAGE types use
        // 720x1280 and switch the camera view to full screen.
        int preW = 1080;
        int preH = 1920;
        if (takePictureType == CaptureProject.TakePictureType.SHARE
                || takePictureType == CaptureProject.TakePictureType.SHOOT_IMAGE
                || takePictureType == CaptureProject.TakePictureType.SEND_IMAGE) {
            preW = 720;
            preH = 1280;
            cameraView.setIsFullScreen(true);
        }

        Log.i("TakePictureFragment", "initCamera() before preW=" + preW + " preH=" + preH);
        // Cross-multiplying compares aspect ratios without float error. If they differ, the height
        // is rebuilt from the screen ratio plus one; for a 1080x2160 screen and a 720x1280 target,
        // perh is 2.0 and preH becomes 1441.
        if (screenWidth * preH != screenHeight * preW) {
            float perh = (float) screenHeight / screenWidth;
            Log.i("TakePictureFragment", "initCamera: ratio = " + perh);
            preH = ((int) (perh * preW)) + 1;
        }
        Log.i("TakePictureFragment", "initCamera() after adjust preW=" + preW + " preH=" + preH);

        // The encode settings and the front-camera choice are passed straight into open2 together
        // with the plugin's availability. The returned controller must exist before onViewCreated,
        // which fetches its magic controller.
        EncodeConfig encodeConfig = AppPreferences.getEncodeConfig();
        boolean hardwareEncodingEnabled = encodeConfig.isUseHardwareEncode();
        boolean useForegroundCamera = CameraSdkTool.useFrontCamera(getActivity());
        boolean disableOpenGLES30 = encodeConfig.isForceDisableOpenglSync();
        cameraController = CameraSdkTool.open2(getActivity(), surfaceView, preW, preH,
                useForegroundCamera, PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable(),
                hardwareEncodingEnabled, disableOpenGLES30);
        cameraController.setCameraCallback(cameraListener);

        // Views in this list rotate with device orientation. The flash button joins only when
        // flash is supported; the shutter button always does.
        List<View> rotateViews = new LinkedList<>();
        if (CameraSdkTool.isFlashSupported(getActivity())) {
            rotateViews.add(flashButton);
        } else {
            // An unsupported flash is hidden and disabled. The countdown restore code shows the
            // flash only when it is enabled, so the button stays hidden after a timed shot.
            flashButton.setVisibility(View.INVISIBLE);
            flashButton.setEnabled(false);
            flashButton.setClickable(false);
            flashButton.setImageResource(R.drawable.icon_flash_none);
        }

        flashButton.setOnClickListener(new FlashButtonClickListener(this));

        timerButton = v.findViewById(R.id.timer_button);
        timerButton.setOnClickListener(new TimerButtonClickListener(this));

        rotateViews.add(shutterButton);
        // No RotatableWidget instances are passed, only plain views, so rotateHelper turns just
        // the flash and shutter buttons.
        rotateHelper = new OrientationController(rotateViews, Collections.<com.velbeno.gifshow.widget.rotation.RotatableWidget>emptyList());

        Bundle bundle = getArguments();
        tag = bundle.getString("tag", "");
        recordSource = bundle.getString("record_source", "");

        // Both outcomes of the camera permission request go to empty consumers. A denied
        // permission surfaces only through the camera callbacks, such as onCameraError.
        PermissionUtil.requestPermission((GifshowActivity) getActivity(), "android.permission.CAMERA").subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cameraController != null) {
            cameraController.swapCameraCallback(cameraListener);
        }
        PhotoMagicFaceViewController controller = magicFaceController;
        if (controller != null) {
            try {
                if (controller.filterController != null) {
                    controller.filterController.swapMagicCallback(controller);
                }
                if (controller.resourceReceiver != null) {
                    // Inner guard because unregisterReceiver throws IllegalArgumentException for a
                    // receiver that is not registered. The outer guard keeps any later step from
                    // escaping the lifecycle call.
                    try {
                        GifshowApplication.getInstance().unregisterReceiver(controller.resourceReceiver);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
                magicFaceController.setSelectedMagicFace((MagicEmoji.MagicFace) null);
                org.greenrobot.eventbus.EventBus.getDefault().unregister(magicFaceController);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final GifshowActivity activity = (GifshowActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Request code 551 is the one onTakePicture uses to launch PhotoPreviewActivity. An OK
        // result is passed through to this activity's caller and the activity closes; any other
        // result leaves the camera open for another shot.
        if (requestCode == 551 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraController != null) {
            cameraController.pause();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }

        if (shutterController != null) {
            if (shutterController.torchView != null) {
                shutterController.torchView.setSelected(false);
            }
            shutterController.setTorch(false);
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationListener != null) {
            orientationListener.enable();
        }
        if (cameraController != null) {
            cameraController.resume();
        }
    }

    @Override
    public void onDetach() {
        // Drops the focus handler so the camera view no longer calls back into a detached
        // fragment.
        if (cameraView != null) {
            cameraView.setCameraFocusHandler(null);
        }
        if (magicFaceController != null) {
            magicFaceController.setSelectedMagicFace((MagicEmoji.MagicFace) null);
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Back, close and a top bar tap all finish the activity. A bottom bar tap starts a capture
        // through the countdown listener, then logs a "picture_take" event.
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.close_button:
            case R.id.top_bar:
                activity.finish();
                break;
            case R.id.bottom_bar:
                countdownClickListener.onClick(v);
                MagicEmoji.MagicFace magicFaceItem = magicFaceController != null && magicFaceController.getSelectedMagicFace() != null ? magicFaceController.getSelectedMagicFace() : null;
                ClientEventStat stat = new ClientEventStat();
                stat.action = "picture_take";
                stat.type = 0;
                // The event body carries the selected magic face id, or an empty string when no
                // face is selected or there is no controller.
                ErrorLogger.logEvent(magicFaceItem == null ? "" : new MagicEmojiLogger.MagicFaceBody(magicFaceItem.faceId).toString(), 1, stat, null);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty path means the capture failed. That takes the failure branch at the end,
     * which logs, toasts and closes the screen.
     */
    private void onTakePicture(String pictureFile) {
        Log.i("TakePictureFragment", "onTakePicture() called with: pictureFile = [" + pictureFile + "]");
        MagicEmoji.MagicFace magicFaceItem = magicFaceController.getSelectedMagicFace();
        final MagicEmoji.MagicFace currentMagicEmojiItem = magicFaceItem;
        if (!StringUtils.isEmpty((CharSequence) pictureFile)) {
            try {
                // EXIF model and capture time are written into the JPEG. A failure here is logged
                // but does not stop delivery of the photo.
                ExifInterface exif = new ExifInterface(pictureFile);
                exif.setAttribute(ExifInterface.TAG_MODEL, GifshowApplication.osVersion);
                exif.setAttribute(ExifInterface.TAG_DATETIME,
                        HexUtils.getDateFormat("yyyy:MM:dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis())));
                exif.saveAttributes();
            } catch (Exception e) {
                ErrorLogger.logException("setexif", e);
            }

            // SHOOT_IMAGE returns the raw file path as the result data; Uri.parse of a plain path
            // yields a URI with no scheme.
            if (takePictureType == CaptureProject.TakePictureType.SHOOT_IMAGE) {
                Intent resultIntent = new Intent();
                resultIntent.setData(Uri.parse(pictureFile));
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
            else if(takePictureType == CaptureProject.TakePictureType.SEND_IMAGE){
                // SEND_IMAGE shows the photo over a stopped preview and hides the capture
                // controls. The user then either cancels back to the camera or saves to the
                // gallery and returns the path.
                final File file = new File(pictureFile);
                imageSaved = false;

                // The overlay views are looked up on first use and kept in fields for later
                // captures.
                if (previewContainer == null) {
                    previewContainer = getView().findViewById(R.id.camera_cover);
                }
                if (previewImage == null) {
                    previewImage = (ImageView) getView().findViewById(R.id.preview);
                }

                previewImage.setImageURI(Uri.fromFile(file));
                previewImage.setVisibility(View.VISIBLE);
                previewContainer.setVisibility(View.VISIBLE);

                final View cancelButton = getView().findViewById(R.id.cancel_photo);
                if (cameraController != null) {
                    cameraController.stopPreview();
                }

                magicFaceController.mCameraMagicEmoji.setVisibility(View.GONE);
                magicFaceController.mTakePictureBtn.setVisibility(View.GONE);
                magicFaceController.mSwitchBeautyBtn.setVisibility(View.GONE);

                flashButton.setVisibility(View.INVISIBLE);
                shutterButton.setVisibility(View.INVISIBLE);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel restores every control hidden above; the flash button returns
                        // only when flash is supported. The preview then restarts for a new shot.
                        previewContainer.setVisibility(View.GONE);
                        magicFaceController.mCameraMagicEmoji.setVisibility(View.VISIBLE);
                        magicFaceController.mTakePictureBtn.setVisibility(View.VISIBLE);
                        magicFaceController.mSwitchBeautyBtn.setVisibility(View.VISIBLE);

                        if (CameraSdkTool.isFlashSupported(getActivity())) {
                            flashButton.setVisibility(View.VISIBLE);
                        }
                        shutterButton.setVisibility(View.VISIBLE);
                        if (cameraController != null) {
                            cameraController.startPreview();
                        }
                        previewImage.setVisibility(View.GONE);
                    }
                });

                getView().findViewById(R.id.save_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery copy runs in a DialogTask background step. onPostExecute
                        // finishes with the file path only if the copy succeeded; after an
                        // IOException the overlay stays and save can be tapped again.
                        new DialogUtil.DialogTask<Void, Void>((GifshowActivity) getActivity()) {
                            @Override
                            protected Void doInBackground(Void[] params) {
                                try {
                                    if (imageSaved == false) {
                                        FileUtil.copyToGallery(getActivity(), file);
                                        imageSaved = true;
                                    }
                                } catch (IOException e) {
                                    ErrorLogger.logException("copytogallery", e);
                                }
                                return null;
                            }

                            @Override
                            public void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                if (file != null && imageSaved) {
                                    final Intent it = new Intent();
                                    it.setData(Uri.parse(file.getAbsolutePath()));
                                    getActivity().setResult(Activity.RESULT_OK, it);
                                    getActivity().finish();
                                }
                            }
                        }.execute(new Void[0]);
                    }
                });
            }
            else {
                // All other types, such as SHARE, open PhotoPreviewActivity. AutoDelete is set,
                // and the result returns through onActivityResult with code 551.
                Intent launch = new Intent(getActivity(), PhotoPreviewActivity.class);
                launch.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                launch.putExtra(Intent.EXTRA_STREAM, pictureFile);
                launch.putExtra("AutoDelete", true);
                launch.putExtra("TakePictureType", takePictureType);
                launch.putExtra("tag", tag);
                launch.putExtra("Camera_id", getCameraIndex());
                if (magicFaceController != null) {
                    MagicEmoji.MagicFace item = magicFaceController.getSelectedMagicFace();
                    if (item != null) {
                        launch.putExtra("magic_emoji", item);
                    }
                    // Beautify is offered in the preview only when magic emoji is available, no
                    // magic face is applied, and the photo beautify preference is on.
                    launch.putExtra("beautify_enabled",
                            magicFaceController.magicEmojiAvailable && !magicFaceController.hasMagicFace && AppPreferences.isCameraPhotoBeautifyEnabled());
                }
                startActivityForResult(launch, 551);
            }
            // Each successful branch logs the capture as finished with the success flag true; the
            // failure path below logs it with false.
            BeautifyLogger.logCaptureFinish(BeautifyConfigHelper.getLastConfig(), currentMagicEmojiItem, null,
                    false, true);
        }
        else {
            BeautifyLogger.logCaptureFinish(BeautifyConfigHelper.getLastConfig(), currentMagicEmojiItem, null,
                    false, false);
            // The failure toast targets the pending activity, and the activity finishes unless it
            // is already finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                ToastUtil.alertInPendingActivity(null, R.string.photo_takepicture_fail);
                getActivity().finish();
            }
        }
    }

    /**
     * Requires cameraController to be non-null, since it is dereferenced in the guard.
     */
    final void takePicture() {
        // Returns without effect while a capture is running, the camera is not open, or the fragment is detached
        // or the activity is missing or finishing.
        if (capturing || !cameraController.isCameraOpened() || isDetached()
                || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // If no JPEG file can be allocated, the failure path in onTakePicture runs at once.
        // capturing has not been set yet, so nothing needs resetting.
        final File photoFile = FileUtils.newJpgFile(GifshowApplication.filesDir);
        if (photoFile == null) {
            Log.e("TakePictureFragment", "takePicture: FileUtils.newJpgFile failed ");
            onTakePicture(null);
            return;
        }
        capturing = true;

        Log.i("TakePictureFragment", "takePicture() called save to " + photoFile.getAbsolutePath());

        // The shutter sound plays only if the pool loaded it, at full volume on both channels with
        // no loop and normal rate.
        if (shutterSoundId != 0) {
            shutterSound.play(shutterSoundId, 1, 1, 1000, 0, 1f);
        }

        final VideoSurfaceView surfaceView = cameraView.getSurfaceView();

        // Builds the capture size: width from the preview side that matches the display rotation,
        // height scaled to the surface aspect. With a 1280x720 preview, rotation 90 and a
        // 1080x1920 surface, width is 720 and height 720*1920/1080 = 1280 (integer division
        // truncates). A missing preview size gives 0x0.
        Size previewSize = cameraController.getPreviewSize();
        if (previewSize == null) {
            previewSize = new Size(0, 0);
        }
        else {
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();
            // A rotation of 90 or 270 swaps the preview axes, so the preview height becomes the
            // output width.
            if (cameraController.getDisplayRotation() % 180 == 90) {
                int dstWidth = previewSize.getHeight();
                int dstHeight = dstWidth * height / width;
                previewSize = new Size(dstWidth, dstHeight);
            }
            else {
                int dstWidth = previewSize.getWidth();
                int dstHeight = dstWidth * height / width;
                previewSize = new Size(dstWidth, dstHeight);
            }
        }

        cameraController.capturePreview(new CapturePreviewListener() {
            @Override
            public void onPreviewCaptured(Bitmap bitmap) {
                // The frame is compressed to JPEG at quality 100 and the bitmap recycled.
                // savedPath stays null unless compress reports success, so a write failure reaches
                // onTakePicture as the failure case.
                FileOutputStream outputStream = null;
                String savedPath = null;
                try {
                    File file = new File(photoFile.getAbsolutePath());
                    outputStream = new FileOutputStream(file);
                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    bitmap.recycle();
                    if (written) {
                        savedPath = file.getAbsolutePath();
                    }
                } catch (FileNotFoundException ex) {
                    Log.d("TakePictureFragment", "File not found: ", ex);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

                // onTakePicture updates views and the activity, so it is posted to the main
                // thread. capturing is cleared only after it runs, which blocks new captures until
                // the result is handled.
                final String pictureFile = savedPath;
                AppUtils.postOnMainThreadDelayed(new SafeActivityRunnable<Activity>(getActivity()) {
                    @Override
                    protected void safeRun() {
                        onTakePicture(pictureFile);
                        capturing = false;
                    }
                }, 0L);
            }
        }, previewSize.getWidth(), previewSize.getHeight(), cameraView.getSurfaceView().getDisplayLayout());
        // The shoot event is logged when the capture is requested, before the frame is written.
        logEvent("shoot");
    }

    /**
     * Views bound in onCreateView, except previewContainer and previewImage, which onTakePicture
     * looks up on first use.
     */
    View toolbarLeft, toolbarRight, shutterButton, bottomBar, topBar, previewContainer, timerButton;

    TextView countdownText;
    ImageView flashButton, previewImage;
    CameraView cameraView;

    private int screenWidth;
    private int screenHeight;

    private final StopWatch logParams = new StopWatch();

    private final ActionBarClickListener countdownClickListener = new ActionBarClickListener() {
        @Override
        public void doClick(View v) {
            // With the timer button selected, all controls hide and a countdown runs before
            // capture; otherwise the photo is taken immediately.
            if (timerButton.isSelected()) {
                topBar.setVisibility(View.GONE);
                shutterButton.setVisibility(View.GONE);
                flashButton.setVisibility(View.GONE);
                timerButton.setVisibility(View.GONE);
                toolbarLeft.setVisibility(View.GONE);
                toolbarRight.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);

                // Counts down from 3 with a 1000 ms interval, showing each remaining value with a
                // fade-and-scale animation and a beep.
                countdownTimer = new CountDownTimer(3, 1000) {
                    MediaPlayer player;
                    @Override
                    public void onTick(int timeRemain) {
                        // The beep player is created on the first tick and reused. It is released
                        // on finish or cancel; a failed create is logged and the countdown runs
                        // silently.
                        if (player == null) {
                            try {
                                player = MediaPlayer.create(getActivity(), R.raw.record_beep);
                            } catch (Throwable e) {
                                ErrorLogger.logException("preparerecordsound", e);
                            }
                        }
                        if (player != null) {
                            player.start();
                        }

                        countdownText.setVisibility(View.VISIBLE);
                        countdownText.setText(String.valueOf(timeRemain));
                        AnimatorUtils.playFadeAndScale(countdownText);
                        // Camera taps and the bottom bar are disabled during the countdown so
                        // focus taps and a second shot cannot interfere.
                        cameraView.setClickable(false);
                        bottomBar.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        countdownText.setVisibility(View.GONE);
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        cameraView.setClickable(true);
                        bottomBar.setEnabled(true);

                        topBar.setVisibility(View.VISIBLE);
                        shutterButton.setVisibility(View.VISIBLE);
                        if (flashButton.isEnabled()) {
                            flashButton.setVisibility(View.VISIBLE);
                        }

                        timerButton.setVisibility(View.VISIBLE);
                        if (!LegacyDeviceChecker.isLegacyDevice()) {
                            toolbarLeft.setVisibility(View.VISIBLE);
                            toolbarRight.setVisibility(View.VISIBLE);
                        }

                        bottomBar.setVisibility(View.VISIBLE);

                        takePicture();
                    }
                    @Override
                    public void onCancel() {
                        countdownText.setVisibility(View.GONE);
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        cameraView.setClickable(true);
                        bottomBar.setEnabled(true);

                        topBar.setVisibility(View.VISIBLE);
                        shutterButton.setVisibility(View.VISIBLE);
                        if (flashButton.isEnabled()) {
                            flashButton.setVisibility(View.VISIBLE);
                        }

                        timerButton.setVisibility(View.VISIBLE);
                        if (!LegacyDeviceChecker.isLegacyDevice()) {
                            toolbarLeft.setVisibility(View.VISIBLE);
                            toolbarRight.setVisibility(View.VISIBLE);
                        }
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                };
                countdownTimer.start();
            }
            else {
                takePicture();
            }
        }
    };

    @Override
    public boolean onFocusArea(Rect area) {
        return cameraController.focus(area, cameraView.getWidth(), cameraView.getHeight());
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (magicFaceController != null) {
            PhotoMagicFaceViewController controller = magicFaceController;
            ButterKnife.bind(controller, v);
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(controller)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(controller);
            }
            if (controller.beautifyEnabled) {
                controller.beautifyConfig = BeautifyConfigHelper.getLastConfig();
            }
            // The beauty switch is hidden when magic emoji is unavailable. Legacy devices also
            // lose the magic emoji button.
            if (!controller.magicEmojiAvailable) {
                controller.mSwitchBeautyBtn.setVisibility(View.GONE);
            }
            if (LegacyDeviceChecker.isLegacyDevice()) {
                controller.mSwitchBeautyBtn.setVisibility(View.GONE);
                controller.mCameraMagicEmoji.setVisibility(View.GONE);
            }

            // Depends on cameraController from onCreateView. With no network, magicFaceController
            // is null, so this block never runs without a camera.
            controller.filterController = (MagicFaceController) controller.host.cameraController.getMagicController();
            controller.filterController.setBeautifyStrategy(BeautifyStrategy.VP_BEAUTIFY);
            controller.filterController.setMagicCallback(controller);

            if (controller.beautifyEnabled) {
                controller.mSwitchBeautyBtn.setSelected(controller.beautifyConfig != null);
                // The async beautify load is tied to the DESTROY_VIEW event, so its callbacks stop
                // once the view is torn down. It runs on the async scheduler and delivers on the
                // main thread.
                io.reactivex.Observable.fromCallable(new PhotoMagicFaceViewController$7(controller)).compose(controller.host.<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribeOn(RxSchedulers.ASYNC).observeOn(RxSchedulers.MAIN).doFinally(new PhotoMagicFaceViewController$6(controller))
                        .subscribe(new PhotoMagicFaceViewController$4(controller), new PhotoMagicFaceViewController$5(controller));
            } else {
                controller.mSwitchBeautyBtn.setSelected(AppPreferences.isCameraBeautifyEnabled());
                controller.applyBeautyConfig();
            }

            controller.mCameraMagicEmoji.setImageResource(R.drawable.demojiselector);
            controller.mPreview.setOnTouchListener(new PhotoMagicFaceViewController$8(controller));

            controller.magicEmojiFragment = null;

            // Registered on the application context for download-status broadcasts, and
            // unregistered in onDestroyView with the same context.
            controller.resourceReceiver = new PhotoMagicFaceViewController$9(controller);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("resource.intent.action.DOWNLOAD_STATUS");
            GifshowApplication.getInstance().registerReceiver(controller.resourceReceiver, intentFilter);

            controller.updateBeautyButton();
        }
    }

    final int getCameraIndex() {
        // Returns 0 only for an open non-front camera; a front camera or a null controller both
        // give 1.
        return cameraController != null && !cameraController.isFrontCamera() ? 0 : 1;
    }

    @Override
    public void onDestroy() {
        if (magicFaceController != null) {
            magicFaceController.setSelectedMagicFace((MagicEmoji.MagicFace) null);
        }

        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }

        if (cameraView != null && cameraView.getSurfaceView() != null) {
            cameraView.getSurfaceView().release();
        }

        if (shutterSound != null) {
            // The pool is copied to a local so the background task keeps its own reference after
            // the field is nulled; release runs off the main thread.
            SoundPool soundPool = shutterSound;
            // release the sound pool off the main thread
            AsyncTasks.submit(new BaseTask() {
                @Override
                protected void doRun() {
                    soundPool.release();
                }
            });
            shutterSound = null;
        }

        super.onDestroy();
    }
}
