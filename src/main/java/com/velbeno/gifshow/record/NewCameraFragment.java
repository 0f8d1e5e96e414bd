/*
 * Hosts the camera recording page. For each created view it opens the camera SDK, wires the camera
 * into the current CaptureProject and drives a CameraPresenterGroup that holds the recording UI.
 * onViewCreated binds views and calls setUpCameraAndPresenter. onResume shows or inflates the
 * permission hint and resumes camera and presenter, and onPause saves the project and pauses both.
 * onDestroyView releases the presenter, the hint, the camera, the surface and the project in that
 * order. Inner listeners read the camera and view fields directly, and back presses and activity
 * results go through the presenter group before the fragment decides whether to finish the
 * activity.
 */
package com.velbeno.gifshow.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.stats.StatsListener;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.CameraActivity;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.camerasdk.CameraSdkController;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.gifshow.camerasdk.CameraCallback;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.presenter.CameraPresenterGroup;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.utils.SystemInfoUtils;

import com.smile.gifmaker.mvps.Presenter;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.Iterator;

public class NewCameraFragment extends CameraActivity.BaseCameraPanelFragment {
    /**
     * Created in setUpCameraAndPresenter for each view and bound to the project, then dropped when the view
     * is destroyed.
     */
    private CameraPresenterGroup presenter;
    public boolean isInitialized;
    /**
     * Opened by initCameraSDK for each view and read by the callbacks, the debug overlay and the
     * CaptureProject it is attached to; releaseCamera releases it but leaves the reference set.
     */
    CameraSdkController camera;

    @Override
    public final int getCategory() {
        return 1;
    }

    @Override
    public final String getUrl() {
        // recordMode comes from the "record_mode" intent extra in onViewCreated: 1 maps to the
        // long URL, 2 to the longlong URL, and any other value to normal.
        if (this.recordMode == 1) {
            return "ks://camera/long/video_record";
        }
        if (this.recordMode == 2) {
            return "ks://camera/longlong/video_record";
        }
        return "ks://camera/normal/video_record";
    }

    @Override
    public final int getPage() {
        return 60;
    }

    @Override
    public final String getPageParams() {
        // Joins the duet flag and the source with "&": a "qphoto" extra plus source "feed" gives
        // "is_duet=true&open_from=feed", the source alone gives "open_from=feed", and neither
        // gives an empty string.
        StringBuilder params = new StringBuilder();
        Photo photo = (Photo) getActivity().getIntent().getParcelableExtra("qphoto");
        if (photo != null) {
            params.append("is_duet=true");
        }
        String sourcePage = getActivity().getIntent().getStringExtra("record_source");
        if (StringUtils.isEmpty(sourcePage)) {
            return params.toString();
        }
        if (params.length() > 0) {
            params.append("&");
        }
        params.append("open_from=").append(sourcePage);
        return params.toString();
    }

