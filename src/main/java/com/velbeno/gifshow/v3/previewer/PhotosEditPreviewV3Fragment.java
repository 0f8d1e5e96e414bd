/*
 * Shows and edits a multi-photo project (an atlas or a long picture), then hands it to the share
 * screen for encoding. onCreateView builds the preview view and starts ProjectLoadTask, which
 * reads the project named in the activity intent and fills project, currentProject and
 * shareParams. initEditor wires an EditorManager to this page's views and to shareParams, which
 * the editors share. Next runs a background save that waits for crop work, writes the cover and
 * persists the project. encodeAndShare then posts a pre-encode and opens the share screen for a
 * result that either ends the page or rolls back that pre-encode.
 */
package com.velbeno.gifshow.v3.previewer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.adapter.FilterPostprocessor;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.VideoContextHelper;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.fragment.PhotoFilterFragment;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.ExceptionLogger;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.util.ActivityResultUtil;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileCopyUtil;
import com.velbeno.gifshow.util.MultiplePhotosWorkManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.v3.EditorActivity;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.editor.cover.CoverEditor;
import com.velbeno.gifshow.widget.PhotosPreviewView;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.AtlasCoverEditor;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class PhotosEditPreviewV3Fragment extends RecyclerFragment implements EditorActivity.EditPreviewFragment {
    /**
     * Request code for the share screen; onActivityResult uses it to choose between finishing the
     * page and undoing the pending pre-encode.
     */
    private static final int REQUEST_VIDEO_SHARE = 529;

    /**
     * Cover editor view bound by ButterKnife in onCreateView and handed to the EditorManager as
     * the image editor.
     */
    @BindView(2131493540)
    AtlasCoverEditor mEditor;
    /**
     * Built once in initEditor; the lifecycle methods and onBackPressed use it without null
     * checks, so they rely on onCreateView having run.
     */
    public EditorManager editorManager;
    RecyclerView recyclerView;
    ViewGroup previewContainer;
    /**
     * Background load of the project; onDestroy cancels it if it has not already been cancelled.
     */
    ProjectLoadTask loadTask;
    /**
     * Null until ProjectLoadTask finishes; if loading returns null the activity is finished
     * instead.
     */
    MultiplePhotosProject project;
    /**
     * Sub-project for photoType, the one that is previewed, edited, saved and encoded; may be null
     * if the project has no sub-project of that type.
     */
    MultiplePhotosProject.SubProject currentProject;

    /**
     * Set by newInstance and then re-read from the arguments in onCreateView; if it is still null
     * when loading ends, the project's stored type is used.
     */
    public MultiplePhotosProject.Type photoType;
    public PhotosPreviewView previewView;
    @BindView(2131493158)
    View mContainerOtherView;

    /**
     * Timing record taken from the intent or created empty; onNextClicked writes the preview time
     * into it and reports it.
     */
    private VideoProduceLogger.VideoProduceTime produceTime;

    String sourcePage;
    String intentTag;

    /**
     * Work tag generated in onCreateView and written into the video context by updateVideoContext;
     * the "VIDEO" extra read by the load task is a separate local.
     */
    String videoPath;
    /**
     * One-shot flag: it is cleared as soon as the toast is posted, so a reused view does not toast
     * again.
     */
    private boolean toastSamePhoto;

    /**
     * Counts only time spent visibly previewing: pausePreview stops it, resumePreview restarts it,
     * and onNextClicked reads it.
     */
    private StopWatch previewTimer = new StopWatch();
    /**
     * -1 means no pre-encode is pending. Otherwise it holds the id returned by post() and is
     * also sent to the share screen.
     */
    int preEncodeId = -1;

    /**
     * State shared with the editors through the host's getProject: the photos, the encode request
     * builder, the share intent and the video context.
     */
    EditorProject shareParams = new EditorProject();

    /**
     * Input of the last pre-encode; its mDonePictures are the temporary outputs that are deleted
     * when the share screen returns without ending this page.
     */
    AtlasInfo atlasInfo;

    /**
     * Kept across view recreation; onCreateView reuses it after detaching it from any old parent,
     * because a view can have only one parent.
     */
    View rootView;

    /**
     * Gives the fragment an empty Bundle at once, so newInstance can write into getArguments()
     * directly.
     */
    public PhotosEditPreviewV3Fragment() {
        setArguments(new Bundle());
    }

    /**
     * true gives LONGPICTURE and false gives ATLAS; the type is stored in the arguments as an int
     * so that onCreateView can restore it after recreation.
     */
    public static PhotosEditPreviewV3Fragment newInstance(boolean longPictureMode, boolean toastSamePhotoHint) {
        PhotosEditPreviewV3Fragment fragment = new PhotosEditPreviewV3Fragment();
        MultiplePhotosProject.Type type = longPictureMode ?
                MultiplePhotosProject.Type.LONGPICTURE : MultiplePhotosProject.Type.ATLAS;
        fragment.photoType = type;
        fragment.toastSamePhoto = toastSamePhotoHint;
        fragment.getArguments().putInt("photoType", type.getValue());
        fragment.getArguments().putBoolean("toastSamePhotoCombined", toastSamePhotoHint);
        return fragment;
    }

    @Override
    public final String getPageUri() {
        return "ks://preview/" + (photoType == MultiplePhotosProject.Type.LONGPICTURE ? "longpicture" : "atlas");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.v3_fragment_photos_edit_preview, container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        ButterKnife.bind(this, rootView);

        // Generic lookup; the result type is inferred from the field being assigned.
        recyclerView = findPreviewView(R.id.porter_scrollview);
        previewContainer = findPreviewView(R.id.preview_layout);
        Intent intent = getActivity().getIntent();
        sourcePage = intent.getStringExtra("SOURCE");
        intentTag = intent.getStringExtra("tag");

        // Keeps timing that earlier screens passed in, so the preview time adds to one shared
        // record.
        if (intent.hasExtra("video_produce_time")) {
            produceTime = (VideoProduceLogger.VideoProduceTime) intent.getSerializableExtra("video_produce_time");
        } else {
            produceTime = new VideoProduceLogger.VideoProduceTime();
        }

        // The argument wins over the field; ATLAS is the default when the argument is absent.
        photoType = MultiplePhotosProject.Type.valueOfInt(getArguments().getInt("photoType", MultiplePhotosProject.Type.ATLAS.getValue()));

        PhotosPreviewView.Builder builder = new PhotosPreviewView.Builder();
        builder.type = photoType;
        previewView = builder.build(getContext());
        previewView.setBackgroundColor(Color.BLACK);
        previewContainer.removeAllViews();
        // -1 is MATCH_PARENT, so the preview fills the container in both directions.
        previewContainer.addView(previewView, -1, -1);

        // Runs in the background; until its onPostExecute, project and currentProject stay null.
        loadTask = new ProjectLoadTask((GifshowActivity) getActivity());
        loadTask.execute(new Void[0]);

        if (toastSamePhoto && photoType != null) {
            toastSamePhoto = false;
            // Posted so that the toast shows on the main thread after the current layout pass.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.info(photoType == MultiplePhotosProject.Type.ATLAS ? R.string.photos_combined_atlas : R.string.photos_combined_long);
                }
            });
        }
        videoPath = VideoContextHelper.generateWorkTag(GifshowApplication.entityInfo.getId());
        // Each view creation gets a fresh encode builder and share intent, which encodeAndShare
        // fills in later.
        shareParams.encodeRequest = EncodeRequest.newBuilder();
        shareParams.intent = new Intent(getActivity(), ShareActivity.class);
        // Gives shareParams a video context before loading finishes; ProjectLoadTask calls this
        // again to switch to the project's own context.
        initEncodeContext();

        // The manager survives view recreation and is built only the first time.
        if (editorManager == null) {
            initEditor();
        }
        return rootView;
    }

    /**
     * The host exposes this page's views, arguments and shareParams to the editors. The listener
     * hides or shows the activity's action bar as editor panels open and close, and it casts the
     * activity to EditorActivity.
     */
    private void initEditor() {
        getChildFragmentManager();
        editorManager = new EditorManager(rootView, EditorManager.Type.Picture, new EditorHost() {

            @Override
            public EditorManager.Type getType() {
                return EditorManager.Type.Picture;
            }

            // Id of the Next button, exposed to the editors.
            public int getNextButtonId() {
                return R.id.btn_next;
            }

            @Override
            public int getRequestCode() {
                // The editors' panels go into the page's editor container.
                return R.id.editor_panel_container;
            }

            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public View getImageEditor() {
                return mEditor;
            }

            @Override
            public View getPlayerView() {
                return previewView;
            }

            @Override
            public Intent getIntent() {
                return getActivity().getIntent();
            }

            @Override
            public Bundle getArguments() {
                return PhotosEditPreviewV3Fragment.this.getArguments();
            }

            @Override
            public EditorProject getProject() {
                return shareParams;
            }

            @Override
            public View getPreviewView() {
                return previewView;
            }

            @Override
            public AdvEditorView getEditorView() {
                // This photo page has no advanced editor view, so callers get null.
                return null;
            }

            @Override
            public ViewGroup getBottomContainer() {
                // The bottom container is the preview container's parent, not the preview
                // container itself.
                return (ViewGroup) previewContainer.getParent();
            }

            @Override
            public ViewGroup getRootView() {
                return (ViewGroup) rootView;
            }
        }, new EditorManager.Listener() {
            @Override
            public void onHide() {
                ((EditorActivity) getActivity()).hideActionBar();
            }

            @Override
            public void onShow() {
                ((EditorActivity) getActivity()).showActionBar();
            }
        });
    }

    private final class ProjectLoadTask extends AlertDialogBuilder.ActivityAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The project id comes from the intent. If PROJECT_ID is empty but VIDEO names a
            // directory, that directory's name is used; for example VIDEO ".../abc" (a directory)
            // loads project "abc".
            String projectId = getActivity().getIntent().getStringExtra("PROJECT_ID");
            String videoPath = getActivity().getIntent().getStringExtra("VIDEO");
            if (TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(videoPath)
                    && new File(videoPath).isDirectory()) {
                projectId = new File(videoPath).getName();
            }
            return MultiplePhotosProject.load(projectId);
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            project = (MultiplePhotosProject) o;
            if (project == null) {
                getActivity().finish();
                return;
            }
            // An explicit type from the arguments wins; otherwise the project's saved type decides
            // which sub-project is shown.
            if (photoType == null) {
                photoType = project.type;
            }
            currentProject = project.getSubProject(photoType);
            if (currentProject != null) {
                // A volume of exactly 0 is taken as unset and becomes 1f.
                if (currentProject.musicVolume == 0) {
                    currentProject.musicVolume = 1f;
                }
            }
            shareParams.photos = currentProject;
            if (project != null) {
                previewView.setProject(currentProject);
                // A "music" extra in the intent replaces the sub-project's music.
                Music music = (Music) getActivity().getIntent().getParcelableExtra("music");
                if (music != null && currentProject != null) {
                    currentProject.music = music;
                }
            }
            // Now that the project exists, its own video context replaces the placeholder one.
            initEncodeContext();
        }

        private ProjectLoadTask(GifshowActivity activity) {
            super(activity);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_SHARE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getBooleanExtra("need_finish_preview", true)) {
                    getActivity().finish();
                } else if (preEncodeId >= 0) {
                    GifshowApplication.getPostWorkManager().cancel(preEncodeId, true, 18);
                    if (atlasInfo != null && atlasInfo.mDonePictures != null) {
                        for (String p : atlasInfo.mDonePictures) {
                            if (!TextUtils.isEmpty(p)) {
                                FileCopyUtil.delete(new File(p));
                            }
                        }
                    }
                    preEncodeId = -1;
                    atlasInfo = null;
                }
            }
        } else {
            if (isAdded()) {
                ActivityResultUtil.dispatchToChildren(getChildFragmentManager(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resumePreview();
            if (editorManager.isNotCoverSelected() && previewView != null) {
                previewView.setVisibility(View.VISIBLE);
            }
        } else {
            pausePreview();
            if (previewView != null) {
                previewView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (!isHidden() && loadTask == null) {
            previewView.startPlay();
            if (editorManager.isNotCoverSelected() && previewView != null) {
                previewView.setVisibility(View.VISIBLE);
                previewView.updatePlayState(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumePreview();
    }

    @Override
    public final void onPause() {
        pausePreview();
        super.onPause();
    }

    @Override
    public final void onStop() {
        if (loadTask == null) {
            previewView.pausePlay();
        }

        super.onStop();
    }

    /**
     * Stops playback and the timer together, so paused time is not counted as preview time.
     */
    private void pausePreview() {
        previewView.pausePlay();
        previewTimer.pause();
    }

    /**
     * The timer resumes whenever the page is visible, but playback starts only if no cover editor
     * is selected.
     */
    private void resumePreview() {
        if (!isHidden()) {
            previewTimer.resume();
            if (editorManager.isNotCoverSelected()) {
                previewView.startPlay();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        previewView.release();
        if (loadTask != null && !loadTask.cancelled.get()) {
            loadTask.cancel();
        }
        editorManager.release();
        logAction("preview_finish");
        super.onDestroy();
    }

    /** A step the user took on this page, for the logs. */
    private void logAction(String name) {
        ActionLogger.logEvent(getPageUri(), name);
    }

    private <T extends View> T findPreviewView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Never leaves shareParams.videoContext null: it uses the project's context if one exists,
     * otherwise a new empty one.
     */
    private void initEncodeContext() {
        VideoContext videoContext = null;
        if (project != null) {
            videoContext = project.getVideoContext();
        }
        if (videoContext == null) {
            videoContext = new VideoContext();
        }
        shareParams.videoContext = videoContext;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onNextClicked() {
        produceTime.mPreviewTime = previewTimer.elapsed();
        VideoProduceLogger.reportVideoProduce(produceTime);

        FragmentActivity activity = getActivity();

        if (currentProject != null && activity instanceof GifshowActivity) {
            new AlertDialogBuilder.ActivityAsyncTask(((GifshowActivity) activity)) {

                @Override
                protected Object doInBackground(Object[] params) {
                    return prepareAndSave();
                }

                @Override
                public void onPostExecute(Object o) {
                    // true leads to the encode and share step with the project id and cover file;
                    // false, or a sub-project that has gone, gives a generic error toast.
                    Boolean result = (Boolean) o;
                    super.onPostExecute(result);
                    if (result && currentProject != null) {
                        encodeAndShare(project.id, currentProject.getFile(currentProject.coverFileName));
                    } else {
                        ToastUtil.alert(R.string.common_error, new Object[0]);
                    }
                }

                // Runs on the background thread in this order: wait for cropping, save the cover,
                // check the crop status, persist.
                private Boolean prepareAndSave() {

                    //wait until cropTask finished
                    if (getActivity() instanceof EditorActivity) {
                        // Blocks until the activity's crop work counts the latch down; an
                        // interruption is printed and the save goes on.
                        CountDownLatch latch = ((EditorActivity) getActivity()).cropWorkLatch;
                        if (latch != null) {
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                    // coverFileName changes only when a cover file was written; otherwise the old
                    // name stays.
                    String coverPath = saveCoverImage();
                    if (!TextUtils.isEmpty(coverPath)) {
                        currentProject.coverFileName = coverPath;
                    }

                    if (getActivity() instanceof EditorActivity) {

                        EditorActivity activity = (EditorActivity) getActivity();

                        // Looks up the crop work by the activity's photoCropId. Only COMPLETE lets
                        // the save go ahead; missing info or any other status returns false.
                        MultiplePhotosWorkManager.CropWorkInfo info = MultiplePhotosWorkManager.InstanceHolder.getInstance().getWorkInfo(activity.photoCropId);

                        boolean success = info != null && info.getStatus() == MultiplePhotosWorkManager.CropWorkInfo.Status.COMPLETE;
                        if (success) {
                            // The sub-project is refreshed, the chosen type is recorded, then the
                            // project and the sub-project are saved, and finally the video context
                            // is rebuilt and saved.
                            currentProject.update();
                            project.type = photoType;
                            project.save();
                            currentProject.save();
                            updateVideoContext();
                            return success;
                        }
                    }
                    return false;
                }
            }.setMessage(R.string.please_wait).execute(new Void[0]);
        }
    }

    public static class EmptyMarker {
    }

    public static class EmptyPlaceholder {
    }

    // Writes the editor version, filter and source of this preview into the project's video context.
    void updateVideoContext() {
        AtlasInfo.FilterInfo filterInfo = null;
        if (project != null && currentProject != null) {
            VideoContext videoContext = project.getVideoContext();
            String originVideoContext = videoContext != null ? videoContext.toString() : "";
            String filterName = PhotoFilterFragment.FilterBaseInfo.fromFilterName(currentProject.filterInfo.filterName).getNameString();
            // Display name of the default filter, compared against the current filter below.
            String defaultFilterName = getString(2131166171);
            if (videoContext == null) {
                videoContext = new VideoContext();
            }
            videoContext.resetEditInfo();
            videoContext.resetDecorationInfo();
            videoContext.setEditorVersion(AdvEditUtil.EditorVersion.V3_FULLSCREEN.versionName);
            if (filterName != null && !filterName.equals(defaultFilterName)) {
                videoContext.setFilterName(filterName);
            } else {
                videoContext.setFilterName(null);
            }
            if (currentProject != null) {
                filterInfo = currentProject.filterInfo;
            }
            videoContext.setBeautyIntensity(0.0F);
            videoContext.setFilterIntensity(filterInfo != null && filterInfo.intensity >= 0.0F ? filterInfo.intensity : 0.0F);
            // Setter failures are logged under "VideoContext2" and swallowed, so the context is
            // still saved.
            try {
                videoContext.setVideoPath(videoPath);
                videoContext.setSource("preview" + sourcePage + currentProject.mixedType.getTypeName());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                ExceptionLogger.log("VideoContext2", e);
            }
            MultiplePhotosProject.save(project, videoContext);
            Object[] logParams = {"originVideoContext", originVideoContext, "videoContext", videoContext.toString()};
            DebugLog.debugLog(getPageUri(), "videoContext", logParams);
        }
    }

    /**
     * Builds the atlas encode input from the current sub-project. The cover falls back to the
     * first picture's file and then to an empty path.
     */
    void encodeAndShare(String overwriteProjectId, File savedCoverFile) {
        AtlasInfo atlasInfo = new AtlasInfo();
        File coverFile = currentProject.getCoverFile();
        if (coverFile == null && currentProject.pictures != null && currentProject.pictures.size() > 0) {
            coverFile = currentProject.getFile(currentProject.pictures.get(0).fileName);
        }
        atlasInfo.mCoverFilePath = coverFile != null ? coverFile.getAbsolutePath() : "";

        atlasInfo.mPictureFiles = new ArrayList<>();
        atlasInfo.mDonePictures = new ArrayList<>();
        atlasInfo.mVideoContext = project.getVideoContext();

        // i moves only for pictures whose file resolves, so the outputs are TMP_DIR/0.jpg, 1.jpg
        // and so on with no gaps. For example, A, B (no file) and C give inputs [A, C] and outputs
        // [0.jpg, 1.jpg], which keeps both lists the same length and aligned by index.
        int i = -1;
        for (MultiplePhotosProject.Photo photoAsset : currentProject.pictures) {
            File file = currentProject.getFile(photoAsset.fileName);
            if (file != null) {
                atlasInfo.mPictureFiles.add(file.getAbsolutePath());
                atlasInfo.mDonePictures.add(FileUtils.getFile(GifshowApplication.TMP_DIR, ++i + ".jpg").getAbsolutePath());
            }
        }
        atlasInfo.mMusicVolume = currentProject.musicVolume;
        File musicFile = currentProject.getFile(currentProject.musicFileName);
        // null when the sub-project has no resolvable music file.
        atlasInfo.mMusicFilePath = musicFile != null ? musicFile.getAbsolutePath() : null;

        atlasInfo.mMixedType = currentProject.mixedType.getValue();
        atlasInfo.mFilterInfo = currentProject.filterInfo;
        atlasInfo.mOldProjectId = overwriteProjectId;

        com.velbeno.gifshow.encode.EncodeRequest.Builder builder = shareParams.encodeRequest;
        builder.atlasInfo = atlasInfo;

        // Sets the cover path and marks the request as not encoding a video, which makes this a
        // pictures-only encode.
        builder.setCoverPath(atlasInfo.mCoverFilePath).encodeVideo = false;

        com.velbeno.gifshow.encode.EncodeRequest encodeRequest = builder.build();

        // Kept so onActivityResult can cancel the work and delete its outputs; the id from post()
        // is also sent to the share screen.
        this.atlasInfo = atlasInfo;
        preEncodeId = GifshowApplication.getPostWorkManager().post(new PostWorkManager.Request(encodeRequest));
        Intent shareIntent = shareParams.intent;
        shareIntent.putExtra("VIDEO_CONTEXT", project.getVideoContext().toString());
        shareIntent.putExtra("from_page", "preview" + sourcePage);
        if (!TextUtils.isEmpty(intentTag)) {
            shareIntent.putExtra("tag", intentTag);
        }
        shareIntent.putExtra("encode_request", encodeRequest.toJson());
        shareIntent.putExtra("pre_encode_id", preEncodeId);
        shareIntent.putExtra("atlas_info", atlasInfo.toJson());
        shareIntent.putExtra("fromTag", getActivity().getIntent().getBooleanExtra("fromTag", false));
        // The stream extra points at the directory that holds the cover, not at the cover file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(atlasInfo.mCoverFilePath).getParentFile()));
        shareIntent.putExtra("cover_path", atlasInfo.mCoverFilePath);
        shareIntent.setData(Uri.parse("ks://share/new"));
        // The caller gets RESULT_OK with "OK" before the share screen opens, so that result stands
        // if the activity later finishes.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("OK", true));
        shareIntent.putExtra("share_app_package", getActivity().getIntent().getStringExtra("share_app_package"));
        shareIntent.putExtra("from_third_app", getActivity().getIntent().getBooleanExtra("from_third_app", false));

        // The answer comes back with REQUEST_VIDEO_SHARE and is handled in onActivityResult.
        getActivity().startActivityForResult(shareIntent, REQUEST_VIDEO_SHARE);
        getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.activity_out_stay);
    }

    @Override
    public final boolean onBackPressed() {
        if (!editorManager.handleBack() && isAdded()) {
            DialogUtil.showTextDialogFull(
                    (GifshowActivity) getActivity(),
                    getString(R.string.edit_discard_message), null, R.string.edit_discard, R.string.settings_cancel,
                    DialogStyle.DEFAULT,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logAction("cancel");
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("finish_record", false));
                            getActivity().finish();
                        }
                    });
        }
        return true;
    }

    @Override
    public final boolean isPhotoProject() {
        return true;
    }

    @Override
    public final void fillEditParams(ClientContent.EditPackage params) {
        if (editorManager != null) {
            editorManager.fillEditorParams(params);
        }
    }

    @Override
    public final Bitmap getCoverBitmap() {
        Bitmap bitmap = null;
        if (currentProject != null) {
            if (currentProject.getCoverFile() != null) {
                bitmap = BitmapFactory.decodeFile(currentProject.getCoverFile().getAbsolutePath());
            }
            if (bitmap == null && currentProject.pictures != null && !currentProject.pictures.isEmpty()) {
                String fileName = currentProject.pictures.get(0).fileName;
                if (!TextUtils.isEmpty(fileName)) {
                    File file = currentProject.getFile(fileName);
                    if (file != null) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                }
            }
        }
        return bitmap == null ? BitmapFactory.decodeResource(getResources(), 2131297509) : bitmap;
    }

    @Override
    public final void releaseResources() {

    }

    /**
     * Uses the cover editor's bitmap when there is one, without applying the filter again.
     * Otherwise it takes getCoverBitmap and applies the project's filter. Returns the new cover
     * file name, or null when there is no bitmap, the file cannot be resolved, or the write throws
     * IOException.
     */
    String saveCoverImage() {
        BaseEditor coverEditor;
        Bitmap coverBitmap;
        if (editorManager.type == EditorManager.Type.Picture
                && (coverEditor = editorManager.editorsMap.get(EditorManager.EditorItemModel.MODEL_PHOTO_COVER)) instanceof CoverEditor) {
            coverBitmap = ((CoverEditor) coverEditor).getCoverBitmap();
        } else {
            coverBitmap = null;
        }
        if (coverBitmap == null) {
            coverBitmap = getCoverBitmap();
            if (currentProject.filterInfo != null && coverBitmap != null) {
                FilterPostprocessor filter = new FilterPostprocessor(
                        PhotoFilterFragment.FilterBaseInfo.fromFilterName(currentProject.filterInfo.filterName),
                        currentProject.filterInfo.intensity,
                        currentProject.filterInfo.config);
                // The decoded bitmap may be immutable, and the filter writes into its bitmap in
                // place, so it works on a mutable copy.
                coverBitmap = coverBitmap.copy(coverBitmap.getConfig(), true);
                filter.process(coverBitmap);
            }
        }
        if (coverBitmap == null) {
            coverBitmap = getCoverBitmap();
        }
        if (coverBitmap != null) {
            String coverFilename = currentProject.newCoverFileName();
            try {
                File coverFile = currentProject.getFile(coverFilename);
                if (coverFile != null) {
                    BitmapUtil.save(coverBitmap, coverFile.getAbsolutePath(), 85);
                    return coverFilename;
                }
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }
}
