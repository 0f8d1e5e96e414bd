/*
 * Drives the preview step of video making. ProjectLoadTask builds an editor project from the
 * launching intent's photos, buffer or video paths, hands it to the player view and stores it in
 * the shared `project` field. The bottom-tab child fragments (music, filter, cover, effects,
 * border) edit that same project through the host callbacks, and each edit is pushed to the player
 * with sendChangeToPlayer. On the next step the static helpers save the video context, submit an
 * encode request to the post-work manager and open the share screen with request code 529. Results
 * from the advanced editor come back on request code 513 and replace the project. Most tabs need a
 * loaded project, so onTabSelected sends the user back to the filter tab until loading has
 * finished.
 */
package com.velbeno.gifshow.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.preview.BubbleTemplate;
import com.velbeno.gifshow.activity.preview.BubbleTemplateFactory;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.VideoMetaManager;
import com.velbeno.gifshow.debug.DebugLog;
import com.velbeno.gifshow.encode.EncodeConfigHolder;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.litemigration.GuideSource;
import com.velbeno.gifshow.litemigration.LiteMigrationHelper;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.ClientLogger;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.EditInfo;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.music.Lyrics;
import com.velbeno.gifshow.mvp.presenter.EditorPresenter;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.stat.ClickLogger;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.FragmentResultUtils;
import com.velbeno.gifshow.util.PhotoEffectsHelper;
import com.velbeno.gifshow.util.SerializationUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.guide.GuideLogger;
import com.velbeno.gifshow.util.resource.ResourceDownloadDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.v3.EditorActivity;
import com.velbeno.gifshow.v3.editor.EditorModel;
import com.velbeno.gifshow.widget.ImageEditor;
import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.TextElement;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.utility.ExecutorHolder;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.ImageSize;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEditPreviewFragment extends RecyclerFragment implements PreviewActivity.Host,
        PhotoEffectsFragment.EffectHost, PhotoFilterFragment.Host, PhotoBorderFragment.Host, MusicFragment.Host {
    /**
     * Path of the single file or buffer the project was opened from. Both load tasks set it when
     * they open one input, and access$10100 copies it into the encode request.
     */
    public String projectPath;
    /**
     * The project serialized right after loading. access$9600 compares the player's current
     * project against these bytes to tell whether anything was edited since load.
     */
    byte[] savedProjectBytes;
    /**
     * Set when the intent carries PHOTOS. It chooses the photo encode config and marks the encode
     * request as a photo movie.
     */
    boolean photoSource;
    String videoPath;
    private String inputPath;
    private String[] photoPaths;
    long encodeConfigId;
    long createTime;
    private boolean projectLoaded;
    private VideoProduceLogger.VideoProduceTime produceTime;
    ArrayList<BubbleTemplate> textBubbleDetails;
    String tag;
    Music music;
    PoiResponse.Poi location;
    MagicEmoji.MagicFace magicEmoji;
    /**
     * JSON metadata for music that came with the recording, read from the RECORD_MUSIC_META extra
     * when background audio is set up or the context is saved.
     */
    private String recordMusicMeta;
    String sourceMeta;
    /**
     * The beauty value as last chosen in the filter tab. applyFilterParams sends it to the beauty
     * filter as its second strength next to beautyIntensity.
     */
    private float beautySnapshot;
    private float beautyIntensity;
    private float filterIntensity;
    private PhotoFilterFragment.FilterBaseInfo selectedFilter;
    private String makeSessionId;
    private EditorActivity.SourceVideoInfo sourceVideoInfo;
    private EditorSdk2.AudioAsset[] savedAudioAssets;
    String musicFilePath;
    File encodedVideoFile;
    File fastVideoFile;
    File clipVideoFile;
    /**
     * Guards saveCoverFrame so that only one frame-grab task is in flight at a time. Every exit
     * path of that method clears it again.
     */
    boolean coverLoading;
    EditInfo videoInfo;
    private BaseFragment currentChildFragment;
    private View rootView;
    private ObjectAnimator filterNameAnimator;
    String sourceExtra;
    private boolean filterChanged;
    MusicClipInfo musicClip;
    VideoContext videoContext;
    /**
     * Bytes that access$9500 compares with the player's project. cancelEncode and a share result
     * that keeps the preview open set it to null, and from then on the project always counts as
     * changed.
     */
    byte[] lastProjectBytes;
    /**
     * The running load task, or null once it has finished. onHiddenChanged checks it so that it
     * doesn't start playback before a project exists.
     */
    ProjectLoadTask projectLoadTask;
    boolean useLastFrameCover;
    /**
     * Set through access$11100 whenever a recorded file, background music or photo audio is
     * attached during loading.
     */
    boolean hasExternalAudio;
    /**
     * How long each photo is shown, in milliseconds, taken from the DELAY extra with a default of
     * 2000. PhotosProjectTask turns 2000 into a 2.0 s clipped range per photo.
     */
    private int clipDelay;
    String borderName;
    private View coverGuideBubble;
    private String[] videoPaths;
    private File[] videoFiles;
    private String[] loadedVideoPaths;
    public VideoSDKPlayerView playerView;
    String sourceType;
    EditorSdk2.VideoEditorProject project;
    /**
     * Square thumbnail of the first frame, made once by saveCoverFrame and deleted on the executor
     * in onDestroy.
     */
    File frameCacheFile;
    File coverFile;
    /**
     * Recorded original sound. volumeHandler and updateAudioAssets recognise the audio asset with
     * this path and give it originalVolume instead of musicVolume.
     */
    File audioFile;
    @BindView(2131492885)
    RadioGroup mActionTab;
    @BindView(2131493396)
    TextView mFilterNameView;
    @BindView(2131493455)
    View mFrameDeleteShadowView;
    @BindView(2131493942)
    VideoSDKPlayerView mVideoSDKPlayerView;
    /**
     * Volumes run from 0 to 1. They are volatile because the load task's createProject writes them
     * while setVolumes and volumeHandler read and write them from other callers.
     */
    volatile float originalVolume = 1.0F;
    volatile float musicVolume = 0.0F;
    /**
     * Whether the original sound is part of the mix. updateAudioAssets keeps bit 1 of
     * project.muteFlags in step with it.
     */
    boolean originalAudioOn = true;
    /**
     * 0 at the start and whenever the advanced editor returns, and 2 after the editor returned an
     * accepted result.
     */
    int editorStatus = 0;
    /**
     * Starts from the video encode config's delay. After an editor result it is replaced by the
     * first track's average frame rate, and any value under 8 falls back to the config value.
     */
    int frameRate = UserPrefs.getVideoEncodeConfig().getDelay();
    /**
     * Child fragments keyed by the id of their tab button. Later code reaches the cover, filter,
     * effects and music fragments through these keys, and onDestroy empties the map.
     */
    SparseArray<BaseFragment> fragmentsById = new SparseArray<>(6);
    private boolean autoStart = true;
    private EditorModel timelineModel = new EditorModel();
    boolean loading = false;
    /**
     * -1 means no encode has been submitted. Any other value is the post-work task id returned by
     * submit.
     */
    int encodeTaskId = -1;
    private StopWatch stopwatch = new StopWatch();
    boolean hasSavedPreview = false;
    /**
     * Copied from the INTENT_EXTRA_RAW_AUDIO_ENABLED extra during loading. When it is false,
     * volumeHandler sets every video track to volume 0.
     */
    private boolean rawAudioEnabled = true;
    // Applies the current volumes to the project's audio and track assets.
    private Handler volumeHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // setVolumes sends message 1 with a 500 ms delay and showPlayerForTab sends it at
            // once. Any other message is ignored.
            switch (message.what) {
                case 1:
                    if (VideoEditPreviewFragment.this.project != null && VideoEditPreviewFragment.this.playerView != null) {
                        if (VideoEditPreviewFragment.this.project.audioAssets != null
                                && VideoEditPreviewFragment.this.project.audioAssets.length > 0) {
                            for (EditorSdk2.AudioAsset asset : VideoEditPreviewFragment.this.project.audioAssets) {
                                if (asset != null) {
                                    // The asset whose path matches audioFile is the recorded
                                    // original sound and takes originalVolume. Every other asset
                                    // is treated as music and takes musicVolume.
                                    if (VideoEditPreviewFragment.this.audioFile != null
                                            && VideoEditPreviewFragment.this.audioFile.getAbsolutePath() != null
                                            && VideoEditPreviewFragment.this.audioFile.getAbsolutePath()
                                            .equals(asset.assetPath)) {
                                        asset.volume = VideoEditPreviewFragment.this.originalVolume;
                                    } else {
                                        asset.volume = VideoEditPreviewFragment.this.musicVolume;
                                    }
                                }
                            }
                        }
                        // Track volume follows originalVolume unless raw audio was turned off, in
                        // which case the video's own sound is set to 0.
                        for (EditorSdk2.TrackAsset asset : VideoEditPreviewFragment.this.project.trackAssets) {
                            if (asset != null) {
                                asset.volume = VideoEditPreviewFragment.this.rawAudioEnabled
                                        ? VideoEditPreviewFragment.this.originalVolume : 0.0;
                            }
                        }
                        VideoEditPreviewFragment.this.playerView.sendChangeToPlayer();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The first checked tab skips the migration guide check in onBottomTabCheckedChanged, so the
     * initial check in onCreateView always opens its tab.
     */
    private boolean firstTabSelection = true;

    /**
     * Writes the current edit context for the given file through saveVideoContext.
     */
    static void access$6900(VideoEditPreviewFragment fragment, File file) {
        fragment.saveVideoContext(file);
    }

    /**
     * Clears the loading flag and returns false whatever the argument.
     * ProjectLoadTask.onPostExecute calls it when loading ends.
     */
    static boolean access$7500(VideoEditPreviewFragment fragment, boolean value) {
        fragment.loading = false;
        return false;
    }

    /**
     * Saves the context for an existing output file, then opens the share screen with request code
     * 529. Unlike access$10100 it submits no encode, and it sends neither encode_request nor
     * pre_encode_id.
     */
    static void access$8100(VideoEditPreviewFragment fragment, File file) {
        fragment.saveVideoContext(file);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("encode_config_id", fragment.encodeConfigId);
            intent.putExtra("from_page", "preview" + fragment.sourceType + fragment.sourceExtra);
            if (!TextUtils.isEmpty(fragment.tag)) {
                intent.putExtra("tag", fragment.tag);
            }
            if (fragment.music != null) {
                intent.putExtra("music", fragment.music);
            }
            intent.putExtra("fromTag", fragment.getActivityIntent().getBooleanExtra("fromTag", false));
            intent.setData(Uri.parse("ks://share/new"));
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            intent.putExtra("cover_path", fragment.coverFile == null ? null : fragment.coverFile.getAbsolutePath());
            if (fragment.magicEmoji != null) {
                intent.putExtra("", fragment.magicEmoji);
            }
            // The result with finish_record true is set before the share screen opens, so whoever
            // started this activity sees it if the preview finishes afterwards.
            activity.setResult(-1, new Intent().putExtra("finish_record", true));
            intent.putExtra("share_app_package", fragment.getActivityIntent().getStringExtra("share_app_package"));
            intent.putExtra("from_third_app", fragment.getActivityIntent().getBooleanExtra("from_third_app", false));
            // The cover fragment is in the map only after the cover tab has been opened. Without
            // it no cover_tag extra is sent.
            CoverEditorV2Fragment coverFragment = (CoverEditorV2Fragment) fragment.fragmentsById.get(2131494908);
            if (coverFragment != null) {
                intent.putExtra("cover_tag", coverFragment.getCoverTag());
            }
            intent.putExtra("border_name", fragment.borderName);
            if (((PreviewActivity) fragment.getActivity()).postVideoType != null) {
                ClickLogger.logPostType(((PreviewActivity) fragment.getActivity()).postVideoType);
                intent.putExtra("post_video_type", ((PreviewActivity) fragment.getActivity()).postVideoType);
            }
            fragment.startActivityForResult(intent, 529);
            activity.overridePendingTransition(2130837538, 2130837522);
        }
    }

    /**
     * Records that a preview has been saved and returns true.
     */
    static boolean access$8900(VideoEditPreviewFragment fragment) {
        fragment.hasSavedPreview = true;
        return true;
    }

    /**
     * Finishes the activity with finish_record false. It runs when loading fails, when the project
     * has no size, or when the progress dialog is cancelled.
     */
    static void access$9400(VideoEditPreviewFragment fragment) {
        fragment.finishWithResult(false);
    }

    /**
     * True when the player's project is missing or its bytes differ from lastProjectBytes. A null
     * lastProjectBytes never compares equal, so it always reads as changed.
     */
    static boolean access$9500(VideoEditPreviewFragment fragment) {
        return fragment.playerView == null || fragment.playerView.getVideoProject() == null
                || !Arrays.equals(MessageNano.toByteArray(fragment.playerView.getVideoProject()),
                fragment.lastProjectBytes);
    }

    /**
     * True only when the player's project serializes to exactly the bytes saved right after
     * loading, that is, when nothing has been edited since load.
     */
    static boolean access$9600(VideoEditPreviewFragment fragment) {
        return fragment.playerView != null && fragment.playerView.getVideoProject() != null
                && Arrays.equals(MessageNano.toByteArray(fragment.playerView.getVideoProject()),
                fragment.savedProjectBytes);
    }

    /**
     * True for every source other than camera or video, including a null source.
     */
    static boolean access$9900(VideoEditPreviewFragment fragment) {
        return !"camera".equals(fragment.sourceType) && !"video".equals(fragment.sourceType);
    }

    /**
     * Encode-and-share path. It saves the context, builds an EncodeRequest from the project and
     * the mix settings, submits it to the post-work manager, and opens the share screen so that it
     * can follow the submitted task.
     */
    static void access$10100(VideoEditPreviewFragment fragment) {
        String noCoverPath = null;
        if (fragment.playerView != null && fragment.getActivity() != null) {
            // encodeTaskId is usually still -1 and the output file doesn't exist yet, so this
            // first save only updates the in-memory context.
            fragment.saveVideoContext(fragment.encodedVideoFile);
            // The encoder gets musicFilePath as its audio only while the original sound is on;
            // otherwise it gets null.
            String audioPath = fragment.originalAudioOn ? fragment.musicFilePath : null;
            String musicPath = fragment.getMusicPath();
            EncodeRequest.Builder builder = EncodeRequest.newBuilder();
            builder.outputPath = fragment.encodedVideoFile.getAbsolutePath();
            // With no cover file the request carries an empty cover path rather than null.
            EncodeRequest.Builder coverBuilder = builder.setCoverPath(fragment.coverFile == null ? ""
                    : fragment.coverFile.getAbsolutePath());
            // The comment string appends bracketed tags to sourceMeta. With sourceMeta "M", a
            // photo source whose photo info is "P", no beauty, encoder, recorder or origin file,
            // editor version "V", no beauty type, beat off and no extra key, it ends as
            // "M[Photo:P][EditorVer:V][BeatEnable:false]".
            String comment = fragment.sourceMeta;
            if ("photo".equals(fragment.sourceType)) {
                comment = comment + "[Photo:" + fragment.videoContext.getPhotoInfo() + "]";
            } else if ("camera".equals(fragment.sourceType)) {
                comment = comment + "[Camera:" + fragment.videoContext.getCameraInfo() + "]";
                double realFps = fragment.videoContext.getRealFps();
                // Real frame rate is tagged only when positive, so a zero or negative value leaves
                // no RealFps tag.
                if (realFps > 0.0) {
                    comment = comment + "[RealFps:" + String.format("", Double.valueOf(realFps)) + "]";
                }
            }
            if (fragment.videoContext.getBeautyLevel() > 0.0F) {
                comment = comment + "[Beauty:" + fragment.videoContext.getBeautyLevel() + "]";
            }
            if (!StringUtils.isEmpty(fragment.videoContext.getEncoder())) {
                comment = comment + "[Encode:" + fragment.videoContext.getEncoder() + "]";
            }
            if (!StringUtils.isEmpty(fragment.videoContext.getRecorder())) {
                comment = comment + "[Recorder:" + fragment.videoContext.getRecorder() + "]";
            }
            // Origin tags are added only when an origin path is known, and they carry the file
            // name alone, without its folders.
            if (!StringUtils.isEmpty(fragment.videoContext.getOriginFilePath())) {
                String withFile = comment + "[file:" + new File(fragment.videoContext.getOriginFilePath()).getName() + "]";
                String withDuration = withFile + "[odur:" + fragment.videoContext.getOriginDuration() + "]";
                String withWidth = withDuration + "" + fragment.videoContext.getOriginWidth() + "]";
                String withHeight = withWidth + "" + fragment.videoContext.getOriginHeight() + "]";
                comment = withHeight + "[olen:" + fragment.videoContext.getOriginLength() + "]";
            }
            String withVersion = comment + "[EditorVer:" + fragment.videoContext.getEditorVersion() + "]";
            // BeautyType is added only when non-empty, while BeatEnable is always added whether
            // true or false.
            String withBeat = (!StringUtils.isEmpty(fragment.videoContext.getBeautyType())
                    ? withVersion + "[BeautyType:" + fragment.videoContext.getBeautyType() + "]" : withVersion)
                    + "[BeatEnable:" + fragment.videoContext.isBeatEnabled() + "]";
            // The extra key and value pair, when a key is set, goes last in the form [key:value].
            coverBuilder.comment = fragment.videoContext.getExtraKey() != null
                    ? withBeat + "[" + fragment.videoContext.getExtraKey() + ":" + fragment.videoContext.getExtraValue() + "]"
                    : withBeat;
            coverBuilder.projectPath = fragment.projectPath;
            coverBuilder.editorConfig = fragment.buildEncodeConfig();
            float originalVolume = fragment.originalVolume;
            float musicVolume = fragment.musicVolume;
            // Music repeats only when a clip exists and has loop set; without a clip the flag is
            // false.
            boolean musicRepeat = fragment.musicClip != null && fragment.musicClip.loop;
            coverBuilder.audioPath = audioPath;
            coverBuilder.musicPath = musicPath;
            coverBuilder.originalVolume = originalVolume;
            coverBuilder.musicVolume = musicVolume;
            coverBuilder.musicRepeat = musicRepeat;
            coverBuilder.width = fragment.playerView.getVideoWidth();
            coverBuilder.height = fragment.playerView.getVideoHeight();
            coverBuilder.intent = fragment.getActivityIntent();
            coverBuilder.forceTranscode = false;
            coverBuilder.isDraft = false;
            coverBuilder.isPhotoMovie = fragment.photoSource;
            EncodeRequest request = builder.build();
            fragment.getUrl();
            Object[] logArgs = {"encodeRequest", request.toJson()};
            DebugLog.log();
            // submit returns the task id. cancelEncode, checkEncodeState and the 529 result all
            // refer to the task through encodeTaskId.
            fragment.encodeTaskId = GifshowApplication.getPostWorkManager().submit(new PostWorkManager.Request(request));
            // Photo movies record the photo encode config id and everything else records the video
            // config id. The id goes into the context and the share intent.
            if (fragment.photoSource) {
                fragment.encodeConfigId = UserPrefs.getPhotoEncodeConfig().getId();
            } else {
                fragment.encodeConfigId = UserPrefs.getVideoEncodeConfig().getId();
            }
            fragment.videoContext.setEncodeConfigId(fragment.encodeConfigId);
            if (((PreviewActivity) fragment.getActivity()).postVideoType != null) {
                fragment.videoContext.setPostVideoType(((PreviewActivity) fragment.getActivity()).postVideoType.mType);
            }
            File encodedFile = fragment.encodedVideoFile;
            int taskId = fragment.encodeTaskId;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // encodeTaskId is set by now and the encode has only just begun. If the output
                // file is still empty, saveVideoContext therefore hands the context to the running
                // task instead of writing it into file metadata.
                fragment.saveVideoContext(encodedFile);
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra("from_page", "preview" + fragment.sourceType + fragment.sourceExtra);
                intent.setData(Uri.parse("ks://share/new"));
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(encodedFile));
                // The request JSON and pre_encode_id let the share screen refer to the encode that
                // was already submitted rather than starting another.
                intent.putExtra("encode_request", request.toJson());
                intent.putExtra("pre_encode_id", taskId);
                // noCoverPath is never assigned, so a missing cover file sends a null cover_path.
                intent.putExtra("cover_path", fragment.coverFile != null ? fragment.coverFile.getAbsolutePath()
                        : noCoverPath);
                if (fragment.location != null) {
                    intent.putExtra("location", fragment.location);
                }
                intent.putExtra("encode_config_id", fragment.encodeConfigId);
                activity.setResult(-1, new Intent().putExtra("finish_record", true));
                if (!TextUtils.isEmpty(fragment.tag)) {
                    intent.putExtra("tag", fragment.tag);
                }
                if (fragment.music != null) {
                    intent.putExtra("music", fragment.music);
                }
                if (fragment.magicEmoji != null) {
                    intent.putExtra("", fragment.magicEmoji);
                }
                if (fragment.videoContext != null) {
                    intent.putExtra("VIDEO_CONTEXT", fragment.videoContext.toString());
                }
                // Text bubble details are attached only when at least one exists.
                if (fragment.textBubbleDetails != null && fragment.textBubbleDetails.size() > 0) {
                    intent.putParcelableArrayListExtra("adv_editor_text_bubble_details", fragment.textBubbleDetails);
                }
                intent.putExtra("source_from", fragment.getActivityIntent().getStringExtra("source_from"));
                intent.putExtra("is_duet_video", fragment.getActivityIntent().getBooleanExtra("is_duet_video", false));
                intent.putExtra("source_photo_id", fragment.getActivityIntent().getStringExtra("source_photo_id"));
                intent.putExtra("fromTag", fragment.getActivityIntent().getBooleanExtra("fromTag", false));
                intent.putExtra("share_app_package", fragment.getActivityIntent().getStringExtra("share_app_package"));
                intent.putExtra("from_third_app", fragment.getActivityIntent().getBooleanExtra("from_third_app", false));
                CoverEditorV2Fragment coverFragment = (CoverEditorV2Fragment) fragment.fragmentsById.get(2131494908);
                if (coverFragment != null) {
                    intent.putExtra("cover_tag", coverFragment.getCoverTag());
                }
                intent.putExtra("border_name", fragment.borderName);
                if (((PreviewActivity) fragment.getActivity()).postVideoType != null) {
                    ClickLogger.logPostType(((PreviewActivity) fragment.getActivity()).postVideoType);
                    intent.putExtra("post_video_type", ((PreviewActivity) fragment.getActivity()).postVideoType);
                }
                fragment.startActivityForResult(intent, 529);
                fragment.getActivity().overridePendingTransition(2130837538, 2130837522);
            }
        }
    }

    /**
     * Marks the project as loaded. From then on, opening the filter tab for the first time also
     * calls saveCoverFrame.
     */
    static boolean access$10300(VideoEditPreviewFragment fragment) {
        fragment.projectLoaded = true;
        return true;
    }

    /**
     * Records that external audio was attached during loading and returns true.
     */
    static boolean access$11100(VideoEditPreviewFragment fragment) {
        fragment.hasExternalAudio = true;
        return true;
    }

    /**
     * The page URL is the preview base with "/" and sourceType appended when a source type is set,
     * and the base alone otherwise.
     */
    @Override
    public final String getUrl() {
        return new StringBuilder("ks://preview").append(TextUtils.isEmpty(sourceType) ? "" : "/" + sourceType).toString();
    }

    /**
     * Rebinds views, reads the launch extras into fields, prepares source metadata and player
     * listeners, hides restored child fragments, starts the matching load task, reserves output
     * file names and shows the cover guide.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProjectLoadTask task = null;
        // The root view is kept across view recreation. A reused root is first removed from its
        // old parent so that it can be returned and attached again.
        if (rootView == null) {
            rootView = inflater.inflate(2131689659, container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        createTime = System.currentTimeMillis();
        Intent intent = getActivityIntent();
        sourceType = intent.getStringExtra("SOURCE");
        sourceExtra = intent.getStringExtra("SOURCE_EXTRA");
        tag = intent.getStringExtra("tag");
        location = (PoiResponse.Poi) intent.getParcelableExtra("location");
        music = (Music) intent.getParcelableExtra("music");
        if (intent.hasExtra("")) {
            magicEmoji = (MagicEmoji.MagicFace) intent.getSerializableExtra("");
        }
        if (intent.hasExtra("video_produce_time")) {
            produceTime = (VideoProduceLogger.VideoProduceTime) intent.getSerializableExtra("video_produce_time");
        } else {
            produceTime = new VideoProduceLogger.VideoProduceTime();
        }
        if (intent.hasExtra("sourceVideoInfo")) {
            sourceVideoInfo = (EditorActivity.SourceVideoInfo) intent.getSerializableExtra("sourceVideoInfo");
        }
        // DELAY is read as milliseconds per photo, with a default of 2000 used when the extra is
        // absent.
        clipDelay = intent.getIntExtra("DELAY", 2000);
        if (sourceExtra == null) {
            sourceExtra = "";
        }
        videoPath = intent.getStringExtra("VIDEO");
        String videoContextJson = getActivity().getIntent().getStringExtra("VIDEO_CONTEXT");
        // JSON that fails to parse leaves videoContext null, so the check below creates a fresh
        // context.
        if (!TextUtils.isEmpty(videoContextJson)) {
            try {
                videoContext = VideoContext.fromJson(new JSONObject(videoContextJson));
            } catch (JSONException e) {
                // an unreadable context is replaced by a fresh one below
            }
        }
        if (videoContext == null) {
            videoContext = new VideoContext();
        }
        videoContext.setEditorVersion(AdvEditUtil.EditorVersion.NORMAL.versionName);
        new Thread(new VideoEditPreviewFragment$4(this)).start();
        // Photo sources hide the tab that opens PhotoEffectsFragment.
        if ("photo".equals(sourceType)) {
            mActionTab.findViewById(2131494956).setVisibility(8);
        }
        // For imported videos the source path is the first non-empty one of: sourceVideoInfo's
        // path, the clip_source_video extra, the VIDEO extra. Its embedded comment becomes
        // sourceMeta, with a default meta when the comment is empty.
        if (!"photo".equals(sourceType) && !"camera".equals(sourceType)) {
            String sourcePath;
            if (sourceVideoInfo != null) {
                sourcePath = sourceVideoInfo.mSourcePath;
            } else {
                sourcePath = null;
            }
            if (TextUtils.isEmpty(sourcePath)) {
                sourcePath = intent.getStringExtra("clip_source_video");
            }
            if (TextUtils.isEmpty(sourcePath)) {
                sourcePath = videoPath;
            }
            if (!TextUtils.isEmpty(sourcePath) && !"camera".equals(sourceType)) {
                sourceMeta = MediaUtility.getVideoComment(sourcePath);
                if (TextUtils.isEmpty(sourceMeta)) {
                    sourceMeta = VideoMetaManager.buildDefaultMeta(GifshowApplication.entityInfo.getId());
                }
                videoContext.setSourcePath(sourcePath);
            }
        } else {
            // Photo and camera sources always use the default meta built from the current entity
            // id.
            sourceMeta = VideoMetaManager.buildDefaultMeta(GifshowApplication.entityInfo.getId());
        }
        // An empty meta is normalised to null, so the comment tags in access$10100 start from
        // null.
        if (TextUtils.isEmpty(sourceMeta)) {
            sourceMeta = null;
        }
        playerView = mVideoSDKPlayerView;
        playerView.setVisibility(0);
        playerView.addSimpleGestureListener("preview0", new VideoEditPreviewFragment$5(this));
        playerView.setPreviewEventListener("preview", new VideoEditPreviewFragment$6(this));
        // Fragments restored by the child manager are hidden here, so only the one that
        // switchFragment later shows stays visible.
        if (isPageAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment filterFragment = findFragmentByTag("filter", BaseFragment.class);
            if (filterFragment != null) {
                transaction.hide(filterFragment);
            }
            Fragment coverFragment = findFragmentByTag("cover", BaseFragment.class);
            if (coverFragment != null) {
                transaction.hide(coverFragment);
            }
            Fragment filterFragmentAgain = findFragmentByTag("filter", BaseFragment.class);
            if (filterFragmentAgain != null) {
                transaction.hide(filterFragmentAgain);
            }
            Fragment effectsFragment = findFragmentByTag("effects", BaseFragment.class);
            if (effectsFragment != null) {
                transaction.hide(effectsFragment);
            }
            if (!transaction.isEmpty()) {
                transaction.commitAllowingStateLoss();
            }
        }
        // Input priority: PHOTOS uses PhotosProjectTask, while BUFFER, VIDEO or VIDEOS use
        // BufferProjectTask. No input at all logs an exception and finishes the activity, leaving
        // no task.
        Intent activityIntent = getActivity().getIntent();
        if (activityIntent.hasExtra("PHOTOS")) {
            photoSource = true;
            task = new PhotosProjectTask(activityIntent);
        } else if (activityIntent.hasExtra("BUFFER")) {
            task = new BufferProjectTask(activityIntent);
        } else if (!activityIntent.hasExtra("VIDEO") && !activityIntent.hasExtra("VIDEOS")) {
            ActionLogger.logException("PreviewActivity_inputType", new Throwable("No input for preview."));
            finishWithResult(false);
        } else {
            task = new BufferProjectTask(activityIntent);
        }
        projectLoadTask = task;
        if (projectLoadTask != null) {
            projectLoadTask.execute(new Void[0]);
        }
        // A buffer_file extra turns autoStart off, and PhotosProjectTask.onPreExecute then skips
        // its superclass's pre-execute step.
        if (getActivity().getIntent().hasExtra("buffer_file")) {
            autoStart = false;
        }
        // Checking the border tab at start goes through onBottomTabCheckedChanged as the first
        // selection, so the border fragment opens without the guide check.
        mActionTab.check(2131494948);
        // The temp file is created and deleted at once so that only its unique name is kept. The
        // encoder writes there later, and the fast file reuses the name with ".fast.mp4" added.
        encodedVideoFile = FileUtils.createTempFile(GifshowApplication.TMP_DIR, "");
        encodedVideoFile.delete();
        fastVideoFile = new File(GifshowApplication.TMP_DIR, encodedVideoFile.getName() + ".fast.mp4");
        fastVideoFile.delete();
        useLastFrameCover = intent.getBooleanExtra("USE_LAST_FRAME_AS_COVER", false);
        logPreviewEvent("preview");
        coverGuideBubble = rootView.findViewById(2131494952);
        // The cover guide bubble appears at most three times, and never after the cover tab has
        // been clicked. Each showing increases the stored count by one.
        if (!UserPrefs.isCoverTabClicked() && UserPrefs.getCoverGuideShowCount() < 3) {
            UserPrefs.setCoverGuideShowCount(UserPrefs.getCoverGuideShowCount() + 1);
            coverGuideBubble.setVisibility(0);
            GuideLogger.logShow("edit_preview_cover_guide_bubble");
        }
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        playerView.onResume();
    }

    /**
     * The flag blocks overlapping runs. Without a filter fragment it only caches a square
     * thumbnail. With one it also saves a full-size cover frame and hands the thumbnail to the
     * filter fragment on the UI thread. With no project it just clears the flag.
     */
    final void saveCoverFrame() {
        if (!coverLoading) {
            coverLoading = true;
            final PhotoFilterFragment filterFragment = (PhotoFilterFragment) fragmentsById.get(2131494906);
            if (project != null) {
                if (filterFragment == null) {
                    // The flag is cleared before the task is submitted, so a second call can queue
                    // another grab while this one is still running.
                    coverLoading = false;
                    ExecutorHolder.EXECUTOR.submit(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                Bitmap frame = VideoEditPreviewFragment.this.playerView.getFrameAtIndexWithoutEffect(0);
                                if (frame != null) {
                                    // The thumbnail is centre-cropped to a square of this
                                    // dimension and saved at quality 85. It is made only once,
                                    // because a non-null frameCacheFile skips the step.
                                    int size = GifshowApplication.getAppContext().getResources().getDimensionPixelSize(2131231117);
                                    if (VideoEditPreviewFragment.this.frameCacheFile == null) {
                                        File file = FileUtils.createTempImageFile(GifshowApplication.TMP_DIR);
                                        BitmapUtil.saveBitmap(BitmapUtil.centerCrop(frame, size, size),
                                                file.getAbsolutePath(), 85);
                                        VideoEditPreviewFragment.this.frameCacheFile = file;
                                    }
                                }
                            } catch (Exception e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                } else {
                    ExecutorHolder.EXECUTOR.submit(new BaseTask() {
                        @Override
                        protected final void doRun() {
                            try {
                                Bitmap frame = VideoEditPreviewFragment.this.playerView.getFrameAtIndexWithoutEffect(0);
                                // While the player has no first frame yet, the task waits 5 ms,
                                // clears the flag and calls saveCoverFrame again, which submits a
                                // new task. This repeats until a frame comes back.
                                if (frame == null) {
                                    // the player has no frame yet, retry shortly
                                    try {
                                        Thread.sleep(5L);
                                    } catch (InterruptedException e) {
                                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                    }
                                    VideoEditPreviewFragment.this.coverLoading = false;
                                    VideoEditPreviewFragment.this.saveCoverFrame();
                                    return;
                                }
                                int size = GifshowApplication.getAppContext().getResources().getDimensionPixelSize(2131231117);
                                if (VideoEditPreviewFragment.this.frameCacheFile == null) {
                                    File file = FileUtils.createTempImageFile(GifshowApplication.TMP_DIR);
                                    BitmapUtil.saveBitmap(BitmapUtil.centerCrop(frame, size, size),
                                            file.getAbsolutePath(), 85);
                                    VideoEditPreviewFragment.this.frameCacheFile = file;
                                }
                                // The previous cover file is deleted before a new one replaces it,
                                // so repeated grabs don't pile up files in the temp folder.
                                if (VideoEditPreviewFragment.this.coverFile != null) {
                                    VideoEditPreviewFragment.this.coverFile.delete();
                                }
                                File file = FileUtils.createTempImageFile(GifshowApplication.TMP_DIR);
                                BitmapUtil.saveBitmap(frame, file.getAbsolutePath(), 85);
                                VideoEditPreviewFragment.this.coverFile = file;
                                HandlerUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        filterFragment.setPreviewFrame(VideoEditPreviewFragment.this.frameCacheFile);
                                    }
                                });
                            } catch (IOException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                            // Reached after success or an IOException, so a later call can grab
                            // again.
                            VideoEditPreviewFragment.this.coverLoading = false;
                        }
                    });
                }
            } else {
                coverLoading = false;
            }
        }
    }

    /**
     * Marks the project as changed and, if an encode was submitted, cancels it and deletes the
     * fast file. The music tab, border changes and editor results call it because each of them
     * changes what the encode should produce.
     */
    final void cancelEncode() {
        lastProjectBytes = null;
        if (encodeTaskId >= 0) {
            GifshowApplication.getPostWorkManager().cancel(encodeTaskId, true, 18);
            fastVideoFile.delete();
            encodeTaskId = -1;
        }
    }

    /**
     * The music file comes only from the current clip. With no clip there is no music path, and
     * updateAudioAssets leaves music out.
     */
    final String getMusicPath() {
        return musicClip != null ? musicClip.filePath : null;
    }

    /**
     * Stops playback and any load in progress before releasing. The thumbnail is deleted on the
     * executor, the preview listener is detached and the child map is emptied before the finish
     * event is logged.
     */
    @Override
    public final void onDestroy() {
        if (playerView != null) {
            playerView.stop();
        }
        if (projectLoadTask != null) {
            projectLoadTask.cancel();
        }
        ExecutorHolder.EXECUTOR.submit(new Runnable() {
            @Override
            public final void run() {
                if (VideoEditPreviewFragment.this.frameCacheFile != null) {
                    VideoEditPreviewFragment.this.frameCacheFile.delete();
                    VideoEditPreviewFragment.this.frameCacheFile = null;
                }
            }
        });
        if (playerView != null) {
            playerView.setPreviewEventListener("preview", null);
        }
        fragmentsById.clear();
        logPreviewEvent("preview_finish");
        super.onDestroy();
    }

    /**
     * The first selection goes straight to onTabSelected. After that, if showGuideIfNeeded returns
     * true the guide handles the click and the lambda may select the tab later; if it returns
     * false the tab opens at once.
     */
    @OnCheckedChanged({2131493751, 2131493878, 2131493183, 2131493291, 2131493017})
    void onBottomTabCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (firstTabSelection || !LiteMigrationHelper.showGuideIfNeeded(GuideSource.VIDEO_EDIT_CLICK_ADVANCED_FEATURE,
                getActivity(), () -> onTabSelected(buttonView, isChecked))) {
            firstTabSelection = false;
            onTabSelected(buttonView, isChecked);
        }
    }

    /**
     * Acts only on the newly checked button. Until a project exists only the filter and border
     * tabs may open. Any other tab clears the group and posts a check of the filter tab, which
     * then runs after the current change has been dispatched.
     */
    final void onTabSelected(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int id = buttonView.getId();
            if (project == null && id != 2131494906 && id != 2131494948) {
                mActionTab.clearCheck();
                mActionTab.post(new Runnable() {
                    @Override
                    public final void run() {
                        VideoEditPreviewFragment.this.mActionTab.check(2131494906);
                    }
                });
            } else {
                if (playerView != null) {
                    // Looping is turned off only for the effects tab and stays on for every other
                    // tab.
                    playerView.setLoop(id != 2131494956);
                }
                // Music tab. The encode is cancelled first because a music change alters the
                // output. A new or restored music fragment gets this fragment as host and the
                // current audio state.
                if (id == 2131494907) {
                    cancelEncode();
                    MusicFragment musicFragment = (MusicFragment) fragmentsById.get(id);
                    if (musicFragment == null) {
                        musicFragment = findFragmentByTag("music", MusicFragment.class);
                        if (musicFragment == null) {
                            musicFragment = new MusicFragment();
                        }
                        musicFragment.host = this;
                        musicFragment.setAudioState(originalAudioOn && playerView.hasOriginAudio(),
                                !TextUtils.isEmpty(getMusicPath()));
                    }
                    // Photo sources get 140000 ms for both limits. A video gets its length plus 6
                    // s and its exact length, so a 10.5 s video gives 16500 and 10500.
                    musicFragment.setMaxDuration(isPhotoSource() ? 140000 : (int) ((playerView.getVideoLength() + 6.0) * 1000.0),
                            !isPhotoSource() ? (int) (playerView.getVideoLength() * 1000.0) : 140000);
                    musicFragment.setVolumes(originalVolume, musicVolume);
                    fragmentsById.put(id, musicFragment);
                    switchFragment(musicFragment, "music");
                    showPlayerForTab(id);
                    logMakeEvent("make_music");
                } else if (id == 2131494906) {
                    // When filter resources still need downloading the filter tab doesn't open.
                    // After 100 ms the tab matching the current child is checked again, and no
                    // child or a border child falls back to the border tab.
                    if (ResourceDownloadDialog.showIfNeeded(ResourceManager.Category.FILTER)) {
                        // filter resources are missing: go back to the previously shown tab
                        HandlerUtils.runOnUiThreadDelayed(new BaseTask() {
                            @Override
                            protected final void doRun() {
                                if (VideoEditPreviewFragment.this.currentChildFragment != null) {
                                    if (VideoEditPreviewFragment.this.currentChildFragment instanceof MusicFragment) {
                                        VideoEditPreviewFragment.this.mActionTab.check(2131494907);
                                        return;
                                    }
                                    if (VideoEditPreviewFragment.this.currentChildFragment instanceof CoverEditorV2Fragment) {
                                        VideoEditPreviewFragment.this.mActionTab.check(2131494908);
                                        return;
                                    }
                                    if (VideoEditPreviewFragment.this.currentChildFragment instanceof PhotoEffectsFragment) {
                                        VideoEditPreviewFragment.this.mActionTab.check(2131494956);
                                        return;
                                    }
                                    // A child of any other type leaves the filter tab checked.
                                    if (!(VideoEditPreviewFragment.this.currentChildFragment instanceof BorderFragment)) {
                                        return;
                                    }
                                }
                                VideoEditPreviewFragment.this.mActionTab.check(2131494948);
                            }
                        }, 100L);
                    } else {
                        PhotoFilterFragment filterFragment = (PhotoFilterFragment) fragmentsById.get(id);
                        if (filterFragment == null) {
                            filterFragment = findFragmentByTag("filter", PhotoFilterFragment.class);
                            if (filterFragment == null) {
                                filterFragment = new PhotoFilterFragment();
                            }
                            filterFragment.host = this;
                            Bundle arguments;
                            // An existing arguments bundle is reused and only a new bundle is
                            // attached. Either way beautify_enabled is copied from the activity
                            // intent.
                            if (filterFragment.getArguments() != null) {
                                arguments = filterFragment.getArguments();
                            } else {
                                arguments = new Bundle();
                            }
                            Activity activity = getActivity();
                            if (activity != null) {
                                arguments.putBoolean("beautify_enabled",
                                        activity.getIntent().getBooleanExtra("beautify_enabled", false));
                            }
                            if (filterFragment.getArguments() == null) {
                                filterFragment.setArguments(arguments);
                            }
                            fragmentsById.put(id, filterFragment);
                            // The thumbnail is made here only once the project has loaded; before
                            // that, ProjectLoadTask calls saveCoverFrame itself.
                            if (projectLoaded) {
                                saveCoverFrame();
                            }
                        }
                        showPlayerForTab(id);
                        switchFragment(filterFragment, "filter");
                        logMakeEvent("make_photo_filter");
                    }
                } else if (id == 2131494908) {
                    // Opening the cover tab records the click, which stops the guide bubble for
                    // good, and hides the bubble now.
                    UserPrefs.setCoverTabClicked();
                    coverGuideBubble.setVisibility(8);
                    CoverEditorV2Fragment coverFragment = (CoverEditorV2Fragment) fragmentsById.get(id);
                    if (coverFragment == null) {
                        coverFragment = findFragmentByTag("cover", CoverEditorV2Fragment.class);
                        if (coverFragment == null) {
                            // A new cover editor starts at the first frame (progress 0).
                            // useLastFrameCover moves it to the end (progress 1), also for a
                            // restored one.
                            coverFragment = new CoverEditorV2Fragment();
                            coverFragment.setProgress(0.0F);
                        }
                        if (useLastFrameCover) {
                            coverFragment.setProgress(1.0F);
                        }
                    }
                    VideoSDKPlayerView player = playerView;
                    if (coverFragment.playerView != player) {
                        coverFragment.playerView = player;
                    }
                    fragmentsById.put(id, coverFragment);
                    switchFragment(coverFragment, "cover");
                    // The player is paused and hidden because the cover editor shows its own
                    // editor in the player's place.
                    playerView.pause();
                    playerView.setVisibility(4);
                    coverFragment.setEditorVisibility(0);
                    logMakeEvent("make_cover");
                } else if (id != 2131494949) {
                    if (id == 2131494956) {
                        PhotoEffectsFragment effectsFragment = (PhotoEffectsFragment) fragmentsById.get(id);
                        if (effectsFragment == null) {
                            effectsFragment = findFragmentByTag("effects", PhotoEffectsFragment.class);
                            if (effectsFragment == null) {
                                effectsFragment = new PhotoEffectsFragment();
                            }
                        }
                        // The host is set and prepare is called on every selection, for new and
                        // reused fragments alike.
                        effectsFragment.effectHost = this;
                        effectsFragment.prepare();
                        fragmentsById.put(id, effectsFragment);
                        switchFragment(effectsFragment, "effect");
                        if (mVideoSDKPlayerView != null) {
                            mVideoSDKPlayerView.setVisibility(0);
                        }
                        logMakeEvent("make_effects_edit");
                        ElementPackage elementPackage = new ElementPackage();
                        elementPackage.type = 862;
                        elementPackage.action = 1;
                        elementPackage.name = "CLICK_EFFECT_TAB";
                        ClientLogger.ClientLogEvent logEvent = new ClientLogger.ClientLogEvent(7, 3);
                        logEvent.elementPackage = elementPackage;
                        logEvent.sessionId = getSessionId();
                        ActionLogger.log(logEvent);
                    } else if (id == 2131494948) {
                        BorderFragment borderFragment = (BorderFragment) fragmentsById.get(id);
                        if (borderFragment == null) {
                            borderFragment = findFragmentByTag("border", BorderFragment.class);
                            if (borderFragment == null) {
                                borderFragment = new BorderFragment();
                            }
                            // The border helper gets the same host as the fragment, so selections
                            // reach onBorderSelected.
                            borderFragment.host = this;
                            borderFragment.helper.host = borderFragment.host;
                        }
                        fragmentsById.put(id, borderFragment);
                        switchFragment(borderFragment, "border");
                        showPlayerForTab(id);
                        ClickLogger.logClick("make_border");
                    }
                }
            }
        }
    }

    /**
     * Returns null when the page isn't attached or when the tag belongs to a fragment of another
     * type. The cast is unchecked but guarded by isInstance.
     */
    private <T extends Fragment> T findFragmentByTag(String fragmentTag, Class<T> type) {
        Fragment fragment = null;
        if (isPageAdded()) {
            Fragment found = getChildFragmentManager().findFragmentByTag(fragmentTag);
            if (found != null && type.isInstance(found)) {
                fragment = found;
            }
        }
        return (T) fragment;
    }

    private static void logMakeEvent(String event) {
        ElementPackage elementPackage = new ElementPackage();
        elementPackage.name = event;
        elementPackage.action = 1;
        ActionLogger.logElementEvent(1, elementPackage, null);
    }

    /**
     * Returns null once the fragment is no longer attached to an activity.
     */
    public final Intent getActivityIntent() {
        return getActivity() != null ? getActivity().getIntent() : null;
    }

    /**
     * Does nothing for a null fragment, a detached page, or a fragment that is already current. A
     * fragment whose tag the child manager doesn't know yet is added to the container; otherwise
     * it is shown. The previous child is hidden in the same transaction.
     */
    private void switchFragment(BaseFragment nextChildFragment, String fragmentTag) {
        if (nextChildFragment != null && isPageAdded() && currentChildFragment != nextChildFragment) {
            try {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                if (currentChildFragment == null) {
                    if (!nextChildFragment.isPageAdded() && getChildFragmentManager().findFragmentByTag(fragmentTag) == null) {
                        fragmentTransaction.add(2131494911, nextChildFragment, fragmentTag).commitAllowingStateLoss();
                    } else {
                        fragmentTransaction.show(nextChildFragment).commitAllowingStateLoss();
                    }
                } else if (!nextChildFragment.isPageAdded() && getChildFragmentManager().findFragmentByTag(fragmentTag) == null) {
                    fragmentTransaction.hide(currentChildFragment).add(2131494911, nextChildFragment, fragmentTag).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.hide(currentChildFragment).show(nextChildFragment).commitAllowingStateLoss();
                }
                // The current child changes only when the transaction call didn't throw; on
                // failure the old one stays current.
                currentChildFragment = nextChildFragment;
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The beauty filter sets both beauty values to the same value, and any other filter becomes
     * the selected colour filter with its own strength. Without a project the values are only
     * stored, and ProjectLoadTask.onPostExecute applies them after loading.
     */
    @Override
    public final void onFilterChanged(PhotoFilterFragment.FilterBaseInfo filterBaseInfo, float value) {
        if (filterBaseInfo == PhotoFilterFragment.FilterBaseInfo.filter_beauty) {
            beautyIntensity = value;
            beautySnapshot = value;
        } else {
            selectedFilter = filterBaseInfo;
            filterIntensity = value;
        }
        if (project != null) {
            applyFilterParams();
            filterChanged = true;
        }
    }

    /**
     * Strengths from 0 to 1 are scaled to 0 to 100. A colour strength of 0.35 becomes 35.0, and a
     * beauty value of 0.357 becomes the integer 35. A zero strength or no filter clears the colour
     * filter, and zero beauty values clear the beauty filter.
     */
    private void applyFilterParams() {
        if (filterIntensity > 0.0F && selectedFilter != null) {
            project.colorFilter = EditorSdk2Utils.createColorFilterParam(selectedFilter.mFilterItemInfo.filterType,
                    filterIntensity * 100.0F, selectedFilter.mFilterItemInfo.resourcePath);
        } else if (project.colorFilter != null) {
            project.colorFilter.clear();
        }
        if (!(beautySnapshot > 0.0F) && !(beautyIntensity > 0.0F)) {
            if (project.beautyFilter != null) {
                project.beautyFilter.clear();
            }
        } else {
            project.beautyFilter = EditorSdk2Utils.createBeautyFilterParam(1, (int) (beautyIntensity * 100.0F),
                    (int) (beautySnapshot * 100.0F));
        }
        // Playback restarts from the beginning so the new look shows from the first frame.
        playerView.sendChangeToPlayer();
        playerView.seekTo(0.0);
        playerView.play();
    }

    /**
     * Shows the name and fades it from opaque to transparent over 1000 ms. A fade that is still
     * running is cancelled first, so quick changes restart the fade.
     */
    @Override
    public final void showFilterName(String filterName) {
        mFilterNameView.setText(filterName);
        if (filterNameAnimator != null && filterNameAnimator.isRunning()) {
            filterNameAnimator.cancel();
        }
        filterNameAnimator = ObjectAnimator.ofFloat(mFilterNameView, View.ALPHA, new float[]{1.0F, 0.0F});
        filterNameAnimator.setDuration(1000L).start();
    }

    /**
     * muteFlags 3 sets both bit 1 and bit 2. restoreAudio clears bit 2 and clears bit 1 only while
     * the original sound is on.
     */
    @Override
    public final void muteAll() {
        getUrl();
        DebugLog.log();
        project.muteFlags = 3;
        playerView.sendChangeToPlayer();
    }

    @Override
    public final void restartPreview() {
        getUrl();
        DebugLog.log();
        playerView.seekTo(0.0);
    }

    @Override
    public final void restoreAudio() {
        getUrl();
        DebugLog.log();
        if (originalAudioOn) {
            project.muteFlags &= ~1;
        }
        project.muteFlags &= ~2;
        playerView.sendChangeToPlayer();
    }

    /**
     * The audio assets are rebuilt only when the setting actually changes.
     */
    @Override
    public final void setOriginAudioEnabled(boolean on) {
        getUrl();
        DebugLog.log();
        if (originalAudioOn != on) {
            originalAudioOn = on;
            updateAudioAssets();
        }
    }

    /**
     * A clip whose file path equals the current clip's path is ignored. A null clip, or no current
     * clip, is always applied and rebuilds the audio.
     */
    @Override
    public final void setMusicClip(MusicClipInfo clipInfo) {
        if (clipInfo == null || musicClip == null || musicClip.filePath == null
                || !musicClip.filePath.equals(clipInfo.filePath)) {
            musicClip = clipInfo;
            updateAudioAssets();
        }
    }

    @Override
    public final void setMusic(Music newMusic) {
        getUrl();
        DebugLog.log();
        music = newMusic;
    }

    /**
     * Updates are debounced: any pending message is dropped and a new one is sent 500 ms later.
     * Ten slider moves within 300 ms therefore produce a single update 500 ms after the last move.
     */
    @Override
    public final void setVolumes(float originalVolume, float musicVolume) {
        if (this.originalVolume != originalVolume || this.musicVolume != musicVolume) {
            this.originalVolume = originalVolume;
            this.musicVolume = musicVolume;
            volumeHandler.removeMessages(1);
            volumeHandler.sendEmptyMessageDelayed(1, 500L);
        }
    }

    /**
     * Rebuilds project.audioAssets with the music first and the recorded sound second. Files that
     * are missing, not regular files or empty are left out, so the array holds 0 to 2 entries.
     * Failures are logged, after which a playing preview restarts and the music fragment is
     * brought back in step.
     */
    final void updateAudioAssets() {
        EditorSdk2.AudioAsset recordedAudioAsset = null;
        if (project != null) {
            try {
                String musicPath = getMusicPath();
                File file;
                EditorSdk2.AudioAsset musicAudioAsset;
                if (!TextUtils.isEmpty(musicPath) && (file = new File(musicPath)).exists() && file.isFile()
                        && file.length() > 0L) {
                    musicAudioAsset = EditorSdk2Utils.openAudioAsset(getMusicPath(), musicVolume,
                            musicClip != null && musicClip.loop);
                } else {
                    musicAudioAsset = null;
                }
                if (audioFile != null && audioFile.exists() && audioFile.isFile() && audioFile.length() > 0L) {
                    recordedAudioAsset = EditorSdk2Utils.openAudioAsset(audioFile.getAbsolutePath(), originalVolume, false);
                }
                if (musicAudioAsset != null && recordedAudioAsset != null) {
                    project.audioAssets = new EditorSdk2.AudioAsset[2];
                    project.audioAssets[0] = musicAudioAsset;
                    project.audioAssets[1] = recordedAudioAsset;
                } else if (musicAudioAsset != null) {
                    project.audioAssets = new EditorSdk2.AudioAsset[1];
                    project.audioAssets[0] = musicAudioAsset;
                } else if (recordedAudioAsset != null) {
                    project.audioAssets = new EditorSdk2.AudioAsset[1];
                    project.audioAssets[0] = recordedAudioAsset;
                } else {
                    project.audioAssets = new EditorSdk2.AudioAsset[0];
                }
                // The raw audio flag is read from the intent each time, with the same extra and
                // default that set rawAudioEnabled.
                boolean rawAudio = getActivityIntent().getBooleanExtra("INTENT_EXTRA_RAW_AUDIO_ENABLED", true);
                EditorSdk2.TrackAsset[] trackAssets = project.trackAssets;
                int length = trackAssets.length;
                for (int index = 0; index < length; index++) {
                    trackAssets[index].volume = rawAudio ? originalVolume : 0.0;
                }
                // Bit 1 of muteFlags is cleared while the original sound is on and set while it is
                // off.
                if (originalAudioOn) {
                    project.muteFlags &= ~1;
                } else {
                    project.muteFlags |= 1;
                }
                playerView.sendChangeToPlayer();
            } catch (Throwable e) {
                ActionLogger.logException("createwrapaudio", e);
            }
            // A playing preview restarts from 0 through the checked tab, which also sends the
            // volume message at once.
            if (playerView.isPlaying()) {
                refreshActiveTab();
            }
            MusicFragment musicFragment = (MusicFragment) fragmentsById.get(2131494907);
            if (musicFragment != null) {
                musicFragment.setAudioState(originalAudioOn && playerView.hasOriginAudio(),
                        !TextUtils.isEmpty(getMusicPath()));
                musicFragment.setVolumes(originalVolume, musicVolume);
            }
        }
    }

    /**
     * Returns the bound player view, which onCreateView also stores in playerView.
     */
    @Override
    public final VideoSDKPlayerView getPlayerView() {
        return mVideoSDKPlayerView;
    }

    /**
     * Hosts receive the frame-delete shadow view, which ProjectLoadTask.onPostExecute sizes to the
     * video area, rather than the fragment's root.
     */
    @Override
    public final View getRootView() {
        return mFrameDeleteShadowView;
    }

    /**
     * The id is created lazily and written back under video_make_session_id. When the fragment has
     * no arguments, the new bundle is never attached, so the id lives only in makeSessionId.
     */
    @Override
    public final String getSessionId() {
        if (TextUtils.isEmpty(makeSessionId)) {
            Bundle arguments;
            if (this.mArguments != null) {
                arguments = this.mArguments;
            } else {
                arguments = new Bundle();
            }
            GifshowApplication.getLogger();
            makeSessionId = arguments.getString("video_make_session_id", ClientLogger.newSessionId());
            arguments.putString("video_make_session_id", makeSessionId);
        }
        return makeSessionId;
    }

    @Override
    public final EditorModel getEditor() {
        return timelineModel;
    }

    /**
     * Old sub-assets tagged "Border" are removed before new ones are added. An empty or null id
     * list just clears the border. Each frame is decoded, resized to the video size, saved as PNG
     * at quality 100 under a fixed name per index, and recycled.
     */
    @Override
    public final void onBorderSelected(String name, int[] resIds) {
        cancelEncode();
        VideoSDKPlayerView player = playerView;
        try {
            if (player != null) {
                this.borderName = name;
                project.subAssets = AdvEditUtil.removeSubAssets(project.subAssets, "Border");
                if (resIds != null && resIds.length != 0) {
                    ArrayList<EditorSdk2.SubAsset> borderAssets = new ArrayList<>();
                    double videoLength = playerView.getVideoLength();
                    ArrayList<String> borderPaths = new ArrayList<>();
                    for (int index = 0; index < resIds.length; index++) {
                        Bitmap bitmap = BitmapUtil.resize(BitmapFactory.decodeResource(playerView.getResources(), resIds[index]),
                                playerView.getVideoWidth(), playerView.getVideoHeight());
                        File file = new File(GifshowApplication.TMP_DIR, "___border___" + index + "__.png");
                        if (file.exists()) {
                            file.delete();
                        }
                        BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath(), 100);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        borderPaths.add(file.getAbsolutePath());
                    }
                    if (!borderPaths.isEmpty()) {
                        // Several frames cycle every 0.2 s. With two frames and a 0.5 s video,
                        // frame 0 goes at 0.0 and frame 1 at 0.2. Then (2+1)*0.2 = 0.6 is at least
                        // 0.5, so frame 0 is added again at 0.4, wrapping index 2 back to 0, and
                        // the loop ends.
                        if (borderPaths.size() > 1) {
                            // animated border: cycle through the frames every 0.2s until the video ends
                            boolean done = false;
                            int frameIndex = 0;
                            do {
                                for (int pathIndex = 0; pathIndex < borderPaths.size(); pathIndex++) {
                                    borderAssets.add(createBorderAsset(borderPaths.get(pathIndex), frameIndex * 0.2F,
                                            0.20000000298023224));
                                    frameIndex++;
                                    if (frameIndex * 0.2F >= videoLength) {
                                        done = true;
                                        break;
                                    }
                                    if ((frameIndex + 1) * 0.2F >= videoLength) {
                                        borderAssets.add(createBorderAsset(
                                                borderPaths.get(pathIndex + 1 >= borderPaths.size() ? 0 : pathIndex + 1),
                                                frameIndex * 0.2F, 0.20000000298023224));
                                        done = true;
                                        break;
                                    }
                                }
                            } while (!done);
                        } else {
                            // A single frame is shown over the whole video length.
                            borderAssets.add(createBorderAsset(borderPaths.get(0), 0.0, videoLength));
                        }
                        project.subAssets = AdvEditUtil.appendSubAssets(project.subAssets, borderAssets);
                    }
                }
                playerView.sendChangeToPlayer();
                playerView.seekTo(0.0);
                playerView.play();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The "Border" opaque tag is what removeSubAssets matches on the next border change. The
     * transform sets position and scale to zero.
     */
    private static EditorSdk2.SubAsset createBorderAsset(String path, double start, double duration)
            throws EditorSdk2InternalErrorException, IOException {
        EditorSdk2.SubAsset subAsset = EditorSdk2Utils.openSubAsset(path);
        subAsset.opaque = "Border";
        subAsset.displayRange = EditorSdk2Utils.createTimeRange(start, duration);
        subAsset.assetTransform = new EditorSdk2.AssetTransform();
        subAsset.assetTransform.positionY = 0.0;
        subAsset.assetTransform.positionX = 0.0;
        subAsset.assetTransform.scaleX = 0.0;
        subAsset.assetTransform.scaleY = 0.0;
        return subAsset;
    }

    /**
     * Reapplies the player state for the currently checked tab. The check guards against unbound
     * views.
     */
    private void refreshActiveTab() {
        if (mActionTab != null) {
            showPlayerForTab(mActionTab.getCheckedRadioButtonId());
        }
    }

    /**
     * For any tab other than cover, the player is shown, restarted from 0 and given the current
     * volumes at once. The cover tab leaves the player as it is.
     */
    private void showPlayerForTab(int tabId) {
        if (project != null && tabId != 2131494908) {
            playerView.setVisibility(0);
            playerView.seekTo(0.0);
            playerView.play();
            volumeHandler.sendEmptyMessage(1);
        }
    }

    /**
     * The result code is always -1 (RESULT_OK), and only finish_record tells the caller whether
     * recording finished.
     */
    private void finishWithResult(boolean finished) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(-1, new Intent().putExtra("finish_record", finished));
            activity.finish();
        }
    }

    /**
     * 513 is the advanced editor's result and 529 is the share screen's result. Any other code
     * goes to the child fragments.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 513) {
            if (data != null) {
                // Time spent in the advanced editor is added to the produce time log on every
                // return, whether or not the edit was accepted.
                produceTime.mAdvEditorTime += data.getLongExtra("adv_editor_time", 0L);
            }
            editorStatus = 0;
            // Saved audio assets, when present, are put back on the player's project before the
            // result is checked.
            if (savedAudioAssets != null && playerView.getVideoProject() != null) {
                playerView.getVideoProject().audioAssets = savedAudioAssets;
            }
            if (resultCode == -1 && data != null && playerView != null) {
                cancelEncode();
                editorStatus = 2;
                try {
                    String videoInfoJson = data.getStringExtra("videoInfo");
                    videoInfo = GsonHolder.GSON.fromJson(videoInfoJson, EditInfo.class);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                String timelineJson = data.getStringExtra("timelineModel");
                SerializationUtils.getInstance();
                // The returned timeline replaces the one used for bubbles and text. An open
                // effects tab reloads its helper with it and refreshes it.
                this.timelineModel = (EditorModel) SerializationUtils.deserialize(timelineJson);
                if (this.timelineModel != null) {
                    PhotoEffectsFragment effectsFragment = (PhotoEffectsFragment) fragmentsById.get(2131494956);
                    if (effectsFragment != null) {
                        EditorModel model = this.timelineModel;
                        if (effectsFragment.effectHelper != null) {
                            PhotoEffectsHelper effectHelper = effectsFragment.effectHelper;
                            effectHelper.editorModel = model;
                            effectHelper.reload();
                            effectHelper.refresh(false);
                        }
                    }
                }
                if (videoInfo != null) {
                    try {
                        // The editor's project replaces both the player's project and the shared
                        // field, so every later edit works on it.
                        if (videoInfo.project != null) {
                            playerView.setVideoProject(videoInfo.project);
                            project = videoInfo.project;
                        }
                        EditorSdk2.TrackAsset trackAsset;
                        if (project != null && project.trackAssets != null && project.trackAssets.length > 0) {
                            trackAsset = project.trackAssets[0];
                        } else {
                            trackAsset = null;
                        }
                        if (trackAsset != null && trackAsset.probedAssetFile != null) {
                            int videoStreamIndex = trackAsset.probedAssetFile.videoStreamIndex;
                            if (videoStreamIndex != -1) {
                                EditorSdk2.ProbedStream stream;
                                if (trackAsset.probedAssetFile.streams != null
                                        && videoStreamIndex < trackAsset.probedAssetFile.streams.length) {
                                    stream = trackAsset.probedAssetFile.streams[videoStreamIndex];
                                } else {
                                    stream = null;
                                }
                                // Frame rate is num/den in whole numbers, so 30000/1001 gives 29.
                                // A zero numerator or denominator keeps the old value.
                                if (stream != null && stream.avgFrameRate != null && stream.avgFrameRate.den > 0L
                                        && stream.avgFrameRate.num > 0L) {
                                    frameRate = (int) (stream.avgFrameRate.num / stream.avgFrameRate.den);
                                }
                            }
                        }
                        frameRate = frameRate < 8 ? UserPrefs.getVideoEncodeConfig().getDelay() : frameRate;
                        // Audio is rebuilt and the cover frame grabbed again because the project
                        // object was replaced.
                        updateAudioAssets();
                        saveCoverFrame();
                    } catch (Exception e) {
                        ActionLogger.logException("createprovidervideo", e);
                    }
                }
            }
        } else if (requestCode == 529) {
            if (resultCode == -1 && data != null) {
                // need_finish_preview defaults to true, which finishes with finish_record true.
                // Otherwise the preview stays: a fresh cover file name is chosen, the project
                // counts as changed, a finished encode is forgotten, and an unfinished one is
                // cancelled and its file deleted.
                if (data.getBooleanExtra("need_finish_preview", true)) {
                    finishWithResult(true);
                } else {
                    coverFile = new File(GifshowApplication.TMP_DIR, System.currentTimeMillis() + ".jpg");
                    lastProjectBytes = null;
                    if (encodeTaskId >= 0) {
                        if (GifshowApplication.getPostWorkManager().isFinished(encodeTaskId)) {
                            encodeTaskId = -1;
                        } else {
                            GifshowApplication.getPostWorkManager().cancel(encodeTaskId, true, 18);
                            encodedVideoFile.delete();
                        }
                    }
                }
            }
        } else if (isPageAdded()) {
            FragmentResultUtils.dispatchActivityResult(l(), requestCode, resultCode, data);
        }
    }

    /**
     * Always false, so the legacy editor path is never taken.
     */
    static boolean isLegacyEditor() {
        return false;
    }

    /**
     * While attached, a confirmation dialog is shown and the press counts as handled; the dialog's
     * listener decides what happens next. A detached page leaves the press unhandled.
     */
    @Override
    public final boolean onBackPressed() {
        boolean handled;
        if (!isPageAdded()) {
            handled = false;
        } else {
            if (isPageAdded()) {
                AlertDialogBuilder.showAlert((GifshowActivity) getActivity(), getString(2131165361), null, 2131165363,
                        2131165360, DialogStyle.DEFAULT, new VideoEditPreviewFragment$2(this));
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Records the time spent on the preview from the stopwatch, logs the confirm event, then runs
     * the next-step progress task when the player and activity exist.
     */
    @Override
    public final void onNextStep() {
        if (isPageAdded()) {
            produceTime.mPreviewTime = stopwatch.elapsed();
            VideoProduceLogger.log(produceTime);
            logPreviewEvent("confirm");
            if (playerView != null && getActivity() != null) {
                new VideoEditPreviewFragment$3(this, (GifshowActivity) getActivity()).setMessage(2131166353)
                        .execute(new Void[0]);
            }
        }
    }

    @Override
    public final Bitmap getFirstFrame() {
        return playerView != null ? playerView.getFrameAtIndex(0) : null;
    }

    @Override
    public final boolean isPhotoSource() {
        return "photo".equals(sourceType);
    }

    @Override
    public final void checkEncodeState() {
        // Reports the encoder as idle when no encode was submitted or the submitted one is no
        // longer running.
        if (encodeTaskId < 0 || !GifshowApplication.getPostWorkManager().isRunning(encodeTaskId)) {
            EditorPresenter.onEncodeIdle();
        }
    }

    @Override
    public final void notifyChildrenResume() {
        // Forwards the host's resume to every child opened so far, in key order.
        for (int index = 0; index < fragmentsById.size(); index++) {
            BaseFragment child = fragmentsById.get(fragmentsById.keyAt(index));
            if (child != null) {
                child.onHostResume();
            }
        }
    }

    @Override
    public final void notifyChildrenPause() {
        for (int index = 0; index < fragmentsById.size(); index++) {
            BaseFragment child = fragmentsById.get(fragmentsById.keyAt(index));
            if (child != null) {
                child.onHostPause();
            }
        }
    }

    /**
     * Copies the edits into videoContext and then stores it: in the file's metadata when the file
     * has content, or in the running encode task otherwise. Failures in either stage are logged
     * separately, and the old and new contexts are logged for comparison.
     */
    private void saveVideoContext(File targetSaveFile) {
        if (playerView != null) {
            String originContext = videoContext.toString();
            try {
                String filterName;
                if (selectedFilter != null) {
                    filterName = selectedFilter.getNameString();
                } else {
                    filterName = null;
                }
                String noFilterName = getString(2131166171);
                if (videoInfo != null) {
                    videoContext.setEditTexts(videoInfo.textInfo);
                    videoContext.setEditStickers(videoInfo.stickerInfo);
                    videoContext.setEditMagic(videoInfo.magicInfo);
                }
                BaseFragment effectsChild = fragmentsById.get(2131494956);
                if (effectsChild instanceof PhotoEffectsFragment) {
                    videoContext.setEffects(((PhotoEffectsFragment) effectsChild).getEffectsInfo());
                }
                // The no-filter label counts as no filter. "beauty" becomes "record_beautify" when
                // beautification came from recording and no filter was changed here.
                if (filterName != null && !filterName.equals(noFilterName)) {
                    if (TextUtils.equals("beauty", filterName)
                            && getActivityIntent().getBooleanExtra("beautify_enabled", false) && !filterChanged) {
                        videoContext.setFilterName("record_beautify");
                    } else {
                        videoContext.setFilterName(filterName);
                    }
                } else {
                    videoContext.setFilterName(null);
                }
                CoverEditorV2Fragment coverFragment = (CoverEditorV2Fragment) fragmentsById.get(2131494908);
                String coverText;
                if (coverFragment != null) {
                    if (coverFragment.mEditor != null) {
                        TextElement textElement = coverFragment.getTextElement();
                        if (textElement != null) {
                            coverText = textElement.text;
                        } else {
                            coverText = null;
                        }
                    } else {
                        coverText = null;
                    }
                } else {
                    coverText = null;
                }
                double coverTime = coverFragment != null ? coverFragment.getCurrentTime() : 0.0;
                // Cover text and the timeline text at the cover time are joined with a newline, so
                // "Hi" and "Bye" give "Hi\nBye". Either text alone is stored without a separator.
                StringBuilder textBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(coverText)) {
                    textBuilder.append(coverText);
                }
                String timelineText = timelineModel.getTextAt(coverTime);
                if (!TextUtils.isEmpty(timelineText)) {
                    if (textBuilder.length() > 0) {
                        textBuilder.append("\n");
                    }
                    textBuilder.append(timelineText);
                }
                videoContext.setTextInfo(textBuilder.toString());
                videoContext.setMusicName(musicClip != null ? musicClip.musicId : null);
                String musicMeta;
                if (musicClip != null) {
                    musicMeta = musicClip.musicInfoJson;
                } else {
                    musicMeta = null;
                }
                if (!TextUtils.isEmpty(musicMeta)) {
                    try {
                        JSONObject object = new JSONObject(musicMeta);
                        // Music JSON is stored as online or local music according to the clip's
                        // source. A clip without a source stores nothing.
                        if (musicClip != null && musicClip.source != null) {
                            if (musicClip.source == MusicClipInfo.MusicSource.ONLINE) {
                                videoContext.setOnlineMusic(object);
                            } else if (musicClip.source == MusicClipInfo.MusicSource.LOCAL) {
                                videoContext.setLocalMusic(object);
                            }
                        }
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
                recordMusicMeta = TextUtils.isEmpty(recordMusicMeta)
                        ? getActivityIntent().getStringExtra("RECORD_MUSIC_META") : null;
                if (!TextUtils.isEmpty(recordMusicMeta)) {
                    try {
                        JSONObject object = new JSONObject(recordMusicMeta);
                        videoContext.setLocalMusic(object);
                    } catch (JSONException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
                videoContext.setOriginalAudioEnabled(originalAudioOn);
                videoContext.setBeautyIntensity(beautyIntensity);
                videoContext.setFilterIntensity(filterIntensity);
                if (playerView != null) {
                    // Size and duration prefer positive values from sourceVideoInfo and fall back
                    // to the player. Duration is converted from seconds to milliseconds, so 12.34
                    // s becomes 12340.
                    videoContext.setWidth(sourceVideoInfo != null && sourceVideoInfo.mSourceVideoWidth > 0
                            ? sourceVideoInfo.mSourceVideoWidth : playerView.getVideoWidth());
                    videoContext.setHeight(sourceVideoInfo != null && sourceVideoInfo.mSourceVideoHeight > 0
                            ? sourceVideoInfo.mSourceVideoHeight : playerView.getVideoHeight());
                    videoContext.setRotation(sourceVideoInfo != null ? sourceVideoInfo.mRotationDegree : 0);
                    videoContext.setDuration((long) ((sourceVideoInfo != null && sourceVideoInfo.mSourceDuration > 0.0
                            ? sourceVideoInfo.mSourceDuration : playerView.getVideoLength()) * 1000.0));
                    if (sourceVideoInfo != null && sourceVideoInfo.mSourceFileLength > 0L) {
                        videoContext.setSourceFileLength(sourceVideoInfo.mSourceFileLength);
                    }
                }
            } catch (Throwable e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                ActionLogger.logException("VideoContext1", e);
            }
            try {
                videoContext.setSourceMeta(sourceMeta);
                videoContext.setPageSource("preview" + sourceType + sourceExtra);
                // An empty or missing output file with no submitted encode means the context is
                // kept only in memory.
                if (targetSaveFile.length() > 0L) {
                    VideoMetaManager metaManager = VideoMetaManager.getInstance();
                    GifshowApplication.getAppContext();
                    metaManager.writeMeta(targetSaveFile, videoContext.toString());
                } else if (encodeTaskId != -1) {
                    GifshowApplication.getPostWorkManager().updateVideoContext(encodeTaskId, videoContext);
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                ActionLogger.logException("VideoContext2", e);
            }
            getUrl();
            Object[] logArgs = {"originVideoContext", originContext, "videoContext", videoContext.toString()};
            DebugLog.log();
        }
    }

    /**
     * Each timeline action becomes a bubble template fitted to the timeline's preview size and
     * paired with its time range. The list is wrapped together with the project for the encoder.
     */
    final EncodeConfigHolder buildEncodeConfig() {
        List<AdvEditUtil.EditAction> editActions = new ArrayList<>();
        Pair previewSize = new Pair<>(timelineModel.previewWidth, timelineModel.previewHeight);
        for (Action action : timelineModel.getActions()) {
            BubbleTemplate detail = BubbleTemplateFactory.fromAction(action, previewSize);
            editActions.add(new AdvEditUtil.EditAction(action.timeRange, detail));
        }
        return new EncodeConfigHolder(project, editActions);
    }

    /**
     * When shown, the stopwatch resumes and playback resumes, except on the cover tab. While
     * loading it only clears the task's pause request. When hidden, the player or the pending load
     * is told to stay paused, and the player and cover editor are hidden.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CoverEditorV2Fragment coverFragment = (CoverEditorV2Fragment) fragmentsById.get(2131494908);
        if (!hidden) {
            if (!isHidden()) {
                refreshActiveTab();
                stopwatch.resume();
                if (projectLoadTask == null) {
                    if (mActionTab.getCheckedRadioButtonId() != 2131494908) {
                        mVideoSDKPlayerView.resume();
                    }
                } else {
                    // Playback can't resume before a project exists, so the task is told to play
                    // when it finishes.
                    projectLoadTask.pausePlayback = false;
                }
                mVideoSDKPlayerView.onResume();
            }
            if (mActionTab.getCheckedRadioButtonId() != 2131494908) {
                mVideoSDKPlayerView.setVisibility(0);
            }
            if (coverFragment != null && mActionTab.getCheckedRadioButtonId() == 2131494908) {
                coverFragment.setEditorVisibility(0);
            }
        } else {
            if (projectLoadTask == null) {
                mVideoSDKPlayerView.pause();
            } else {
                // The task then neither plays nor pauses when loading completes.
                projectLoadTask.hiddenWhileLoading = true;
            }
            stopwatch.pause();
            mVideoSDKPlayerView.onPause();
            mVideoSDKPlayerView.setVisibility(4);
            if (coverFragment != null) {
                coverFragment.setEditorVisibility(4);
            }
        }
    }

    /**
     * Builds query-style parameters. A duet from source "album" gives
     * "is_duet=true&open_from=album". Without an activity intent the superclass value is used.
     */
    @Override
    public final String getPageParams() {
        String params;
        if (getActivity() != null && getActivity().getIntent() != null) {
            StringBuilder builder = new StringBuilder();
            if (getActivity().getIntent().getBooleanExtra("is_duet_video", false)) {
                builder.append("is_duet=true");
            }
            String sourceFrom = getActivity().getIntent().getStringExtra("source_from");
            if (!TextUtils.isEmpty(sourceFrom)) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append("&");
                }
                builder.append("open_from=").append(sourceFrom);
            }
            params = builder.toString();
        } else {
            params = super.getPageParams();
        }
        return params;
    }

    /**
     * Makes the cover image. The old cover is deleted first. A cover editor with a frame provider
     * grabs the frame at its current time and draws the cover text onto a copy when the text is
     * set and differs from the placeholder string. With no usable text the copy is kept only if
     * progress isn't zero.
     */
    static void access$11400(VideoEditPreviewFragment fragment) {
        File file = new File(GifshowApplication.TMP_DIR, System.currentTimeMillis() + ".jpg");
        CoverEditorV2Fragment coverFragment = (CoverEditorV2Fragment) fragment.fragmentsById.get(2131494908);
        if (fragment.coverFile != null) {
            fragment.coverFile.delete();
            fragment.coverFile = null;
        }
        if (coverFragment != null) {
            Bitmap bitmap;
            if (coverFragment.getFrameProvider() == null) {
                bitmap = null;
            } else {
                coverFragment.frame = coverFragment.getFrameProvider().getFrameAtTime(coverFragment.getCurrentTime());
                TextElement textElement = coverFragment.getTextElement();
                ImageEditor.Drawer drawer = coverFragment.mEditor.getDrawer();
                if (textElement != null && !StringUtils.isEmpty(textElement.text) && coverFragment.frame != null
                        && !textElement.text.equals(GifshowApplication.getAppResources().getString(2131165465))) {
                    bitmap = coverFragment.frame.copy(coverFragment.frame.getConfig(), true);
                    drawer.draw(new Canvas(bitmap));
                } else if (coverFragment.progress != 0.0F && coverFragment.frame != null) {
                    bitmap = coverFragment.frame.copy(coverFragment.frame.getConfig(), true);
                } else {
                    bitmap = null;
                }
            }
            if (bitmap != null) {
                try {
                    BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath(), 85);
                    fragment.coverFile = file;
                    return;
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // fall back to the first (or last) video frame as cover
        if (fragment.playerView != null && (fragment.coverFile == null || !fragment.coverFile.exists())) {
            // useLastFrameCover takes the frame at the video's end, and otherwise the first frame
            // is used.
            Bitmap frameAtTime = fragment.playerView.getFrameAtTime(fragment.useLastFrameCover
                    ? fragment.mVideoSDKPlayerView.getVideoLength() : 0.0);
            if (frameAtTime != null) {
                if (fragment.coverFile != null) {
                    fragment.coverFile.delete();
                }
                try {
                    BitmapUtil.saveBitmap(frameAtTime, file.getAbsolutePath(), 85);
                    fragment.coverFile = file;
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Builds the project from a BUFFER, VIDEO or VIDEOS input. Later checks override earlier ones:
     * VIDEO replaces the BUFFER path, and a VIDEOS list, opened last, replaces a project built
     * from a single path.
     */
    public final class BufferProjectTask extends ProjectLoadTask {
        public BufferProjectTask(Intent intent) {
            super(intent);
        }

        @Override
        protected final EditorSdk2.VideoEditorProject createProject(Intent intent) {
            VideoEditPreviewFragment.this.getUrl();
            Object[] logArgs = {"intent", intent};
            DebugLog.log();
            String audioPath = "";
            if (intent.hasExtra("BUFFER")) {
                VideoEditPreviewFragment.this.inputPath = intent.getStringExtra("BUFFER");
                audioPath = VideoEditPreviewFragment.this.getActivityIntent().getStringExtra("AUDIO");
            }
            int clipDuration;
            // A single VIDEO input also keeps its file in clipVideoFile and may carry a
            // clip_duration in milliseconds.
            if (intent.hasExtra("VIDEO")) {
                VideoEditPreviewFragment.this.inputPath = intent.getStringExtra("VIDEO");
                audioPath = intent.getStringExtra("AUDIO");
                clipDuration = intent.getIntExtra("clip_duration", 0);
                VideoEditPreviewFragment.this.clipVideoFile = new File(VideoEditPreviewFragment.this.inputPath);
            } else {
                clipDuration = 0;
            }
            int clipEnd;
            int clipStart;
            if (intent.hasExtra("VIDEOS")) {
                VideoEditPreviewFragment.this.videoPaths = intent.getStringArrayExtra("VIDEOS");
                audioPath = VideoEditPreviewFragment.this.getActivityIntent().getStringExtra("AUDIO");
                clipDuration = intent.getIntExtra("clip_duration", 0);
                clipStart = intent.getIntExtra("clip_video_start", 0);
                clipEnd = intent.getIntExtra("clip_video_end", 0);
                VideoEditPreviewFragment.this.videoFiles = new File[VideoEditPreviewFragment.this.videoPaths.length];
                for (int index = 0; index < VideoEditPreviewFragment.this.videoPaths.length; index++) {
                    String path = VideoEditPreviewFragment.this.videoPaths[index];
                    VideoEditPreviewFragment.this.videoFiles[index] = new File(path);
                }
            } else {
                clipEnd = 0;
                clipStart = 0;
            }
            if (intent.hasExtra("PHOTOS") && intent.hasExtra("buffer_file")) {
                VideoEditPreviewFragment.this.inputPath = intent.getStringExtra("buffer_file");
            }
            // Background audio, when no clip is set yet, becomes a looping online music clip, with
            // both the original sound and the music at half volume.
            String backgroundAudio = VideoEditPreviewFragment.this.getActivityIntent().getStringExtra("BACKGROUND_AUDIO");
            if (!TextUtils.isEmpty(backgroundAudio) && VideoEditPreviewFragment.this.musicClip == null) {
                VideoEditPreviewFragment.this.recordMusicMeta = TextUtils.isEmpty(VideoEditPreviewFragment.this.recordMusicMeta)
                        ? VideoEditPreviewFragment.this.getActivityIntent().getStringExtra("RECORD_MUSIC_META") : "";
                VideoEditPreviewFragment.this.musicClip = new MusicClipInfo(MusicClipInfo.MusicSource.ONLINE,
                        "online_music", VideoEditPreviewFragment.this.recordMusicMeta, true);
                VideoEditPreviewFragment.this.musicClip.filePath = backgroundAudio;
                VideoEditPreviewFragment.this.musicClip.originFilePath = backgroundAudio;
                VideoEditPreviewFragment.this.originalVolume = 0.5F;
                VideoEditPreviewFragment.this.musicVolume = 0.5F;
                VideoEditPreviewFragment.access$11100(VideoEditPreviewFragment.this);
            }
            try {
                if (VideoEditPreviewFragment.this.inputPath != null) {
                    VideoEditPreviewFragment.this.project = EditorSdk2Utils.createProjectWithFile(
                            VideoEditPreviewFragment.this.inputPath);
                    VideoEditPreviewFragment.this.projectPath = VideoEditPreviewFragment.this.inputPath;
                }
                if (VideoEditPreviewFragment.this.videoPaths != null) {
                    VideoEditPreviewFragment.this.project = EditorSdk2Utils.createProjectWithFileArray(
                            VideoEditPreviewFragment.this.videoPaths);
                    VideoEditPreviewFragment.this.loadedVideoPaths = VideoEditPreviewFragment.this.videoPaths;
                }
                VideoEditPreviewFragment.this.rawAudioEnabled = VideoEditPreviewFragment.this.getActivityIntent()
                        .getBooleanExtra("INTENT_EXTRA_RAW_AUDIO_ENABLED", true);
                // The recorded audio is attached only when the file exists, is a regular file and
                // is non-empty. Attaching it rebuilds the audio assets.
                if (!TextUtils.isEmpty(audioPath)) {
                    File file = new File(audioPath);
                    if (file.exists() && file.isFile() && file.length() > 0L) {
                        VideoEditPreviewFragment.this.audioFile = file;
                        updateAudio();
                        VideoEditPreviewFragment.access$11100(VideoEditPreviewFragment.this);
                    }
                }
                // clip_duration keeps the first track from 0, so 15000 keeps 0 to 15 s. A positive
                // clip_video_end is applied afterwards and wins: start 2000 and end 9000 keep 2.0
                // s onward for 7.0 s.
                if (clipDuration > 0) {
                    VideoEditPreviewFragment.this.project.trackAssets[0].clippedRange = EditorSdk2Utils.createTimeRange(0.0,
                            clipDuration / 1000.0);
                }
                if (clipEnd > 0) {
                    VideoEditPreviewFragment.this.project.trackAssets[0].clippedRange = EditorSdk2Utils.createTimeRange(
                            clipStart / 1000.0, (clipEnd - clipStart) / 1000.0);
                }
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (EditorSdk2InternalErrorException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            Lyrics lyrics = (Lyrics) VideoEditPreviewFragment.this.getActivityIntent().getSerializableExtra("LYRICS");
            // Lyrics are added only to a loaded project with at least one line. The text size is
            // scaled by project width over screen width, so 40 px on a 720-wide project and a
            // 1080-wide screen becomes about 26.7.
            if (VideoEditPreviewFragment.this.project != null && lyrics != null && !lyrics.mLines.isEmpty()) {
                int musicStartTime = VideoEditPreviewFragment.this.getActivityIntent().getIntExtra("MUSIC_START_TIME", 0);
                Resources resources = GifshowApplication.getAppContext().getResources();
                float textSize = resources.getDimensionPixelSize(2131231218);
                TextPaint paint = new TextPaint(65);
                paint.setColor(resources.getColor(2131100072));
                paint.setShadowLayer(4.0F, 0.0F, ViewUtils.dpToPx(GifshowApplication.getAppContext(), 0.5F),
                        resources.getColor(2131100080));
                paint.setTextSize(textSize * EditorSdk2Utils.getComputedWidth(VideoEditPreviewFragment.this.project)
                        / ViewUtils.getScreenWidth(GifshowApplication.getAppContext()));
                paint.setShadowLayer(4.0F, 0.0F, ViewUtils.dpToPx(GifshowApplication.getAppContext(), 0.5F),
                        resources.getColor(2131100080));
                resources.getDimensionPixelSize(2131231213);
                // Each line is appended as a sub-asset built together with the following line, or
                // with none for the last line. The music start time is passed in seconds.
                for (int index = 0; index < lyrics.mLines.size(); index++) {
                    Lyrics.Line line = lyrics.mLines.get(index);
                    Lyrics.Line nextLine = index + 1 < lyrics.mLines.size() ? lyrics.mLines.get(index + 1) : null;
                    ViewUtils.getScreenHeight(GifshowApplication.getAppContext());
                    EditorSdk2.VideoEditorProject currentProject = VideoEditPreviewFragment.this.project;
                    EditorSdk2.SubAsset[] subAssets = VideoEditPreviewFragment.this.project.subAssets;
                    EditorSdk2Utils.getComputedWidth(VideoEditPreviewFragment.this.project);
                    currentProject.subAssets = AdvEditUtil.appendSubAssets(subAssets,
                            AdvEditUtil.createLyricsAssets(line, nextLine,
                                    EditorSdk2Utils.getComputedHeight(VideoEditPreviewFragment.this.project),
                                    musicStartTime / 1000.0, paint));
                }
            }
            return VideoEditPreviewFragment.this.project;
        }
    }

    /**
     * Builds a photo movie. A buffer_file input is opened as one buffer at a 1/2 frame rate.
     * Otherwise each decodable photo becomes a track shown for clipDelay ms. Returning null makes
     * the load fail.
     */
    public final class PhotosProjectTask extends ProjectLoadTask {
        public PhotosProjectTask(Intent intent) {
            super(intent);
        }

        @Override
        protected final EditorSdk2.VideoEditorProject createProject(Intent intent) {
            VideoEditPreviewFragment.this.getUrl();
            Object[] logArgs = {"intent", intent};
            DebugLog.log();
            VideoEditPreviewFragment.this.photoPaths = intent.getStringArrayExtra("PHOTOS");
            EditorSdk2.VideoEditorProject result;
            if (VideoEditPreviewFragment.this.photoPaths != null && VideoEditPreviewFragment.this.photoPaths.length != 0) {
                try {
                    if (intent.hasExtra("buffer_file")) {
                        VideoEditPreviewFragment.this.inputPath = intent.getStringExtra("buffer_file");
                        // An empty buffer path fails the load at once.
                        if (TextUtils.isEmpty(VideoEditPreviewFragment.this.inputPath)) {
                            return null;
                        }
                        VideoEditPreviewFragment.this.project = EditorSdk2Utils.createProjectWithBfrAndAudio(
                                VideoEditPreviewFragment.this.inputPath, EditorSdk2Utils.createRational(1, 2), null);
                        VideoEditPreviewFragment.this.projectPath = VideoEditPreviewFragment.this.inputPath;
                    } else {
                        VideoEditPreviewFragment.this.project = new EditorSdk2.VideoEditorProject();
                        List<String> validPaths = new ArrayList<>();
                        String[] paths = VideoEditPreviewFragment.this.photoPaths;
                        int length = paths.length;
                        int index = 0;
                        // the first decodable photo decides the output size
                        ImageSize firstSize = null;
                        while (index < length) {
                            String path = paths[index];
                            ImageSize size = BitmapUtil.getImageSize(path);
                            if (size.width > 0 && size.height > 0) {
                                validPaths.add(path);
                                if (firstSize != null) {
                                    size = firstSize;
                                }
                            } else {
                                size = firstSize;
                            }
                            index++;
                            firstSize = size;
                        }
                        // With no decodable photo there is nothing to show, so the project is
                        // dropped and the load fails.
                        if (validPaths.size() == 0 || firstSize == null) {
                            VideoEditPreviewFragment.this.project = null;
                            return null;
                        }
                        int firstWidth = firstSize.width;
                        // The height is capped at three times the width, fitted inside the photo
                        // encode size, and both sides are rounded down to multiples of 8. A fitted
                        // 721×1283 becomes 720×1280.
                        Rect rect = ImageSize.fitInside((long) firstWidth, (long) Math.min(firstWidth * 3, firstSize.height),
                                (long) UserPrefs.getPhotoEncodeConfig().getWidth(),
                                (long) UserPrefs.getPhotoEncodeConfig().getHeight());
                        int width = rect.width();
                        int height = rect.height();
                        int outputWidth = width - width % 8;
                        int outputHeight = height - height % 8;
                        VideoEditPreviewFragment.this.project.projectOutputWidth = outputWidth;
                        VideoEditPreviewFragment.this.project.projectOutputHeight = outputHeight;
                        VideoEditPreviewFragment.this.project.trackAssets = new EditorSdk2.TrackAsset[validPaths.size()];
                        Iterator<String> iterator = validPaths.iterator();
                        int trackIndex = 0;
                        while (iterator.hasNext()) {
                            String path = iterator.next();
                            EditorSdk2.InputFileOptions options = new EditorSdk2.InputFileOptions();
                            options.frameRate = EditorSdk2Utils.createRational(1, 2);
                            EditorSdk2.TrackAsset asset = EditorSdk2Utils.openTrackAsset(path, null, options);
                            // The clipped range uses clipDelay in seconds, so the default 2000 ms
                            // gives each photo 2.0 s.
                            asset.clippedRange = EditorSdk2Utils.createTimeRange(0.0,
                                    VideoEditPreviewFragment.this.clipDelay / 1000.0F);
                            VideoEditPreviewFragment.this.project.trackAssets[trackIndex] = asset;
                            trackIndex++;
                        }
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    return null;
                }
                VideoEditPreviewFragment.this.project.isKwaiPhotoMovie = true;
                String audioPath = intent.getStringExtra("AUDIO");
                if (VideoEditPreviewFragment.this.project != null && VideoEditPreviewFragment.this.project.trackAssets != null
                        && VideoEditPreviewFragment.this.project.trackAssets.length > 0 && !TextUtils.isEmpty(audioPath)) {
                    File file = new File(audioPath);
                    // Photo audio is attached to the first track only when the file is non-empty
                    // and longer than 1000 ms.
                    if (file.exists() && file.isFile() && file.length() > 0L && MediaUtility.getDurationMs(audioPath) > 1000) {
                        VideoEditPreviewFragment.this.project.trackAssets[0].assetAudioPath = audioPath;
                        VideoEditPreviewFragment.access$11100(VideoEditPreviewFragment.this);
                        updateAudio();
                    }
                }
                result = VideoEditPreviewFragment.this.project;
            } else {
                result = null;
            }
            return result;
        }

        @Override
        protected final void onPreExecute() {
            // With autoStart off, which happens when buffer_file is present, the superclass's
            // pre-execute step is skipped.
            if (VideoEditPreviewFragment.this.autoStart) {
                super.onPreExecute();
            }
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * doInBackground loads the SDK, creates the project and hands it to the player. It then grabs
     * the cover frame, stores the baseline bytes and marks the project loaded; a null project
     * shows an error and finishes. onPostExecute applies stored filters, sizes the player and the
     * shadow view, and starts playback unless hidden.
     */
    public abstract class ProjectLoadTask extends AlertDialogBuilder.ProgressTask<Void, Void, Void> {
        /**
         * Set by onHiddenChanged while loading. hiddenWhileLoading skips both play and pause at
         * the end, and pausePlayback asks for a pause instead of play.
         */
        boolean hiddenWhileLoading = false;
        boolean pausePlayback = false;
        private Intent intent;

        @Override
        protected final Void doInBackground(Void... params) {
            AdvEditUtil.ensureSdkLoaded();
            VideoEditPreviewFragment.this.project = createProject(intent);
            if (VideoEditPreviewFragment.this.project == null) {
                ToastUtil.alertInPendingActivity(null, 2131165607, new Object[0]);
                VideoEditPreviewFragment.access$9400(VideoEditPreviewFragment.this);
            } else {
                VideoEditPreviewFragment.this.playerView.setVideoProject(VideoEditPreviewFragment.this.project);
                // Looping is off only while the effects tab is the current child, matching
                // onTabSelected.
                VideoEditPreviewFragment.this.playerView.setLoop(
                        !(VideoEditPreviewFragment.this.currentChildFragment instanceof PhotoEffectsFragment));
                if (VideoEditPreviewFragment.this.project != null) {
                    VideoEditPreviewFragment.this.saveCoverFrame();
                    // Taken from the player's copy of the project so that access$9600 compares
                    // like with like.
                    VideoEditPreviewFragment.this.savedProjectBytes = MessageNano.toByteArray(
                            VideoEditPreviewFragment.this.playerView.getVideoProject());
                }
                VideoEditPreviewFragment.access$10300(VideoEditPreviewFragment.this);
            }
            return null;
        }

        public ProjectLoadTask(Intent intent) {
            // The constructor reads the activity, so tasks are created only while the fragment is
            // attached.
            super((GifshowActivity) VideoEditPreviewFragment.this.getActivity());
            this.intent = intent;
            setMessage(2131165975);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            VideoEditPreviewFragment.access$7500(VideoEditPreviewFragment.this, false);
            // Clearing the task tells onHiddenChanged that the player can now be paused and
            // resumed directly.
            VideoEditPreviewFragment.this.projectLoadTask = null;
            if (VideoEditPreviewFragment.this.project != null && VideoEditPreviewFragment.this.project.trackAssets != null
                    && VideoEditPreviewFragment.this.project.trackAssets.length > 0) {
                // Filter choices made before the project existed are applied now.
                if (VideoEditPreviewFragment.this.filterIntensity > 0.0F || VideoEditPreviewFragment.this.beautyIntensity > 0.0F
                        || VideoEditPreviewFragment.this.beautySnapshot > 0.0F) {
                    VideoEditPreviewFragment.this.applyFilterParams();
                }
                int computedWidth = EditorSdk2Utils.getComputedWidth(VideoEditPreviewFragment.this.project);
                int computedHeight = EditorSdk2Utils.getComputedHeight(VideoEditPreviewFragment.this.project);
                // A project with no computed size fails; otherwise the ratio is width over height,
                // so 720×1280 gives 0.5625.
                if (computedWidth == 0 && computedHeight == 0) {
                    ToastUtil.alertInPendingActivity(null, 2131166840, new Object[0]);
                    VideoEditPreviewFragment.access$9400(VideoEditPreviewFragment.this);
                } else {
                    float ratio = (float) computedWidth / computedHeight;
                    VideoEditPreviewFragment.this.playerView.setRatio(ratio);
                    VideoEditPreviewFragment.isLegacyEditor();
                    ViewGroup.LayoutParams layoutParams = VideoEditPreviewFragment.this.playerView.getLayoutParams();
                    layoutParams.width = -2;
                    layoutParams.height = -2;
                    VideoEditPreviewFragment.this.playerView.setLayoutParams(layoutParams);
                    VideoEditPreviewFragment.this.playerView.requestLayout();
                    if (!hiddenWhileLoading) {
                        if (pausePlayback) {
                            VideoEditPreviewFragment.this.playerView.pause();
                        } else {
                            VideoEditPreviewFragment.this.playerView.play();
                        }
                    }
                    VideoEditPreviewFragment.this.saveCoverFrame();
                    // fit the frame delete shadow to the video area inside the player
                    VideoEditPreviewFragment.this.playerView.post(new Runnable() {
                        @Override
                        public final void run() {
                            int videoWidth = EditorSdk2Utils.getComputedWidth(VideoEditPreviewFragment.this.project);
                            int videoHeight = EditorSdk2Utils.getComputedHeight(VideoEditPreviewFragment.this.project);
                            double widthScale = (double) videoWidth / VideoEditPreviewFragment.this.playerView.getWidth();
                            double heightScale = (double) videoHeight / VideoEditPreviewFragment.this.playerView.getHeight();
                            int width;
                            int height;
                            // The video fits inside the player along its tighter side. A 720×1280
                            // video in a 1080×1500 player gives scales 0.667 and 0.853, so the
                            // height is 1500 and the width 720/0.853, which is 843.
                            if (widthScale > heightScale) {
                                width = VideoEditPreviewFragment.this.playerView.getWidth();
                                height = (int) (videoHeight / widthScale);
                            } else {
                                height = VideoEditPreviewFragment.this.playerView.getHeight();
                                width = (int) (videoWidth / heightScale);
                            }
                            ViewGroup.MarginLayoutParams shadowParams = (ViewGroup.MarginLayoutParams)
                                    VideoEditPreviewFragment.this.mFrameDeleteShadowView.getLayoutParams();
                            shadowParams.width = width;
                            shadowParams.height = height;
                            VideoEditPreviewFragment.this.mFrameDeleteShadowView.setLayoutParams(shadowParams);
                            VideoEditPreviewFragment.this.mFrameDeleteShadowView.requestLayout();
                        }
                    });
                }
            } else {
                ToastUtil.alertInPendingActivity(null, 2131165607, new Object[0]);
                VideoEditPreviewFragment.access$9400(VideoEditPreviewFragment.this);
            }
        }

        /**
         * Cancelling the progress dialog ends the preview, but only while the page is still
         * attached.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (VideoEditPreviewFragment.this.isPageAdded()) {
                VideoEditPreviewFragment.access$9400(VideoEditPreviewFragment.this);
            }
        }

        /**
         * Lets the load tasks rebuild the audio assets on the shared project after they attach
         * audio.
         */
        protected final void updateAudio() {
            VideoEditPreviewFragment.this.updateAudioAssets();
        }

        /**
         * Called from doInBackground with the launch intent. It must return the project it
         * created, or null to fail the load.
         */
        protected abstract EditorSdk2.VideoEditorProject createProject(Intent intent);
    }
}