    @Override
    public final void onPageUnselected() {
        super.onPageUnselected();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.b("NewCamera", "onCreate() called");
        // Finishing the activity here does not stop the rest of onCreate; the permission request
        // and the emoji data request still run.
        if (!SystemInfoUtils.isStorageAvailable(GifshowApplication.getAppContext())) {
            ToastUtil.alertInPendingActivity(null, R.string.camera_storage_unavailable, new Object[0]);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // The request codes pair with the permissions by position. The result is not acted on
        // here; onResume checks CameraPermissionHintView.hasAllPermissions() on every resume instead.
        PermissionUtil.requestPermissions((GifshowActivity) getActivity(), new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{949, 950, 947}).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        PluginLoader.getPlugin(MagicEmojiPlugin.class).requestMagicEmojiUnionData();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        Log.b("NewCamera", "onCreateView() called");
        return inflater.inflate(R.layout.new_camera_fragment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fields must be bound before setUpCameraAndPresenter, which uses mPreview, and recordMode
        // is set here before getUrl can read it.
        ButterKnife.bind(this, view);
        this.isInitialized = false;
        this.recordMode = getActivity().getIntent().getIntExtra("record_mode", 0);
        setUpCameraAndPresenter(view, bundle);
    }

    /**
     * Also wired to the close button by NewCameraFragment_ViewBinding and to the permission hint's
     * close button; the isRemoving check stops a fragment already being removed from logging or
     * finishing again.
     */
    @OnClick({2131493062})
    void back() {
        if (!isRemoving()) {
            RecordLogger.logClick("camera_close", CaptureProject.getCurrentProject().isSameFrameMode());
            // The activity finishes only when no presenter consumes the press.
            if (!dispatchBackPressed()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        Log.b("NewCamera", "onBackPressed() called");
        RecordLogger.logAction("camera_back");
        // A false result leaves the back press unhandled by this fragment.
        return dispatchBackPressed();
    }

    // Bound child presenters get the back press first, then the root presenter.
    private boolean dispatchBackPressed() {
        // After onDestroyView the presenter is null and nothing is consumed.
        if (this.presenter != null) {
            Presenter rootPresenter = this.presenter;
            Iterator it = rootPresenter.mChildPresenters.iterator();
            while (true) {
                if (it.hasNext()) {
                    Presenter child = (Presenter) ((Pair) it.next()).first;
                    // Unbound children are skipped, the first child that consumes the press ends
                    // the loop with true, and the root is asked only when no child does.
                    if (child.isBound() && child.onBackPressed()) {
                        break;
                    }
                } else if (rootPresenter.onBackPressed()) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GifshowActivity activity = (GifshowActivity) getActivity();
        if (activity != null) {
            if (this.presenter != null) {
                // The presenter sees every result first, before the fragment decides whether to
                // finish.
                this.presenter.onActivityResult(requestCode, resultCode, data);
            }
            // The activity finishes with RESULT_OK in two cases: request 291 returning no data
            // with a non-cancel result, or any result whose data carries finish_record true. E.g.
            // request 291 with null data and RESULT_OK finishes, while request 291 with null data
            // and RESULT_CANCELED does nothing.
            if (requestCode != 291 || data != null || resultCode == Activity.RESULT_CANCELED) {
                if (data != null && data.getBooleanExtra("finish_record", false)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return;
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        saveProjectAndPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        logResume();
        // With every permission granted, an already inflated hint re-checks its visibility;
        // otherwise the hint is inflated from the stub once per view and then updated.
        if (CameraPermissionHintView.hasAllPermissions()) {
            if (this.permissionHintView != null) {
                this.permissionHintView.updateVisibility();
            }
        } else {
            if (this.permissionHintView == null) {
                // A ViewStub can inflate only once, so the inflated hint is cached until
                // releaseResources clears it along with the view.
                this.permissionHintView = (CameraPermissionHintView) this.mCameraPermissionHintViewStub.inflate().findViewById(R.id.camera_permission_hint_view);
                this.permissionHintView.findViewById(R.id.camera_permission_hint_close).setOnClickListener(new NewCameraFragment$4(this));
                this.permissionHintView.setOnVisiableListener(new NewCameraFragment$5(this));
            }
            this.permissionHintView.updateVisibility();
        }
        // Camera and presenter resume whether or not permissions are granted.
        this.camera.resume();
        this.presenter.resume();
        if (CameraPermissionHintView.hasAllPermissions()) {
            // The open-time stamp is taken only with all permissions, and onCameraReady measures
            // camera start latency from it; the cover hides the preview while any permission is
            // missing.
            this.openStartTime = System.currentTimeMillis();
            this.mPreViewCover.setVisibility(View.GONE);
        } else {
            this.mPreViewCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        // super.onDestroyView is called at the end of releaseCameraAndPresenter, after the camera
        // and surface are released.
        releaseCameraAndPresenter();
    }

    private void setUpCameraAndPresenter(View view, Bundle savedInstanceState) {
        Log.b("NewCamera", "onViewCreated() called");
        GifshowActivity activity = (GifshowActivity) getActivity();
        SharedPreferences preferences = getActivity().getSharedPreferences(GifshowApplication.appFolderName, Context.MODE_PRIVATE);
        boolean frontFacing = false;
        // A "magic_face" extra forces the front camera. Otherwise the index saved by onCameraReady
        // is used, defaulting to 1 when several cameras exist and 0 otherwise; only 1 means
        // front-facing.
        if (activity.getIntent().hasExtra("magic_face")) {
            frontFacing = true;
        } else {
            int cameraIndex = preferences.getInt("default_camera_index", CameraSdkTool.checkMultipleCameras(getActivity()) ? 1 : 0);
            Log.b("NewCamera", "get default_camera_index: cameraId=" + cameraIndex);
            if (cameraIndex == 1) {
                frontFacing = true;
            }
        }
        // The camera must be open before the project is wired, because the project takes its
        // magic-face controller and recording session from it.
        initCameraSDK(activity, this.mPreview, frontFacing);
        CaptureProject project = CaptureProject.getCurrentProject();
        // A project that already holds a camera keeps its own camera, controller and recorder; the
        // newly opened camera is only logged and not attached.
        if (project.mCamera != null) {
            Log.e("CaptureProject", "initCamera: already initiated!");
        } else {
            Log.b("CaptureProject", "initCamera() called with: camera = [" + this.camera + "]");
            project.mCamera = this.camera;
            project.mMagicFace = (MagicFaceController) this.camera.getMagicController();
            if (project.isMagicFaceEnabled()) {
                project.mMagicFace.setFaceStickerEnabled(true);
            }
            project.mRecorder = this.camera.getRecordingSession();
            // A loaded project hands its existing video project to the new recording session.
            if (project.mIsLoaded) {
                project.mRecorder.setVideoProject(project.mVideoProject);
            }
        }
        Intent intent = getActivity().getIntent();
        if (intent != null && project != null) {
            initProjectWithIntent(project, intent);
        } else {
            Log.e("NewCamera", "initProjectWithIntent: project=" + project + " intent=" + intent);
        }
        // The presenter is created and bound on every view creation.
        if (this.presenter == null) {
            this.presenter = new CameraPresenterGroup();
            this.presenter.create(view);
        }
        this.presenter.bind(project, this);
    }

    private void initProjectWithIntent(CaptureProject project, Intent intent) {
        Log.b("NewCamera", "initProjectWithIntent: ");
        // A loaded project keeps its mode, tag and music-origin flag; only a fresh project takes
        // them from the intent.
        if (!project.mIsLoaded) {
            boolean fromMusicActivity;
            int recordMode2 = intent.getIntExtra("record_mode", 0);
            if (project.mRecordMode != recordMode2) {
                project.mRecordMode = recordMode2;
                project.updateTotalDuration();
            }
            project.mKeyTag = intent.getStringExtra("tag");
            if (intent.getParcelableExtra("music") != null) {
                fromMusicActivity = true;
            } else {
                fromMusicActivity = false;
            }
            project.mKeyFromMusicActivity = fromMusicActivity;
        }
        // Location and record source are taken from every intent, whether the project is loaded or
        // not.
        project.mKeyLocation = intent.getParcelableExtra("location");
        project.mRecordSource = intent.getStringExtra("record_source");
        // The same-frame photo and path are read only while the project has no photo yet, and the
        // photo's music becomes the project music only if none was set, so a project with music
        // keeps it.
        if (project.mSameFrameQPhoto == null) {
            project.mSameFrameQPhoto = (Photo) intent.getParcelableExtra("qphoto");
            project.mSameFramePath = intent.getStringExtra("same_frame_path");
            if (project.mMusic == null && project.mSameFrameQPhoto != null) {
                project.mMusic = project.mSameFrameQPhoto.meta.music;
            }
        }
        // Runs on every call, after the mode, photo and music updates above.
        project.updateTotalDuration();
    }

    private void releaseCameraAndPresenter() {
        Log.b("NewCamera", "onDestroyView() called");
        // Teardown order: presenter first, then the hint reference, the camera, the focus handler
        // and the surface, then the shared project, with the fragment's own onDestroyView last.
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }
        releaseResources();
        releaseCamera();
        this.mPreview.setCameraFocusHandler(null);
        this.mPreview.getSurfaceView().release();
        CaptureProject.closeCurrentProject();
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        Log.b("NewCamera", "onDetach() called");
        super.onDetach();
    }

    @Override
    public final void onPageSelected() {
    }

    @Override
    public final void releaseCamera() {
        if (this.camera != null) {
            this.camera.swapCameraCallback(this.cameraListener);
            // The stats listener is cleared before release, so the debug overlay stops receiving
            // reports.
            this.camera.setStatsListener((StatsListener) null);
            this.camera.release();
        }
    }

    private void logResume() {
        Log.b("NewCamera", "onResume() called");
    }

    /**
     * The project is saved before presenter and camera pause. This assumes setUpCameraAndPresenter already
     * created both, since neither is null-checked.
     */
    private void saveProjectAndPause() {
        Log.b("NewCamera", "onPause() called");
        CaptureProject.saveCurrentProject();
        this.presenter.pause();
        this.camera.pause();
    }

    /**
     * The permission hint was inflated from the stub of the view being destroyed; the next view
     * inflates its own.
     */
    private void releaseResources() {
        this.permissionHintView = null;
    }

    void mayRefreshGlobalAlbumCache() {
        // The album query runs on the async scheduler, and NewCameraFragment$6 receives the result
        // on the main scheduler, where it may update mAlbumView.
        Observable.fromCallable(new NewCameraFragment$7(this)).subscribeOn(RxSchedulers.ASYNC).observeOn(RxSchedulers.MAIN).subscribe(new NewCameraFragment$6(this));
    }

    /**
     * The view fields below are filled by NewCameraFragment_ViewBinding when onViewCreated calls
     * ButterKnife.bind, and its unbind sets them back to null.
     */
    @BindView(2131493641)
    KwaiImageView mAlbumView;
    @BindView(2131493083)
    ViewStub mCameraPermissionHintViewStub;
    @BindView(2131494147)
    public CaptureView mCaptureView;
    @BindView(2131493240)
    TextView mDebugInfoTv;
    @BindView(2131494042)
    View mPreViewCover;
    @BindView(2131494037)
    CameraView mPreview;
    /**
     * Null until onResume finds a permission missing and inflates the stub; releaseResources
     * resets it for the next view.
     */
    private CameraPermissionHintView permissionHintView = null;

    private void initCameraSDK(GifshowActivity activity, CameraView cameraView, boolean frontFacing) {
        Log.b("NewCamera", "initCameraSDK() called with: activity = [" + activity + "], frontFacing = [" + frontFacing + "]");
        // Preview width and height come from the user's encode config, not from the view size.
        EncodeConfig config = UserPrefs.getEncodeConfig();
        int preW = config.getWidth();
        int preH = config.getHeight();
        Log.b("NewCamera", "initCameraSDK: preW=" + preW + " preH=" + preH);
        boolean useHardwareEncode = config.isUseHardwareEncode();
        boolean forceDisableOpenglSync = config.isForceDisableOpenglSync();
        // The preview ratio is screen height over width, e.g. 1920 by 1080 gives about 1.78.
        this.mPreview.setRatio(((float) ViewUtils.getScreenHeight(getActivity())) / ViewUtils.getScreenWidth(getActivity()));
        VideoSurfaceView videoSurfaceView = cameraView.getSurfaceView();
        videoSurfaceView.setKeepScreenOn(true);
        // Opens with the chosen facing and the encode config's hardware-encode and OpenGL-sync
        // settings.
        this.camera = CameraSdkTool.open2(activity, videoSurfaceView, preW, preH, frontFacing, true, useHardwareEncode, forceDisableOpenglSync);
        this.camera.setCameraCallback(this.cameraListener);
        // The stats listener, and with it the debug overlay, is registered only when camera
        // debugging is enabled.
        if (TestConfig.isCameraDebugable()) {
            this.camera.setStatsListener(new NewCameraFragment$2(this));
        }
        cameraView.setCameraFocusHandler(new CameraView.FocusHandler() {
            @Override
            public final boolean onFocusArea(Rect rect) {
                // The tapped focus rect is passed together with the preview's current width and
                // height.
                return NewCameraFragment.this.camera.focus(rect, NewCameraFragment.this.mPreview.getWidth(), NewCameraFragment.this.mPreview.getHeight());
            }
        });
        cameraView.getFocusView().setDrawable(getResources().getDrawable(R.drawable.camera_focus_ring));
    }

    private int recordMode;

    /**
     * Zero until onResume stamps it with all permissions granted; onCameraReady measures open
     * latency from it.
     */
    private long openStartTime;

    /**
     * Cleared after the first measured open, so latency is logged at most once per fragment
     * instance.
     */
    private boolean isFirstOpen = true;

    private final CameraCallback cameraListener = new CameraCallback() {
        @Override
        public final void onCameraReady() {
            Log.b("NewCamera", "onCameraOpened() called");
            FragmentActivity activity = NewCameraFragment.this.getActivity();
            if (activity != null) {
                // Latency is logged only for the first open after a stamped resume, and only if
                // the clock moved forward, e.g. a stamp of 1000 and ready at 1350 logs 350 ms.
                if (NewCameraFragment.this.isFirstOpen && NewCameraFragment.this.openStartTime > 0) {
                    long endTime = System.currentTimeMillis();
                    if (endTime > NewCameraFragment.this.openStartTime) {
                        RecordLogger.logRecordEvent(6, "", endTime - NewCameraFragment.this.openStartTime);
                        Log.b("NewCamera", "onCameraOpened: cost=" + (endTime - NewCameraFragment.this.openStartTime));
                    }
                    NewCameraFragment.this.isFirstOpen = false;
                }
                // Saves the facing for the next setUpCameraAndPresenter: a front or missing camera stores
                // 1, a back camera 0.
                activity.getSharedPreferences(GifshowApplication.appFolderName, Context.MODE_PRIVATE).edit().putInt("default_camera_index", (NewCameraFragment.this.camera == null || NewCameraFragment.this.camera.isFrontCamera()) ? 1 : 0).apply();
            }
        }

        @Override
        public final void onPreviewStarted() {
        }

        @Override
        public final void onPreviewStopped() {
        }

        @Override
        public final void onCameraError(ErrorCode error, Throwable e) {
            NewCameraFragment newCameraFragment = NewCameraFragment.this;
            Log.d("NewCamera", "onCameraError: ", e);
            // The tag ends in 1 for a front or missing camera and 0 for a back camera, e.g.
            // "opencamera0".
            String cameraType = "opencamera" + (newCameraFragment.camera == null || newCameraFragment.camera.isFrontCamera() ? 1 : 0);
            ActionLogger.logException(cameraType, e);
            // The failure toast shows only when camera and audio permissions are both granted;
            // with either missing, the error is only logged.
            if (!PermissionUtil.hasPermission((Context) newCameraFragment.getActivity(), "android.permission.CAMERA") || !PermissionUtil.hasPermission((Context) newCameraFragment.getActivity(), "android.permission.RECORD_AUDIO")) {
                return;
            }
            ToastUtil.alert(R.string.camera_open_failed, new Object[0]);
        }
    };
}
