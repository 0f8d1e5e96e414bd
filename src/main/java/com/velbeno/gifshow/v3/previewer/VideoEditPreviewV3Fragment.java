/*
 * Runs the preview step of a video editor. When its view is created it reads the activity intent
 * and starts a background load task that builds an editor project from photos, a buffer file, one
 * video or several videos, and puts it on the SDK player. Once loading finishes, the player and
 * overlay views are sized to the video's fit rectangle and an EditorManager is created for the
 * edit panels. All of these parts share editData, which holds the project, the editor state, the
 * video context, the encode request and the share intent. On next, the player is released in the
 * background; if the project bytes are unchanged an existing file may be shared, otherwise an
 * encode request is posted and ShareActivity is started with request code 529.
 */
package com.velbeno.gifshow.v3.previewer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kwai.mercury.R;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.ActionSpec;
import com.velbeno.gifshow.activity.preview.ActionSpecs;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.VideoContextHelper;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.encode.EncodeConfiguration;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.fragment.PhotoEffectsFragment;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.media.util.MediaInfoReader;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.music.Lyrics;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileCopyUtil;
import com.velbeno.gifshow.util.ActivityResultUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.v3.EditorActivity;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.editor.ThumbnailCache;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.v3.editor.cover.CoverEditor;
import com.velbeno.gifshow.v3.editor.cover.ProgressProvider;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.ITimelineView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.utility.ExecutorHolder;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.async.BaseTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEditPreviewV3Fragment extends RecyclerFragment implements
        PhotoEffectsFragment.EffectHost, EditorActivity.EditPreviewFragment {

    /**
     * Read from the "SOURCE" extra and compared with "photo", "camera" and "video" to pick the
     * description, the editor type and whether the source file can be reused; it is also added to
     * the page URI and the from_page value.
     */
    String sourceType;

    /**
     * Read from "SOURCE_EXTRA" and replaced by "" when absent, so that "preview" + sourceType +
     * sourceExtra never ends in the text "null".
     */
    String sourceExtra;

    /**
     * Set to the current time in onCreateView; the first-frame listener only checks that it is
     * nonzero.
     */
    long startTimeMillis;

    /**
     * Copied to the share intent only when it is non-empty.
     */
    String tag;

    PoiResponse.Poi location;

    /**
     * Read from the intent only when the intent carries it, and forwarded to the share intent only
     * when it is non-null.
     */
    MagicEmoji.MagicFace magicEmoji;

    /**
     * True when the intent has a PHOTOS extra; it chooses the photo-movie encode config and sets
     * photoMovie on the encode request. Unlike isPhotoProject, it does not look at sourceType.
     */
    boolean isPhotoInput;

    /**
     * Filled on first use by getSessionId and then reused for the rest of the fragment's life.
     */
    private String makeSessionId;

    /**
     * The "VIDEO" extra; being non-null is one of the conditions for sharing sourceFile directly
     * without re-encoding.
     */
    String videoPath;

    private String[] photoPaths;

    /**
     * The "VIDEOS" extra; when set, the project built from this array replaces any single-file
     * project in VideoLoadTask.
     */
    private String[] videoPaths;

    /**
     * One File per entry of videoPaths, in the same order.
     */
    private File[] videoFiles;

    private String[] videoPathsCopy;

    /**
     * Path of the single file the video project is opened from. Later extras override earlier
     * ones: BUFFER, then VIDEO, then buffer_file together with PHOTOS.
     */
    private String bufferPath;

    /**
     * Set only from the VIDEO extra. onNextClicked reads its length only after checking videoPath
     * != null, so it is never read while unset.
     */
    File sourceFile;

    /**
     * Deleted and cleared in onDestroy when set.
     */
    File tempVideoFile;

    /**
     * Set when any audio is attached to the project (photo AUDIO, background music, or the AUDIO
     * extra); while true, the source file is not shared as is.
     */
    boolean hasAudioTrack;

    /**
     * Base text of the encode comment and the videoContext description; it is null rather than
     * empty when nothing was found.
     */
    String mediaDescription;

    /**
     * Filled by VideoLoadTask from the "sourceVideoInfo" extra; saveVideoContext prefers its
     * positive sizes, duration and file length over the player's values.
     */
    private EditorActivity.SourceVideoInfo sourceVideoInfo;

    /**
     * The same view as mVideoSDKPlayerView, assigned in onCreateView; most playback code goes
     * through this alias.
     */
    VideoSDKPlayerView playerView;

    /**
     * Unique temp path reserved in onCreateView and then deleted, so the file exists with content
     * only once an encode or copy has written it; onNextClicked treats a non-empty file as already
     * produced.
     */
    File outputFile;

    /**
     * Sibling of outputFile named after it plus ".fast.mp4"; when it exists with content,
     * onNextClicked copies it to outputFile and shares that instead of encoding again.
     */
    File fastFile;

    /**
     * Latest JPEG cover. scheduleCoverCapture and saveCover delete the previous file before
     * replacing it, so only the newest one is kept.
     */
    File coverFile;

    /**
     * Set back to null wherever a pending encode is dropped or the page is discarded.
     */
    byte[] savedCoverBytes;

    /**
     * Guard that keeps scheduleCoverCapture to one capture task at a time; the task resets it when
     * it finishes or before it retries.
     */
    boolean coverGenerating;

    /**
     * Encode config id sent to the share page; it stays 0 until onNextClicked posts an encode.
     */
    long encodeConfigId;

    /**
     * Production timings taken from the "video_produce_time" extra, or a fresh object;
     * onNextClicked stores the preview time in it and reports it.
     */
    private VideoProduceLogger.VideoProduceTime produceTime;

    /**
     * Inflated once and reused when the view is created again, so the bound views and the editor
     * manager's root stay the same objects.
     */
    View rootView;

    /**
     * ButterKnife binds these views from rootView in onCreateView; they are null before that call.
     */
    @BindView(2131493290)
    AdvEditorView mEditorView;
    @BindView(2131493540)
    ImageEditor mEditor;
    @BindView(2131492901)
    RecyclerView mActionRecyclerView;
    @BindView(2131493158)
    View mContainerOtherView;
    /**
     * The player view that plays editData.project; playerView points to the same object.
     */
    @BindView(2131493942)
    VideoSDKPlayerView mVideoSDKPlayerView;
    /**
     * Resized after loading to the video's fit rectangle inside the player; getRootView returns
     * this view, not rootView.
     */
    @BindView(2131493455)
    View mFrameDeleteShadowView;

    /**
     * Set to false when the activity intent has buffer_file; PhotoLoadTask then skips its base
     * class's pre-execute step.
     */
    private boolean useSourceDisplay = true;

    /**
     * -1 means no encode is pending; otherwise it holds the id returned by the post-work manager,
     * used to cancel the task, check it, or save a context to it.
     */
    int encodeTaskId = -1;
    /**
     * Measures preview time: it is paused while the fragment is hidden and resumed when shown, and
     * its elapsed value goes into produceTime on next.
     */
    private StopWatch playTimer = new StopWatch();
    boolean firstFrameRendered = false;

    /**
     * State shared by the load tasks, the layout runnable, the editors, cover capture and the
     * encode step: the SDK project, the editor model, the video context, the encode request
     * builder and the share intent.
     */
    EditorProject editData = new EditorProject();

    EditorManager editorManager;
    /**
     * Serialized copy of the player's project taken right after loading; onNextClicked compares it
     * byte for byte with the current project to tell whether anything was edited.
     */
    byte[] lastProjectBytes;

    /**
     * Non-null only while a load is running; onLoadResult clears it, and onHiddenChanged uses it
     * to decide whether to control the player now or leave flags for the load result.
     */
    ProjectLoadTask loadTask;

    /**
     * Path the single-file project was opened from; it goes into the encode request as sourcePath.
     */
    public String sourcePath;
    /**
     * The ROTATION extra in degrees; it is applied to the first track only, and any nonzero value
     * prevents sharing the source file as is.
     */
    int rotation = 0;

    @Override
    public String getPageUri() {
        return "ks://preview" + (TextUtils.isEmpty(sourceType) ? "" : ("/" + sourceType));
    }

    /**
     * Sets up the page in a fixed order: it reads the intent fields, builds the video context and
     * the media description, attaches the first-frame listener, starts the load task matching the
     * input extras, and reserves the output and fast file names.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.v3_fragment_video_edit_preview, container, false);
        } else {
            // A reused view may still be attached to the container from an earlier creation; a
            // View can have only one parent, so it is detached before being returned again.
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Binding runs on every creation, so the fields always point into the current rootView.
        ButterKnife.bind(this, rootView);

        startTimeMillis = System.currentTimeMillis();
        Intent intent = getActivityIntent();
        sourceType = intent.getStringExtra("SOURCE");
        sourceExtra = intent.getStringExtra("SOURCE_EXTRA");
        tag = intent.getStringExtra("tag");
        location = (PoiResponse.Poi) intent.getParcelableExtra("location");
        if (intent.hasExtra("")) {
            magicEmoji = (MagicEmoji.MagicFace) intent.getSerializableExtra("");
        }
        // Timings carried over from the earlier capture steps are kept, so the preview time is
        // added to the same record.
        if (intent.hasExtra("video_produce_time")) {
            produceTime = (VideoProduceLogger.VideoProduceTime) intent.getSerializableExtra("video_produce_time");
        } else {
            produceTime = new VideoProduceLogger.VideoProduceTime();
        }
        if (sourceExtra == null) {
            sourceExtra = "";
        }
        videoPath = intent.getStringExtra("VIDEO");
        // A VIDEO_CONTEXT extra that is not valid JSON is ignored; the check below then falls back
        // to an empty VideoContext, so videoContext is never null after this point.
        String videoContext = getActivity().getIntent().getStringExtra("VIDEO_CONTEXT");
        if (!TextUtils.isEmpty(videoContext)) {
            try {
                editData.videoContext = VideoContext.fromJson(new JSONObject(videoContext));
            } catch (JSONException ignore) {
            }
        }
        if (editData.videoContext == null) {
            editData.videoContext = new VideoContext();
        }
        // The editor version is stamped whether the context came from the intent or was created
        // here.
        editData.videoContext.setEditorVersion(AdvEditUtil.EditorVersion.V3_FULLSCREEN.versionName);
        // The share intent is created here but filled only when the user moves on, in
        // onNextClicked or shareVideo.
        editData.intent = new Intent(getActivity(), ShareActivity.class);
        editData.encodeRequest = EncodeRequest.newBuilder();

        // Environment info is filled on a separate thread without waiting for it; if the fragment
        // has been detached by then, getActivity returns null and the step is skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    VideoContext.fillEnvironmentInfo(activity, false, editData.videoContext);
                }
            }
        }).start();

        // mediaDescription
        if ("photo".equals(sourceType) || "camera".equals(sourceType)) {
            // Photo and camera sources always get a generated work tag instead of a description
            // read from a media file.
            mediaDescription = VideoContextHelper.generateWorkTag(GifshowApplication.entityInfo.getId());
        } else {
            String source;

            // sourceVideoInfo is only assigned by VideoLoadTask, so it supplies the path here only
            // when an earlier load has already run.
            if (sourceVideoInfo != null) {
                source = sourceVideoInfo.mSourcePath;
            } else {
                source = null;
            }
            // Fallback order for the source path: sourceVideoInfo, then the clip_source_video
            // extra, then the VIDEO extra.
            if (TextUtils.isEmpty(source)) {
                source = intent.getStringExtra("clip_source_video");
            }
            if (TextUtils.isEmpty(source)) {
                source = videoPath;
            }
            if (!TextUtils.isEmpty(source) && !"camera".equals(sourceType)) {
                // The description is read from the source media, with a generated tag when it has
                // none; the source path is also recorded in the video context.
                mediaDescription = MediaUtility.getDescription(source);
                if (TextUtils.isEmpty(mediaDescription)) {
                    mediaDescription = VideoContextHelper.generateWorkTag(GifshowApplication.entityInfo.getId());
                }
                editData.videoContext.setSourcePath(source);
            }
        }
        // An empty description becomes null, so videoContext.setDescription receives null rather
        // than "".
        if (TextUtils.isEmpty(mediaDescription)) {
            mediaDescription = null;
        }

        playerView = mVideoSDKPlayerView;
        playerView.setVisibility(View.VISIBLE);
        getActivity().getIntent().getStringExtra("VIDEO_CONTEXT");

        // preview event listener
        playerView.setPreviewEventListener("preview", new VideoSDKPlayerView.PreviewEventAdapter() {
            @Override
            public void onFrameRender(PreviewPlayer player, double videoTimeSeconds, long[] memoryAddress) {
                super.onFrameRender(player, videoTimeSeconds, memoryAddress);
                if (!firstFrameRendered && startTimeMillis != 0) {
                    firstFrameRendered = true;
                }
            }
        });

        //
        // Load configuration
        //
        Intent activityIntent = getActivity().getIntent();
        // Chooses the loader: PHOTOS wins over BUFFER and VIDEO. An intent with only VIDEOS, or
        // with none of these extras, reaches the else branch, which logs the error and finishes
        // with keepVideo false.
        ProjectLoadTask projectLoadTask = null;
        if (activityIntent.hasExtra("PHOTOS")) {
            isPhotoInput = true;
            projectLoadTask = new PhotoLoadTask(activityIntent);
        } else if (activityIntent.hasExtra("BUFFER")) {
            projectLoadTask = new VideoLoadTask(activityIntent);
        } else if (activityIntent.hasExtra("VIDEO")) {
            projectLoadTask = new VideoLoadTask(activityIntent);
        } else {
            ActionLogger.logException("PreviewActivity_inputType", new Throwable("No input for preview."));
            finishWithResult(false);
        }
        // Recorded before execute so that onHiddenChanged can see a load in progress right away.
        loadTask = projectLoadTask;
        if (loadTask != null) {
            loadTask.execute(new Void[0]);
        }

        if (getActivity().getIntent().hasExtra("buffer_file")) {
            useSourceDisplay = false;
        }
        // createTempFile reserves a unique name in the temp folder; the file is deleted at once so
        // that its later existence means an encode wrote it. For an output named X, fastFile is
        // X.fast.mp4, also cleared.
        outputFile = FileUtils.createTempFile(GifshowApplication.TMP_DIR, "");
        outputFile.delete();
        fastFile = new File(GifshowApplication.TMP_DIR, outputFile.getName() + ".fast.mp4");
        fastFile.delete();

        return rootView;
    }

    /**
     * Always returns false.
     */
    static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Returns null once the fragment is detached; the load tasks dereference its result directly.
     */
    public Intent getActivityIntent() {
        return getActivity() != null ? getActivity().getIntent() : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.onPause();
    }

    /**
     * prepareEditor releases the player before the share page opens, so on return the player is
     * initialized again and given editData.project before resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerView.isReleased()) {
            playerView.initialize();
            playerView.setVideoProject(editData.project);
        }
        playerView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a release, stop is skipped because the player has nothing to stop.
        if (!playerView.isReleased()) {
            playerView.stop();
        }
    }

    /**
     * Stops playback, cancels any running load, deletes the temp video, releases the editors, and
     * removes a pending size update so it cannot run on a destroyed view, then logs the finish
     * event.
     */
    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.stop();
        }
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (tempVideoFile != null) {
            tempVideoFile.delete();
            tempVideoFile = null;
        }
        if (editorManager != null) {
            editorManager.release();
        }

        handler.removeCallbacks(updatePlayerSizeRunnable);
        logPageEvent("preview_finish");

        super.onDestroy();
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the size
     * runnable must run there because it changes layout params.
     */
    private Handler handler = new Handler();
    /**
     * Polls every 100 ms until the player has a width, then fits the video inside the player,
     * fills the timeline model and re-applies the project to each editor.
     */
    private Runnable updatePlayerSizeRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerView == null) {
                return;
            }
            // A width of 0 means the player has not been laid out yet, so the check is tried again
            // after 100 ms.
            if (playerView.getWidth() == 0) {
                handler.postDelayed(this, 100);
            } else {
                EditorModel editor = editData.state;
                editor.videoWidth = EditorSdk2Utils.getComputedWidth(editData.project);
                editor.videoHeight = EditorSdk2Utils.getComputedHeight(editData.project);

                if (editorManager != null) {
                    editorManager.updateBackground();
                }

                // Fits the video inside the player along its tighter side. For a 1280x720 video in
                // a 1080x1920 player, widthScale is about 1.185 and heightScale is 0.375, so the
                // view becomes 1080 wide and 720/1.185 ≈ 607 high.
                double widthScale = (double) editor.videoWidth / playerView.getWidth();
                double heightScale = (double) editor.videoHeight / playerView.getHeight();
                if (widthScale > heightScale) {
                    editor.viewToVideoScale = widthScale;
                    editor.viewWidth = playerView.getWidth();
                    editor.viewHeight = (int) (editor.videoHeight / widthScale);
                } else {
                    editor.viewToVideoScale = heightScale;
                    editor.viewHeight = playerView.getHeight();
                    editor.viewWidth = (int) (editor.videoWidth / heightScale);
                }

                // Timeline setup
                editor.timeline.videoWidth = editor.videoWidth;
                editor.timeline.videoHeight = editor.videoHeight;
                editor.timeline.frameHeight =
                        (int) GifshowApplication.getAppContext().getResources().getDimension(R.dimen.editor_timeline_frame_height);
                // A photo movie lasts 2 seconds per track asset, matching the 2-second clips made
                // by PhotoLoadTask; 5 photos give 10. Other projects use the player's video
                // length.
                editor.timeline.duration = mVideoSDKPlayerView.getVideoProject().isKwaiPhotoMovie
                        ? mVideoSDKPlayerView.getVideoProject().trackAssets.length * 2
                        : mVideoSDKPlayerView.getVideoLength() * 1;
                if (mVideoSDKPlayerView.getVideoProject().isKwaiPhotoMovie) {
                    // Photo-movie frames are half as wide as the video's aspect ratio suggests.
                    // For a 720x1280 video and a frame height of 100, this gives 720*100*0.5/1280
                    // = 28. Video timelines split the screen width into sevenths, so a 1080-wide
                    // screen gives 154.
                    editor.timeline.secondsPerFrame = 2;
                    editor.timeline.frameWidth =
                            (int) (editor.videoWidth * editor.timeline.frameHeight * 0.5f / (float) editor.videoHeight);
                } else {
                    editor.timeline.secondsPerFrame = 0;
                    editor.timeline.frameWidth = (int) (ViewUtils.getScreenWidth(GifshowApplication.getAppContext()) / 7.0);
                }
                // This converter overrides nothing, so the timeline gets only the type's own
                // behaviour.
                editor.timeline.timeConverter = new ITimelineView.TimeConverter() {
                };
                // Reads the live player on every call, so the timeline follows playback without a
                // copy of its state.
                editor.timeline.playerStateProvider = new ITimelineView.PlayerStateProvider() {
                    @Override
                    public double getCurrentTime() {
                        return mVideoSDKPlayerView.getCurrentTime();
                    }

                    @Override
                    public boolean isPlaying() {
                        return mVideoSDKPlayerView.isPlaying();
                    }
                };
                editor.timeline.enabled = true;

                // The editor overlay is given the fitted size and centred, so editor coordinates
                // match the visible video area.
                FrameLayout.LayoutParams editorPanelLayoutParams =
                        (FrameLayout.LayoutParams) mEditorView.getLayoutParams();
                editorPanelLayoutParams.width = editor.viewWidth;
                editorPanelLayoutParams.height = editor.viewHeight;
                editorPanelLayoutParams.gravity = Gravity.CENTER;
                mEditorView.setLayoutParams(editorPanelLayoutParams);
                mEditorView.requestLayout();

                // Each editor is given the project again so it picks up the sizes and timeline
                // values computed above.
                if (editorManager != null) {
                    if (editorManager.editorsMap != null) {
                        for (BaseEditor item : editorManager.editorsMap.values()) {
                            item.applyProject(editData);
                        }
                    }
                }
            }
        }
    };

    @Override
    public VideoSDKPlayerView getPlayerView() {
        return mVideoSDKPlayerView;
    }

    /**
     * Returns the shadow view sized to the video area, not the inflated root.
     */
    @Override
    public View getRootView() {
        return mFrameDeleteShadowView;
    }

    /**
     * Takes the session id from the arguments when present, else makes a new one, and writes it
     * back. When getArguments is null, the write goes to a throwaway bundle, so only the cached
     * field keeps the id.
     */
    @Override
    public String getSessionId() {
        if (TextUtils.isEmpty(makeSessionId)) {
            Bundle bundle = (getArguments() != null) ? getArguments() : new Bundle();
            GifshowApplication.getLogManager();
            makeSessionId = bundle.getString("video_make_session_id", LogSession.newSessionId());
            bundle.putString("video_make_session_id", makeSessionId);
        }
        return makeSessionId;
    }

    @Override
    public EditorModel getEditor() {
        return editData.state;
    }

    /**
     * Base loader. A subclass builds the project in loadProject; doInBackground puts it on the
     * player and schedules sizing and cover capture; onLoadResult then sizes the views, starts or
     * holds playback, and creates the editor manager once.
     */
    public abstract class ProjectLoadTask extends AlertDialogBuilder.ActivityAsyncTask {
        /**
         * Set by onHiddenChanged when the fragment is hidden during loading; onLoadResult then
         * neither plays nor pauses.
         */
        boolean hiddenWhileLoading = false;
        /**
         * Checked by onLoadResult when the fragment is visible: true pauses the player instead of
         * playing it. onHiddenChanged clears it when the fragment is shown.
         */
        boolean pauseOnLoad = false;
        private Intent sourceIntent;

        protected abstract EditorSdk2.VideoEditorProject loadProject(Intent intent);

        /**
         * Needs the host activity to be a GifshowActivity, because the cast happens while the task
         * is built, and it shows the loading message.
         */
        public ProjectLoadTask(Intent intent) {
            super((GifshowActivity) VideoEditPreviewV3Fragment.this.getActivity());
            sourceIntent = intent;
            setMessage(R.string.loading);
        }

        /**
         * Loads the project off the main thread. A null project finishes the activity and shows a
         * toast. Otherwise the margin and padding colors are set to an opaque gray (0.125 is about
         * 32 of 255 per channel), the project goes to the looping player, and a byte snapshot is
         * kept for change detection.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            AdvEditUtil.prepareSdk();
            editData.project = loadProject(sourceIntent);
            if (editData.project == null) {
                finishWithResult(false);
                ToastUtil.alert(R.string.edit_project_load_failed, new Object[0]);
            } else {
                editData.project.marginColor = EditorSdk2Utils.createRGBAColor(0.125f, 0.125f, 0.125f, 1f);
                editData.project.paddingColor = EditorSdk2Utils.createRGBAColor(0.125f, 0.125f, 0.125f, 1f);
                playerView.setVideoProject(editData.project);
                // The size runnable is posted to the handler instead of run here, because it reads
                // view sizes and sets layout params.
                handler.post(updatePlayerSizeRunnable);
                playerView.setLoop(true);

                if (editData.project != null) {
                    scheduleCoverCapture();
                    // The snapshot is taken from the player's project after setVideoProject;
                    // onNextClicked compares against this exact serialization.
                    lastProjectBytes = MessageNano.toByteArray(playerView.getVideoProject());
                }
            }
            return null;
        }

        /**
         * Routes the result through onLoadResult so that subclasses can override it.
         */
        @Override
        public void onPostExecute(Object result) {
            onLoadResult((Void) result);
        }

        /**
         * Clears loadTask first, so onHiddenChanged controls the player directly from now on. A
         * project with no track assets counts as a failed load and finishes the activity.
         */
        protected void onLoadResult(Void result) {
            super.onPostExecute(result);
            loadTask = null;
            // Ensure the source project is available.
            if (editData.project == null || editData.project.trackAssets == null
                    || editData.project.trackAssets.length <= 0) {
                ToastUtil.alertInPendingActivity(null, R.string.edit_video_load_failed, new Object[0]);
                finishWithResult(false);
                return;
            }

            // Width over height of the output; a 720x1280 project gives 0.5625.
            float ratio = (float) EditorSdk2Utils.getComputedWidth(editData.project)
                    / EditorSdk2Utils.getComputedHeight(editData.project);
            playerView.setRatio(ratio);

            isFeatureDisabled();
            // resize container view
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the player sizes itself from the ratio
            // just set.
            layoutParams.width = -2;
            layoutParams.height = -2;
            playerView.setLayoutParams(layoutParams);

            if (!hiddenWhileLoading) {
                if (pauseOnLoad) {
                    playerView.pause();
                } else {
                    playerView.play();
                }
            }

            // The coverGenerating guard turns this into a no-op while the capture scheduled in
            // doInBackground is still running.
            scheduleCoverCapture();

            // Runs after the next layout pass, when the player has its real size, and fits the
            // shadow view with the same tighter-side rule as the size runnable.
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    int videoWidth = EditorSdk2Utils.getComputedWidth(editData.project);
                    int videoHeight = EditorSdk2Utils.getComputedHeight(editData.project);
                    double widthScale = (double) videoWidth / (double) playerView.getWidth();
                    double heightScale = (double) videoHeight / (double) playerView.getHeight();
                    if (widthScale > heightScale) {
                        videoWidth = playerView.getWidth();
                        videoHeight = (int) (videoHeight / widthScale);
                    } else {
                        videoHeight = playerView.getHeight();
                        videoWidth = (int) (videoWidth / heightScale);
                    }
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                            mFrameDeleteShadowView.getLayoutParams();
                    marginLayoutParams.width = videoWidth;
                    marginLayoutParams.height = videoHeight;
                    mFrameDeleteShadowView.setLayoutParams(marginLayoutParams);
                    mFrameDeleteShadowView.requestLayout();
                }
            });

            // The manager is built only once, so loading again after the view is recreated keeps
            // the existing editors and their state.
            if (editorManager == null) {
                // The manager's type is fixed here from sourceType, while the host's getType
                // checks isPhotoProject on every call; both depend only on whether sourceType is
                // "photo".
                EditorManager.Type editorType = "photo".equals(sourceType)
                        ? EditorManager.Type.PHOTO_MOVIE : EditorManager.Type.VIDEO;
                EditorHost editorContext = new EditorHost() {
                    @Override
                    public EditorManager.Type getType() {
                        return isPhotoProject() ? EditorManager.Type.PHOTO_MOVIE :
                                EditorManager.Type.VIDEO;
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return VideoEditPreviewV3Fragment.this.getChildFragmentManager();
                    }

                    @Override
                    public int getRequestCode() {
                        // A view id resource serves as the request code for results sent to the
                        // editors.
                        return R.id.editor_panel_container;
                    }

                    @Override
                    public Context getContext() {
                        return VideoEditPreviewV3Fragment.this.getActivity();
                    }

                    @Override
                    public ViewGroup getBottomContainer() {
                        // Editors place their bottom panels in the player's parent view.
                        return (ViewGroup) playerView.getParent();
                    }

                    @Override
                    public ViewGroup getRootView() {
                        return (ViewGroup) rootView;
                    }

                    @Override
                    public AdvEditorView getEditorView() {
                        return mEditorView;
                    }

                    @Override
                    public View getImageEditor() {
                        return mEditor;
                    }

                    @Override
                    public Bundle getArguments() {
                        return VideoEditPreviewV3Fragment.this.getArguments();
                    }

                    @Override
                    public EditorProject getProject() {
                        return editData;
                    }

                    @Override
                    public View getPlayerView() {
                        return playerView;
                    }

                    @Override
                    public View getPreviewView() {
                        return playerView;
                    }

                    @Override
                    public Intent getIntent() {
                        return VideoEditPreviewV3Fragment.this.getActivity().getIntent();
                    }
                };

                EditorHost editorContext1 = editorContext;
                VideoEditPreviewV3Fragment.this.getChildFragmentManager();
                // Show and hide events toggle the activity's action bar; the cast requires the
                // host to be an EditorActivity.
                editorManager = new EditorManager(rootView, editorType, editorContext1,
                        new EditorManager.Listener() {
                            @Override
                            public void onShow() {
                                ((EditorActivity) VideoEditPreviewV3Fragment.this.getActivity()).showActionBar();
                            }

                            @Override
                            public void onHide() {
                                ((EditorActivity) VideoEditPreviewV3Fragment.this.getActivity()).hideActionBar();
                            }
                        });
            }
        }

        /**
         * Cancelling the loading dialog finishes the activity, but only while the fragment is
         * still attached.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (VideoEditPreviewV3Fragment.this.isAdded()) {
                finishWithResult(false);
            }
        }
    }

    /**
     * Builds a photo-movie project, either from a buffer file or with one 2-second track per
     * readable photo, and attaches an AUDIO track to the first asset when the audio is long
     * enough.
     */
    public final class PhotoLoadTask extends ProjectLoadTask {
        public PhotoLoadTask(Intent intent) {
            super(intent);
        }

        @Override
        protected final EditorSdk2.VideoEditorProject loadProject(Intent intent) {
            Object[] logArgs = {"intent", intent};
            DebugLog.debugLog(getPageUri(), "loadProject", logArgs);
            // A missing or empty PHOTOS array skips everything below and returns null, which
            // doInBackground treats as a failed load.
            photoPaths = intent.getStringArrayExtra("PHOTOS");

            EditorSdk2.VideoEditorProject videoEditorProject = null;
            if (photoPaths != null && photoPaths.length != 0) {
                try {
                    // With buffer_file, the project comes from that single file at a rational
                    // frame rate of 1/2; an empty path returns null.
                    if (intent.hasExtra("buffer_file")) {
                        bufferPath = intent.getStringExtra("buffer_file");

                        if (TextUtils.isEmpty(bufferPath)) return null;
                        editData.project = EditorSdk2Utils.createProjectWithBfrAndAudio(bufferPath,
                                EditorSdk2Utils.createRational(1, 2), null);
                        sourcePath = bufferPath;
                    } else {
                        editData.project = new EditorSdk2.VideoEditorProject();
                        ImageSize largest = null;
                        List<String> photos = new ArrayList<>();
                        // Only photos with positive decoded sizes are kept. largest holds the size
                        // of the first readable photo, which sets the output size.
                        for (String path : photoPaths) {
                            ImageSize info = BitmapUtil.decodeSize(path);
                            if (info.width > 0 && info.height > 0) {
                                photos.add(path);
                                if (largest == null) {
                                    largest = info;
                                }
                            }
                        }

                        // If no photo could be read, the project is cleared and null is returned.
                        if (photos.size() == 0 || largest == null) {
                            editData.project = null;
                            return videoEditorProject;
                        }

                        int outputWidth = largest.width;
                        // The height is capped at three times the width; a 1000x4000 photo becomes
                        // 1000x3000 before it is scaled to fit the encode config size.
                        int outputHeight = Math.min(largest.width * 3, largest.height);
                        Rect rect = ImageSize.scaleToFit((long) outputWidth,
                                (long) outputHeight, (long) UserPrefs.getPhotoMovieEncodeConfig().getWidth(),
                                (long) UserPrefs.getPhotoMovieEncodeConfig().getHeight());
                        outputWidth = rect.width();
                        outputHeight = rect.height();
                        // Both sides are rounded down to a multiple of 8; for example, 723x1285
                        // becomes 720x1280.
                        outputWidth = outputWidth - (outputWidth % 8);
                        outputHeight = outputHeight - (outputHeight % 8);

                        editData.project.projectOutputWidth = outputWidth;
                        editData.project.projectOutputHeight = outputHeight;
                        // One track per readable photo, in input order, each opened at one frame
                        // every 2 seconds and clipped to 2 seconds.
                        editData.project.trackAssets = new EditorSdk2.TrackAsset[photos.size()];
                        int index = 0;
                        for (String path : photos) {
                            EditorSdk2.InputFileOptions options = new EditorSdk2.InputFileOptions();
                            options.frameRate = EditorSdk2Utils.createRational(1, 2);
                            EditorSdk2.TrackAsset trackAsset = EditorSdk2Utils.openTrackAsset(path, null, options);
                            trackAsset.clippedRange = EditorSdk2Utils.createTimeRange(0, 2.0f);
                            editData.project.trackAssets[index] = trackAsset;
                            index++;
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }

                // Both build paths mark the project as a photo movie; the timeline and the discard
                // handler depend on this flag.
                editData.project.isKwaiPhotoMovie = true;
                String audioPath = intent.getStringExtra("AUDIO");
                if (editData.project != null && editData.project.trackAssets != null
                        && editData.project.trackAssets.length > 0 && !TextUtils.isEmpty(audioPath)) {
                    File audioFile = new File(audioPath);
                    // Audio is used only when the file exists, is non-empty and MediaUtility
                    // reports a duration above 1000; it goes on the first track only.
                    if (audioFile.exists() && audioFile.isFile() && audioFile.length() > 0
                            && MediaUtility.getAudioDuration(audioPath) > 1000) {
                        editData.project.trackAssets[0].assetAudioPath = audioPath;
                        hasAudioTrack = true;
                    }
                }
                videoEditorProject = editData.project;
            }
            return videoEditorProject;
        }

        /**
         * When useSourceDisplay is false, the base class's pre-execute step is skipped for this
         * task.
         */
        @Override
        public final void onPreExecute() {
            if (useSourceDisplay) {
                super.onPreExecute();
            }
        }

        @Override
        protected final void onLoadResult(Void result) {
            super.onLoadResult(result);
        }
    }

    /**
     * Builds a video project from a buffer, one video or several videos, then adds background
     * music, the AUDIO track, a clip range, rotation and lyric sub-assets as the intent asks.
     */
    public final class VideoLoadTask extends ProjectLoadTask {
        public VideoLoadTask(Intent intent) {
            super(intent);
        }

        @Override
        protected final EditorSdk2.VideoEditorProject loadProject(Intent intent) {
            EditorSdk2.VideoEditorProject project;

            Object[] logArgs = {"intent", intent};
            DebugLog.debugLog(getPageUri(), "loadProject", logArgs);
            int duration = 0;
            int start = 0;
            int end = 0;
            String bgaudio = "";
            // Later blocks overwrite bufferPath and bgaudio, so when both BUFFER and VIDEO are
            // present the VIDEO values are used.
            if (intent.hasExtra("BUFFER")) {
                bufferPath = intent.getStringExtra("BUFFER");
                bgaudio = getActivityIntent().getStringExtra("AUDIO");
            }

            if (intent.hasExtra("VIDEO")) {
                bufferPath = intent.getStringExtra("VIDEO");
                bgaudio = intent.getStringExtra("AUDIO");
                duration = intent.getIntExtra("clip_duration", 0);
                start = intent.getIntExtra("clip_video_start", 0);
                end = intent.getIntExtra("clip_video_end", 0);
                sourceFile = new File(bufferPath);
                rotation = intent.getIntExtra("ROTATION", 0);
            }

            // Clip duration, start, end and rotation are read again here, so VIDEOS values win
            // over VIDEO values.
            if (intent.hasExtra("VIDEOS")) {
                videoPaths = intent.getStringArrayExtra("VIDEOS");
                duration = intent.getIntExtra("clip_duration", 0);
                start = intent.getIntExtra("clip_video_start", 0);
                end = intent.getIntExtra("clip_video_end", 0);
                videoFiles = new File[videoPaths.length];
                for (int i = 0; i < videoPaths.length; ++i) {
                    String path = videoPaths[i];
                    File file = new File(path);
                    videoFiles[i] = file;
                }
                rotation = intent.getIntExtra("ROTATION", 0);
            }

            if (intent.hasExtra("sourceVideoInfo")) {
                sourceVideoInfo = (EditorActivity.SourceVideoInfo) intent.getSerializableExtra("sourceVideoInfo");
            }

            // A buffer_file that comes with PHOTOS replaces any path set above.
            if (intent.hasExtra("PHOTOS") && intent.hasExtra("buffer_file")) {
                bufferPath = intent.getStringExtra("buffer_file");
            }

            try {
                if (bufferPath != null) {
                    editData.project = EditorSdk2Utils.createProjectWithFile(bufferPath);
                    sourcePath = bufferPath;
                }

                // The multi-file project replaces a single-file project built just before it.
                if (videoPaths != null) {
                    editData.project = EditorSdk2Utils.createProjectWithFileArray(videoPaths);
                    videoPathsCopy = videoPaths;
                }

                EditorSdk2.AudioAsset audioAsset = null;
                EditorSdk2.AudioAsset audioAsset1 = null;
                // BACKGROUND_AUDIO is used only when the music clip is not already ONLINE or LOCAL
                // and the file exists with content. It is stored as an ONLINE clip at half music
                // volume, and every track's own volume is set to 0.5, so the original sound and
                // the music are mixed evenly.
                String bgMusicVoicePath = getActivityIntent().getStringExtra("BACKGROUND_AUDIO");
                if (!TextUtils.isEmpty(bgMusicVoicePath)) {
                    MusicClipInfo clipInfo = editData.musicClipInfo;
                    boolean hasTrackInEditor = clipInfo.source == MusicClipInfo.MusicSource.ONLINE || clipInfo.source == MusicClipInfo.MusicSource.LOCAL;
                    if (!hasTrackInEditor) {
                        File file = new File(bgMusicVoicePath);
                        if (file.exists() && file.isFile() && file.length() > 0) {
                            final String musicMeta = getActivityIntent().getStringExtra("RECORD_MUSIC_META");
                            clipInfo = new MusicClipInfo(MusicClipInfo.MusicSource.ONLINE, "online_music",
                                    musicMeta, true);
                            clipInfo.originFilePath = bgMusicVoicePath;
                            clipInfo.filePath = bgMusicVoicePath;
                            clipInfo.originVolume = 0.5f;
                            clipInfo.musicVolume = 0.5f;
                            editData.musicClipInfo.copyFrom(clipInfo);

                            audioAsset = EditorSdk2Utils.openAudioAsset(bgMusicVoicePath, clipInfo.musicVolume,
                                    clipInfo.loop);
                            for (EditorSdk2.TrackAsset trackAsset : editData.project.trackAssets) {
                                trackAsset.volume = clipInfo.originVolume;
                            }
                            hasAudioTrack = true;
                        }
                    }
                }

                // The AUDIO extra is added at full volume without looping, when the file exists
                // and is non-empty.
                if (!TextUtils.isEmpty(bgaudio)) {
                    File file = new File(bgaudio);
                    if (file.exists() && file.isFile() && file.length() > 0) {
                        audioAsset1 = EditorSdk2Utils.openAudioAsset(bgaudio, 1.0, false);
                        hasAudioTrack = true;
                    }
                }
                // Background music comes first when both audio assets exist; when neither does,
                // the project's audio assets are left as they are.
                if (audioAsset != null && audioAsset1 != null) {
                    editData.project.audioAssets = new EditorSdk2.AudioAsset[2];
                    editData.project.audioAssets[0] = audioAsset;
                    editData.project.audioAssets[1] = audioAsset1;
                } else if (audioAsset != null) {
                    editData.project.audioAssets = new EditorSdk2.AudioAsset[1];
                    editData.project.audioAssets[0] = audioAsset;
                } else if (audioAsset1 != null) {
                    editData.project.audioAssets = new EditorSdk2.AudioAsset[1];
                    editData.project.audioAssets[0] = audioAsset1;
                }
                // clip_duration keeps the first track from 0; a positive clip_video_end then
                // overrides it. Start 2000 and end 7000 give a range starting at 2.0 s that lasts
                // 5.0 s.
                if (duration > 0) {
                    editData.project.trackAssets[0].clippedRange =
                            EditorSdk2Utils.createTimeRange(0, duration / 1000.0);
                }
                if (end > 0) {
                    editData.project.trackAssets[0].clippedRange =
                            EditorSdk2Utils.createTimeRange(start / 1000.0,
                                    (end - start) / 1000.0);
                }
                // Rotation applies only to the first track.
                editData.project.trackAssets[0].rotationDeg = rotation;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (EditorSdk2InternalErrorException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Lyrics are added only when a project exists and the lyrics have lines;
            // MUSIC_START_TIME is taken in milliseconds and passed to the lyric assets in seconds.
            Lyrics lyrics = (Lyrics) getActivityIntent().getSerializableExtra("LYRICS");
            if (editData.project != null && lyrics != null && !lyrics.mLines.isEmpty()) {
                int lyricsStartTime = getActivityIntent().getIntExtra("MUSIC_START_TIME", 0);

                Resources resources = GifshowApplication.getAppContext().getResources();

                // Text paint
                float fontSize = resources.getDimensionPixelSize(R.dimen.lyrics_text_size);
                TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG |
                        Paint.ANTI_ALIAS_FLAG
                );
                textPaint.setColor(resources.getColor(R.color.lyrics_text));
                textPaint.setShadowLayer(4, 0, ViewUtils.dip2px(GifshowApplication.getAppContext(), 0.5f),
                        resources.getColor(R.color.lyrics_text_shadow));
                // The text size is scaled from screen width to video width; a 42 px size with a
                // 720-wide video on a 1080-wide display becomes 28.
                textPaint.setTextSize(fontSize *
                        EditorSdk2Utils.getComputedWidth(editData.project) /
                        ViewUtils.getDisplayWidth(GifshowApplication.getAppContext()));
                textPaint.setShadowLayer(4, 0, ViewUtils.dip2px(GifshowApplication.getAppContext(), 0.5f),
                        resources.getColor(R.color.lyrics_text_shadow));

                resources.getDimensionPixelSize(R.dimen.lyrics_line_spacing);

                // Lyrics lines
                for (int lineIndex = 0; lineIndex < lyrics.mLines.size(); ++lineIndex) {
                    // Each lyric line is passed with the line after it, or null for the last line,
                    // and the new sub-assets are appended after any the project already has.
                    Lyrics.Line line = lyrics.mLines.get(lineIndex);
                    Lyrics.Line nextLine = lineIndex + 1 < lyrics.mLines.size() ?
                            lyrics.mLines.get(lineIndex + 1) : null;

                    EditorSdk2.SubAsset[] subAssets = editData.project.subAssets;
                    int videoWidth =
                            EditorSdk2Utils.getComputedWidth(editData.project);
                    int videoHeight =
                            EditorSdk2Utils.getComputedHeight(editData.project);

                    subAssets = AdvEditUtil.appendSubAssets(subAssets,
                            AdvEditUtil.createLyricsAssets(line, nextLine, videoHeight, lyricsStartTime / 1000d,
                                    textPaint));
                    editData.project.subAssets = subAssets;
                }
            }
            project = editData.project;
            return project;
        }
    }

    /**
     * True only when sourceType is exactly "photo"; a PHOTOS intent from another source is a photo
     * input without being a photo project.
     */
    @Override
    public boolean isPhotoProject() {
        return "photo".equals(sourceType);
    }

    /**
     * Closes any open editor, reports the preview time, pauses playback, and runs prepareEditor
     * under a wait dialog. The result step either shares an existing file or posts a new encode
     * and opens the share page.
     */
    @Override
    public void onNextClicked() {
        if (!isAdded()) {
            return;
        }

        if (editorManager != null) {
            editorManager.closeEditor();
        }
        // The elapsed preview time is stored before the report, so the report includes it.
        produceTime.mPreviewTime = playTimer.elapsed();
        VideoProduceLogger.reportVideoProduce(produceTime);

        logPageEvent("confirm");
        if (playerView != null && getActivity() != null) {
            playerView.pause();
            new AlertDialogBuilder.ActivityAsyncTask((GifshowActivity) getActivity()) {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Runs off the main thread: it saves the cover, reads media info and releases
                    // the player.
                    return prepareEditor();
                }

                @Override
                public void onPostExecute(Object o) {
                    super.onPostExecute((Boolean) o);
                    // When the project bytes match the snapshot taken at load time, an existing
                    // file may be shared. The source file is used only for a VIDEO input with
                    // content, a source other than camera or video, no rotation and no added
                    // audio; otherwise fastFile is copied to outputFile, or an outputFile with
                    // content is shared.
                    if (playerView != null && playerView.getVideoProject() != null && Arrays.equals(
                            MessageNano.toByteArray(playerView.getVideoProject()),
                            lastProjectBytes)) {
                        // We use original file if possible!
                        if (videoPath != null && sourceFile.length() > 0
                                && !"camera".equals(sourceType)
                                && !"video".equals(sourceType)
                                && rotation == 0 && !hasAudioTrack) {
                            saveVideoContext(sourceFile);
                            shareVideo(sourceFile);
                            return;
                        } else if ((fastFile.exists() && fastFile.length() > 0)) {
                            FileCopyUtil.copy(fastFile, outputFile);
                            shareVideo(outputFile);
                            return;
                        } else if (outputFile.exists() && outputFile.length() > 0) {
                            shareVideo(outputFile);
                            return;
                        }
                    }
                    // Previous encoding
                    savedCoverBytes = null;
                    if (encodeTaskId >= 0) {
                        GifshowApplication.getPostWorkManager().cancel(encodeTaskId, true, 18);
                        fastFile.delete();
                        encodeTaskId = -1;
                    }
                    if (playerView == null || VideoEditPreviewV3Fragment.this.getActivity() == null) {
                        return;
                    }
                    // Fills the size, duration and description fields of videoContext before they
                    // are read into the encode comment below.
                    saveVideoContext(outputFile);

                    EncodeRequest.Builder builder = editData.encodeRequest;
                    builder.outputPath = outputFile.getAbsolutePath();
                    // An empty path means there is no cover file to use.
                    EncodeRequest.Builder requestBuilder =
                            builder.setCoverPath(coverFile == null ? "" : coverFile.getAbsolutePath());
                    // The comment starts from mediaDescription and gets a bracketed tag for each
                    // known detail: photo or camera info, beauty level, encode and recorder info,
                    // origin file details, editor version, beauty type, an extra key/value pair
                    // and whether beat is enabled.
                    String description = mediaDescription;
                    if ("photo".equals(sourceType)) {
                        description += "[Photo:" + editData.videoContext.getPhotoInfo() + "]";
                    } else if ("camera".equals(sourceType)) {
                        description += "[Camera:" + editData.videoContext.getCameraInfo() + "]";
                        double realFps = editData.videoContext.getRealFps();
                        if (realFps > 0.0) {
                            description += "[RealFps:" + String.format(
                                    "", realFps) + "]";
                        }
                    }
                    if (editData.videoContext.getBeautyLevel() > 0f) {
                        description += "[Beauty:" + editData.videoContext.getBeautyLevel() + "]";
                    }
                    if (!StringUtils.isEmpty((CharSequence) editData.videoContext.getEncodeInfo())) {
                        description += "[Encode:" + editData.videoContext.getEncodeInfo() + "]";
                    }
                    if (!StringUtils.isEmpty((CharSequence) editData.videoContext.getRecorderInfo())) {
                        description += "[Recorder:" + editData.videoContext.getRecorderInfo() + "]";
                    }
                    if (!StringUtils.isEmpty((CharSequence) editData.videoContext.getOriginFilePath())) {
                        description += "[file:" + (new File(editData.videoContext.getOriginFilePath())).getName() + "]";
                        description += "[odur:" + editData.videoContext.getOriginDuration() + "]";
                        description += "" + editData.videoContext.getOriginVideoWidth() + "]";
                        description += "" + editData.videoContext.getOriginVideoHeight() + "]";
                        description += "[olen:" + editData.videoContext.getOriginFileLength() + "]";
                    }
                    description += "[EditorVer:" + editData.videoContext.getEditorVersion() + "]";
                    if (!StringUtils.isEmpty((CharSequence) editData.videoContext.getBeautyType())) {
                        description += "[BeautyType:" + editData.videoContext.getBeautyType() + "]";
                    }
                    if (editData.videoContext.getExtraKey() != null) {
                        description += "[" + editData.videoContext.getExtraKey() + ":"
                                + editData.videoContext.getExtraValue() + "]";
                    }
                    description += "[BeatEnable:" + editData.videoContext.isBeatEnabled() + "]";
                    requestBuilder.comment = description;
                    requestBuilder.sourcePath = sourcePath;
                    // Built from the project and the editor actions, each sized against the
                    // on-screen view size.
                    requestBuilder.encodeConfig = buildEncodeConfig();
                    // The output size is the player's video size, not the fitted view size.
                    requestBuilder.width = playerView.getVideoWidth();
                    requestBuilder.height = playerView.getVideoHeight();
                    requestBuilder.intent = getActivityIntent();

                    requestBuilder.editable = false;
                    requestBuilder.preview = false;
                    requestBuilder.photoMovie = isPhotoInput;
                    EncodeRequest encodeRequest = editData.encodeRequest.build();
                    Object[] logArgs = {"encodeRequest", encodeRequest.toJson()};
                    DebugLog.debugLog(getPageUri(), "encode", logArgs);
                    // The returned id is kept so that back, a return from the share page, or
                    // releaseResources can cancel the encode or check on it.
                    encodeTaskId =
                            GifshowApplication.getPostWorkManager().post(new PostWorkManager.Request(encodeRequest));

                    // The config id follows the input type and is cast to int for the video
                    // context.
                    if (isPhotoInput) {
                        encodeConfigId = UserPrefs.getPhotoMovieEncodeConfig().getId();
                    } else {
                        encodeConfigId = UserPrefs.getVideoEncodeConfig().getId();
                    }
                    editData.videoContext.setEncodeConfigId((int) encodeConfigId);

                    final File output = outputFile;
                    // Local copies fix the file and the task id that the share intent refers to.
                    int encodeId = encodeTaskId;

                    // Now that encodeTaskId is set, an outputFile that is still empty lets
                    // saveVideoContext hand the context to the post-work manager for this task.
                    saveVideoContext(output);

                    // The share intent carries the output URI, the encode request JSON, the
                    // pending task id under pre_encode_id, the cover path and the page context.
                    // The activity result is set to finish_record true before ShareActivity is
                    // started.
                    if (VideoEditPreviewV3Fragment.this.getActivity() != null) {
                        // Create an intent for ShareActivity
                        final Intent shareIntent = editData.intent;
                        shareIntent.putExtra("from_page", "preview" + sourceType + sourceExtra);
                        shareIntent.setData(Uri.parse("ks://share/new"));
                        shareIntent.putExtra("android.intent.extra.STREAM",
                                Uri.fromFile(output));
                        shareIntent.putExtra("encode_request", encodeRequest.toJson());
                        shareIntent.putExtra("pre_encode_id", encodeId);
                        shareIntent.putExtra("cover_path",
                                coverFile == null ? null : coverFile.getAbsolutePath());
                        shareIntent.putExtra("encode_config_id", encodeConfigId);
                        VideoEditPreviewV3Fragment.this.getActivity().setResult(Activity.RESULT_OK,
                                new Intent().putExtra("finish_record", true));
                        if (!TextUtils.isEmpty(tag)) {
                            shareIntent.putExtra("tag", tag);
                        }
                        if (magicEmoji != null) {
                            shareIntent.putExtra("", magicEmoji);
                        }

                        if (location != null) {
                            shareIntent.putExtra("location", location);
                        }

                        if (editData != null && editData.videoContext != null) {
                            shareIntent.putExtra("VIDEO_CONTEXT", editData.videoContext.toString());
                        }

                        shareIntent.putExtra("fromTag", getActivityIntent().getBooleanExtra("fromTag", false));
                        shareIntent.putExtra("share_app_package",
                                getActivityIntent().getStringExtra("share_app_package"));
                        shareIntent.putExtra("from_third_app",
                                getActivityIntent().getBooleanExtra("from_third_app", false));

                        // Request code 529 is handled in onActivityResult.
                        VideoEditPreviewV3Fragment.this.startActivityForResult(shareIntent, 529);
                        VideoEditPreviewV3Fragment.this.getActivity().overridePendingTransition(2130837538, 2130837522);
                    }
                }

                // The cover is saved first because saveCover reads frames from the player, which
                // is released right after. Failure to read media info is ignored; onResume
                // initializes the released player again.
                private Boolean prepareEditor() {
                    saveCover();
                    try {
                        if (editData.videoContext != null
                                && !TextUtils.isEmpty(editData.videoContext.getOriginFilePath())
                                && editData.videoContext.needsMediaInfo()) {
                            String path = editData.videoContext.getOriginFilePath();
                            MediaInfoReader reader = new MediaInfoReader(path);
                            reader.read();
                            editData.videoContext.setMediaInfo(reader);
                        }
                    } catch (Exception e) {
                    }
                    if (playerView != null && !playerView.isReleased()) {
                        playerView.release();
                    }
                    return true;
                }
            }.setMessage(com.kwai.mercury.R.string.please_wait).execute(new Void[0]);
        }
    }

    /**
     * Shares an existing file without encoding: it saves the context, fills the share intent and
     * starts ShareActivity with 529. Unlike the encode path, it adds no encode request or
     * pre_encode_id.
     */
    private void shareVideo(File targetFile) {
        saveVideoContext(targetFile);
        Activity activity = getActivity();
        if (activity != null) {
            final Intent shareIntent = editData.intent;
            shareIntent.putExtra("encode_config_id", encodeConfigId);
            shareIntent.putExtra("from_page", "preview" + sourceType + sourceExtra);
            if (!TextUtils.isEmpty(tag)) {
                shareIntent.putExtra("tag", tag);
            }
            shareIntent.putExtra("fromTag", getActivityIntent().getBooleanExtra("fromTag", false));
            shareIntent.setData(Uri.parse("ks://share/new"));
            shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(targetFile));
            shareIntent.putExtra("cover_path", coverFile == null ? null : coverFile.getAbsolutePath());
            if (magicEmoji != null) {
                shareIntent.putExtra("", magicEmoji);
            }

            if (location != null) {
                shareIntent.putExtra("location", location);
            }

            if (editData != null && editData.videoContext != null) {
                shareIntent.putExtra("VIDEO_CONTEXT", editData.videoContext.toString());
            }

            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra("finish_record", true));
            shareIntent.putExtra("share_app_package", getActivityIntent().getStringExtra("share_app_package"));
            shareIntent.putExtra("from_third_app", getActivityIntent().getBooleanExtra("from_third_app", false));
            startActivityForResult(shareIntent, 529);
            activity.overridePendingTransition(2130837538, 2130837522);
        }
    }

    /**
     * Captures frame 0 on the async executor as a JPEG of quality 85 and replaces the previous
     * cover file. When the frame is not ready yet, the task sleeps 5 ms and schedules itself
     * again; the flag is cleared first so the new call is not blocked.
     */
    private void scheduleCoverCapture() {
        if (!coverGenerating) {
            coverGenerating = true;
            if (editData.project != null) {
                ExecutorHolder.ASYNC.submit(new BaseTask() {
                    @Override
                    protected void doRun() {
                        try {
                            Bitmap bitmap = playerView.getFrameAtIndexWithoutEffect(0);
                            if (bitmap == null) {
                                try {
                                    // The short sleep spaces out retries while the player has not
                                    // yet produced its first frame.
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                                coverGenerating = false;
                                scheduleCoverCapture();
                                return;
                            }
                            // The old cover file is deleted before the new one is written, so
                            // captures leave no stale files behind.
                            if (coverFile != null) {
                                coverFile.delete();
                            }
                            File file = FileUtils.createTempImageFile(GifshowApplication.TMP_DIR);
                            BitmapUtil.saveAsJpeg(bitmap, file.getAbsolutePath(), 85);
                            coverFile = file;
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        coverGenerating = false;
                    }
                });
            } else {
                // With no project there is nothing to capture, so the flag is cleared at once.
                coverGenerating = false;
            }
        }
    }

    /**
     * Clears the thumbnail frame caches only when no encode is running: no task was posted, the
     * manager no longer has the task, or it reports the encode complete.
     */
    @Override
    public void releaseResources() {
        boolean encodeFinished;
        if (encodeTaskId >= 0 && GifshowApplication.getPostWorkManager().hasWork(encodeTaskId) && !GifshowApplication.getPostWorkManager().isEncodeComplete(encodeTaskId)) {
            encodeFinished = false;
        } else {
            encodeFinished = true;
        }
        if (encodeFinished) {
            // The editor's frame cache is let go once nothing encodes from it any more.
            ThumbnailCache.getInstance().frameCache.evictAll();
            ThumbnailCache.getInstance().smallFrameCache.evictAll();
        }
    }

    /**
     * Without an editor manager, the edit package is left unchanged.
     */
    @Override
    public void fillEditParams(ClientContent.EditPackage adjustFilter) {
        if (editorManager != null) {
            editorManager.fillEditorParams(adjustFilter);
        }
    }

    /**
     * Returns the player's frame at index 0, or null when there is no player.
     */
    @Override
    public Bitmap getCoverBitmap() {
        return playerView != null ? playerView.getFrameAtIndex(0) : null;
    }

    /**
     * Refreshes videoContext from the editors, sourceVideoInfo and the player, then writes it next
     * to a target file that has content, or else to the pending encode task. Two separate try
     * blocks log their failures, so an error in the first part does not stop the save.
     */
    private void saveVideoContext(File targetFile) {
        if (playerView != null) {
            String debugString = editData.videoContext.toString();
            try {
                if (editorManager != null) {
                    // Save cover info
                    String coverExtra = "";
                    // Cover extra text is read only for types other than Picture and only when the
                    // cover editor's provider is a ProgressProvider.
                    if (editorManager.type != EditorManager.Type.Picture) {
                        BaseEditor editor = editorManager.editorsMap.get(EditorManager.EditorItemModel.MODEL_VIDEO_COVER);
                        if (editor instanceof CoverEditor) {
                            CoverEditor coverEditor = (CoverEditor) editor;
                            if (coverEditor.coverProvider instanceof ProgressProvider) {
                                coverExtra = coverEditor.coverProvider.getCoverExtra();
                            }
                        }
                    }

                    double coverTime = editorManager.getCoverTime();

                    // The cover extra and the edit extra are joined with a newline only when both
                    // are non-empty.
                    StringBuilder extraBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(coverExtra)) {
                        extraBuilder.append(coverExtra);
                    }
                    String editExtra = editData.state.getExtraInfo(coverTime);
                    if (!TextUtils.isEmpty(editExtra)) {
                        if (extraBuilder.length() > 0) {
                            extraBuilder.append("\n");
                        }
                        extraBuilder.append(editExtra);
                    }

                    editData.videoContext.setEditExtraInfo(extraBuilder.toString());
                }

                // Prefer the source video's info where it was provided
                editData.videoContext.setVideoWidth(
                        this.sourceVideoInfo != null && this.sourceVideoInfo.mSourceVideoWidth > 0
                                ? this.sourceVideoInfo.mSourceVideoWidth
                                : playerView.getVideoWidth());
                // Width above and height here use sourceVideoInfo when it has a positive value,
                // otherwise the player's video size.
                editData.videoContext.setVideoHeight(
                        this.sourceVideoInfo != null && this.sourceVideoInfo.mSourceVideoHeight > 0
                                ? this.sourceVideoInfo.mSourceVideoHeight
                                : playerView.getVideoHeight());
                // Without sourceVideoInfo the rotation is recorded as 0; the player is not
                // consulted for it.
                editData.videoContext.setRotation(this.sourceVideoInfo != null
                        ? this.sourceVideoInfo.mRotationDegree
                        : 0);
                // The duration is taken in seconds and stored in milliseconds; 12.5 s becomes
                // 12500.
                editData.videoContext.setDuration((long) (
                        ((this.sourceVideoInfo != null && this.sourceVideoInfo.mSourceDuration > 0.0)
                                ? this.sourceVideoInfo.mSourceDuration
                                : playerView.getVideoLength())
                                * 1000.0));
                // use original video file size
                if (this.sourceVideoInfo != null && this.sourceVideoInfo.mSourceFileLength > 0) {
                    editData.videoContext.setFileLength(this.sourceVideoInfo.mSourceFileLength);
                }
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
                ActionLogger.logException("VideoContext1", t);
            }
            try {
                editData.videoContext.setDescription(mediaDescription);
                editData.videoContext.setFromPage("preview" + sourceType + sourceExtra);

                // A target with content gets the context saved with it. Otherwise a pending encode
                // receives it through the post-work manager, and with neither, nothing is written.
                if (targetFile.length() > 0) {
                    VideoContextHelper core = VideoContextHelper.getInstance();
                    core.saveVideoContext(getActivity().getApplicationContext(), targetFile, editData.videoContext.toString());
                } else if (encodeTaskId != -1) {
                    GifshowApplication.getPostWorkManager().saveToLocal(encodeTaskId, editData.videoContext);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                ActionLogger.logException("VideoContext2", e);
            }

            // Logs the context before and after this update.
            Object[] logArgs = {"originVideoContext", debugString, "videoContext", editData.videoContext.toString()};
            DebugLog.debugLog(getPageUri(), "videoContext", logArgs);
        }
    }

    /**
     * Converts each editor action into a spec at the current view size and pairs it with the
     * action id; the specs and the project make up the encode configuration.
     */
    final EncodeConfiguration buildEncodeConfig() {
        List<AdvEditUtil.ActionEntry> list = new ArrayList<>();

        Pair<Integer, Integer> size = new Pair<>(editData.state.viewWidth,
                editData.state.viewHeight);

        for (Action action : editData.state.actions) {
            ActionSpec spec = ActionSpecs.create(action, size);
            list.add(new AdvEditUtil.ActionEntry(action.actionId, spec));
        }
        return new EncodeConfiguration(editData.project, list);
    }

    /**
     * Always sets RESULT_OK; keepVideo is only passed in the finish_record extra. It does nothing
     * once the fragment has no activity.
     */
    private void finishWithResult(boolean keepVideo) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra("finish_record", keepVideo));
            activity.finish();
        }
    }

    /**
     * Writes the cover chosen in the cover editor to a new JPEG named after the current time. If
     * there is none, or writing fails, it writes the player frame at the editor's cover time
     * instead, which is 0 without a manager.
     */
    private void saveCover() {
        File file = new File(GifshowApplication.TMP_DIR, System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = null;
        if (editorManager != null) {
            BaseEditor editor = editorManager.editorsMap.get(EditorManager.EditorItemModel.MODEL_VIDEO_COVER);
            if (editor != null && editor instanceof CoverEditor) {
                bitmap = ((CoverEditor) editor).getCoverBitmap();
            }
        }
        // The old cover file is deleted before either write, so a failed write leaves coverFile
        // null rather than stale.
        if (coverFile != null) {
            coverFile.delete();
            coverFile = null;
        }
        if (bitmap != null) {
            try {
                BitmapUtil.saveAsJpeg(bitmap, file.getAbsolutePath(), 85);
                coverFile = file;
                return;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (coverFile == null || !coverFile.exists()) {
            double coverTime = 0.0;
            if (editorManager != null) {
                coverTime = editorManager.getCoverTime();
            }
            // Requires a player that has not been released yet, which is why prepareEditor calls
            // this before releasing it.
            bitmap = playerView.getFrameAtTime(coverTime);

            if (bitmap != null) {
                if (coverFile != null) {
                    coverFile.delete();
                }
                try {
                    BitmapUtil.saveAsJpeg(bitmap, file.getAbsolutePath(), 85);
                    coverFile = file;
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * When shown, it restarts playback from 0 unless the cover editor is selected, and resumes the
     * timer; while a load is running it clears pauseOnLoad instead. When hidden, it pauses the
     * player, or marks the load task so it will not start playing, and hides the player.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!isHidden()) {
                // Playback restarts only when a project is loaded and the cover editor is not
                // selected, because the cover editor controls the frame on its own.
                if (editData.project != null && mActionRecyclerView != null) {
                    if (editorManager != null && editorManager.isNotCoverSelected()) {
                        playerView.setVisibility(View.VISIBLE);
                        playerView.seekTo(0);
                        playerView.play();
                    }
                }
                playTimer.resume();
                // During a load, the player is not touched; the flag lets onLoadResult start
                // playback.
                if (loadTask == null) {
                    if (editorManager != null && editorManager.isNotCoverSelected()) {
                        mVideoSDKPlayerView.resume();
                    }
                } else {
                    loadTask.pauseOnLoad = false;
                }
                mVideoSDKPlayerView.onResume();
            }
            if (editorManager != null && editorManager.isNotCoverSelected()) {
                mVideoSDKPlayerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Pausing now would be undone when loading ends, so the load task is told to leave
            // playback alone.
            if (loadTask == null) {
                mVideoSDKPlayerView.pause();
            } else {
                loadTask.hiddenWhileLoading = true;
            }
            playTimer.pause();
            mVideoSDKPlayerView.onPause();
            mVideoSDKPlayerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On 529 with RESULT_OK, need_finish_preview (true by default) finishes with keepVideo true.
     * Otherwise the user stays here: a new cover path is reserved, and a finished encode is
     * forgotten while an unfinished one is cancelled and its output deleted. Other request codes
     * go to the child fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 529) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getBooleanExtra("need_finish_preview", true)) {
                        finishWithResult(true);
                    } else {
                        // The path is reserved but not written, so the next saveCover first
                        // deletes whatever exists there.
                        coverFile = new File(GifshowApplication.TMP_DIR, System.currentTimeMillis() + ".jpg");
                        savedCoverBytes = null;
                        if (encodeTaskId >= 0) {
                            if (GifshowApplication.getPostWorkManager().isEncodeComplete(encodeTaskId)) {
                                encodeTaskId = -1;
                            } else {
                                GifshowApplication.getPostWorkManager().cancel(encodeTaskId, true, 18);
                                outputFile.delete();
                            }
                        }
                    }
                }
            }
        } else {
            ActivityResultUtil.dispatchToChildren(getChildFragmentManager(), requestCode, resultCode, data);
        }
    }

    /** A step the user took on this page, for the logs. */
    private void logPageEvent(String name) {
        ActionLogger.logEvent(getPageUri(), name);
    }

    /**
     * Returns true whenever the fragment is attached. An open editor gets the back press first;
     * otherwise a discard dialog is shown, and confirming it cancels any pending encode, deletes
     * the buffer-backed clip files and finishes with keepVideo false.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (isAdded()) {
            handled = true;
            if (editorManager != null && editorManager.handleBack()) {
                return handled;
            }
            if (isAdded()) {
                DialogUtil.showTextDialogFull((GifshowActivity) getActivity(),
                        GifshowApplication.getAppContext().getString(R.string.edit_discard_message),
                        null, R.string.edit_discard,
                        R.string.settings_cancel, DialogStyle.DEFAULT,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logPageEvent("cancel");
                                savedCoverBytes = null;
                                if (encodeTaskId >= 0) {
                                    GifshowApplication.getPostWorkManager().cancel(encodeTaskId, true, 18);
                                    fastFile.delete();
                                    encodeTaskId = -1;
                                }

                                // Clip files are cleaned up only for photo movies or when the
                                // first track has an audio path.
                                if (editData.project != null && editData.project.trackAssets.length > 0) {
                                    if (editData.project.isKwaiPhotoMovie
                                            || !TextUtils.isEmpty(editData.project.trackAssets[0].assetAudioPath)) {
                                        for (EditorSdk2.TrackAsset clip : editData.project.trackAssets) {
                                            if (clip != null
                                                    && !TextUtils.isEmpty(clip.assetPath)
                                                    && clip.assetPath.endsWith("")) {
                                                try {
                                                    // Each buffer is opened, closed and destroyed before
                                                    // its file is deleted; a failure is logged and the
                                                    // loop moves on to the next clip.
                                                    FrameBuffer
                                                            buffer = FrameBuffer.open(clip.assetPath);
                                                    buffer.close();
                                                    buffer.destroy();
                                                    FileUtils.deleteQuietly(new File(clip.assetPath));
                                                } catch (Exception e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                                if (!TextUtils.isEmpty(clip.assetAudioPath)) {
                                                    FileUtils.deleteQuietly(new File(clip.assetAudioPath));
                                                }
                                            }
                                        }
                                    }
                                }

                                // Runs even when there was nothing to clean up, so confirming
                                // always leaves the page.
                                finishWithResult(false);
                            }
                        });
            }
        }
        return handled;
    }
}
