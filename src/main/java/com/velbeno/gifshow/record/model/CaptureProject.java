/*
 * Holds the state of one camera capture session as a single process-wide instance: the recorded
 * segments in a VideoProject, the chosen music, magic face and same-frame video, and the work
 * directory the segments go to. getCurrentProject restores that instance from JSON kept in
 * UserPrefs and keeps it only if its segment and music files still exist. Otherwise it starts a
 * fresh project and may clear old project directories in the background. saveCurrentProject writes
 * the @Expose fields back to that JSON, storing music, lyrics and the same-frame photo as nested
 * JSON strings. Music playback, magic-face audio and the record length are kept in step here, and
 * registered CaptureListeners hear of each change.
 */
package com.velbeno.gifshow.record.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.ralviria.recordlib.service.util.audio.KSYBgmPlayer;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.camera.context.MagicFaceJson;
import com.velbeno.gifshow.camera.context.SensorCollector;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.camerasdk.CameraSdkController;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.gifshow.camerasdk.RecordingSession;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory.Type;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig.VideoLength;
import com.velbeno.gifshow.media.player.MusicPlayer;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.Lyrics;
import com.velbeno.gifshow.util.DurationConfig;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.plugin.magicemoji.util.MagicEmojiStateManager;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 拍摄状态，保存拍摄的状态和文件信息
 *
 *
 */
public class CaptureProject {

    private static final String TAG = "CaptureProject";

    private static final int DECIBEL_DELTA = 15;

    private static final int FAKE_PCM_LENGTH = 10;

    private static final int SENSOR_RECORD_FLAG = 20;

    public static final int REQ_SHARE_FROM_CAMERA = 531;

    public static final String KEY_QPHOTO = "qphoto";

    public static final String ENTER_PHOTO_MOVIE = "ENTER_PHOTO_MOVIE";

    public static final String KEY_SOURCE = "source";

    public static final String KEY_SOURCE_FROM = "source_from";

    public static final String KEY_LIVE_ON = "live_on";

    public static final String KEY_AT_TAG = "at_tag";

    public static final String KEY_TOPIC = "topic";

    public static final String KEY_AUTO_FINISH = "auto_finish";

    public static final String KEY_MAGIC_FACE = "magic_face";

    public static final String KEY_SHOW_MAGIC_FACE_SELECT = "show_magic_face_select";


    public static final String KEY_IS_DUET_VIDEO = "is_duet_video";

    public static final String KEY_SAME_FRAME_PATH = "same_frame_path";

    public static final String KEY_VIDEO_NUM = "video_num";

    public static final String KEY_UGC_PHOTO_ID = "ugc_photo_id";
    public static final String KEY_UGC_USER_NAME = "ugc_author_name";

    public static final String START_ACTIVITY_TIME = "start_activity_time";


    public static final String RECORD_SOURCE = "record_source";

    /**
     * Record modes read by getDurationByMode: LONG gives 11500 ms and LONG_LONG gives 57500 ms.
     */
    public static final int RECORD_MODE_LONG = 1;
    public static final int RECORD_MODE_LONG_LONG = 2;

    /**
     * NORMAL, like any unknown mode, takes DurationConfig's default length.
     */
    public static final int RECORD_MODE_NORMAL = 0;

    /**
     * LIVE_AUTH gives 10500 ms in getDurationByMode.
     */
    public static final int RECORD_MODE_LIVE_AUTH = 3;

    public static final String RECORD_MODE = "record_mode";

    public static final String SOURCE_PHOTO_ID = "source_photo_id";

    public static final String TAKE_PICTURE_TYPE = "TakePictureType";

    /**
     * Minimum recorded length in milliseconds that isShortDuration checks against. It is static
     * and mutable: each getRecordDuration call first resets it to 3000, and in same-frame mode
     * lowers it to a shorter positive video length. Its value therefore follows the latest
     * duration computation.
     */
    public static int MIN_RECORD_TIME = 3000;

    public int mDeviceRotation;
    public boolean mHeadsetPlugged;
    public Lyrics mLyrics;
    public Parcelable mKeyLocation;
    public String mRecordSource;
    public RecordingSession mRecorder;
    public CameraSdkController mCamera;
    public MusicPlayer mMusicPlayer;
    /**
     * How the current recording was started; pausePlayMusic sets it back to null on every call.
     */
    public StartMode mStartBeginMode;
    public MagicFaceController mMagicFace;
    public Music mMusic;

    @Expose
    public boolean mSameFrameEnableRecord = false;

    public boolean mKeyFromMusicActivity;

    public boolean mIsFrontCamera;

    public boolean mIsLoaded;

    public boolean mUsingKSBeauty;

    public boolean mMagicSupportMagicAudioRecord;

    public boolean mMagicSupportAudioRecord;

    public int mSensorIndex;

    /**
     * Whether the raw recorded sound takes part; updateAudioFileState recomputes it, and it is
     * true until then.
     */
    public boolean mRawAudioFileEnabled = true;

    @Expose
    public boolean mUsingLastFrameForCover;

    /**
     * Final and shared for the project's lifetime: prepareVideoContext fills and prepares it, and
     * closeCurrentProject releases it.
     */
    public final VideoContext mVideoContext = new VideoContext();

    /**
     * When non-empty and readable, this video's length takes precedence in getRecordDuration over
     * music and record mode outside same-frame mode.
     */
    public String mImitationShowVideoPath = "";

    /**
     * Created in the constructor with the work directory path and the initial record length, and
     * holds the segments. On restore its mSavePath becomes mProjectDir.
     */
    @Expose
    public final VideoProject mVideoProject;

    /** Record mode, 0 is normal, 1 is long, see {@link #getDurationByMode(int)} */
    @Expose
    public int mRecordMode;

    /**
     * Set lazily by getWorkDir, or from the saved mVideoProject.mSavePath when a draft is
     * restored.
     */
    private File mProjectDir;

    /**
     * Millisecond timestamp taken when the work directory is first named; it is also the
     * directory's name.
     */
    @Expose
    private long mId;

    /**
     * Notified in insertion order by every notify and music method; addListener keeps out null and
     * duplicates.
     */
    private List<CaptureListener> mListeners = new LinkedList<>();

    /**
     * The single instance handed out by getCurrentProject; null after deleteCurrentProject or
     * closeCurrentProject until the next call.
     */
    private static CaptureProject mCurrentProject;

    /**
     * Current magic face choice, written by setupMagicInfo; a non-null value also locks camera
     * switching when the face is not switchable.
     */
    @Expose
    public MagicEmoji.MagicFace mMagicFaceInfo;

    /**
     * The mLast* values are read by updateAudioFileState instead of the current ones and travel
     * with the saved JSON.
     */
    @Expose
    public boolean mLastUsingLastFrameForCover;

    @Expose
    public boolean mLastMagicSupportAudioRecord;

    @Expose
    public boolean mLastMagicSupportMagicAudioRecord;

    /**
     * Faces used while recording, possibly with repeats and nulls; getUniqueMagicEmojis reduces it
     * by faceId.
     */
    @Expose
    public List<MagicEmoji.MagicFace> mRecordMagicEmojis = new LinkedList();

    @Expose
    public MagicEmoji.MagicFace mLastMagicFaceInfo;

    @Expose
    public String mLastMagicExtraAudio;

    @Expose
    public String mMagicExtraAudio;

    /**
     * Music length in milliseconds; when positive in music mode it becomes the record length, and
     * exitMusicMode sets it to 0.
     */
    @Expose
    public int mMusicDuration;

    @Expose
    public int mMusicStart;

    /**
     * A restored music-mode draft outside same-frame mode is kept only if this names an existing
     * file.
     */
    @Expose
    public String mMusicFile;

    @Expose
    public String mBGMAudioFile;

    /**
     * Audio mixed into the result, chosen by updateAudioFileState: the music file, a single face's
     * extra audio, or null with several faces.
     */
    @Expose
    public String mMixAudioFile;

    @Expose
    public String mAudioFile;

    @Expose
    public String mUgcAuthorName;

    @Expose
    public String mUgcPhotoId;

    @Expose
    public boolean mAllEnd;

    @Expose
    public String mKeyTag;

    /**
     * These three strings carry Photo, Music and Lyrics as nested JSON. saveCurrentProject fills
     * them just before writing, and createCurrentProject parses them and then empties them.
     */
    @Expose
    public String mSameFrameQPhotoInfo;

    @Expose
    public String mMusicInfo;

    @Expose
    public String mLyricsInfo;

    @Expose
    public boolean mBeautyIsOn;

    @Expose
    public int mScore = Integer.MIN_VALUE;

    /**
     * Not saved in the JSON; setSpeedRate copies it into mVideoProject, and the music player runs
     * at its inverse.
     */
    public float mSpeedRate = 1.0f;

    /**
     * A restored same-frame draft is kept only when this is one of the five camera-and-video
     * layouts listed in createCurrentProject.
     */
    @Expose
    public Type mSameFrameLayoutType;

    @Expose
    public String mSameFramePath;

    /**
     * UNSPECIFIED leaves the mode length as it is; other values can only raise it in
     * getRecordDuration.
     */
    @Expose
    public VideoLength mMagicVideoLength = VideoLength.UNSPECIFIED;

    /**
     * A non-null value is what isSameFrameMode tests; it is rebuilt from mSameFrameQPhotoInfo on
     * restore.
     */
    public Photo mSameFrameQPhoto;
    /**
     * Kept so that a player created later by initMusicPlayer gets the same listener.
     */
    private KSYBgmPlayer.OnBgmPlayerListener mPlayerListener;

    /**
     * getWorkDir runs first, so each new instance gets a fresh timestamp-named directory path, and
     * getRecordDuration sizes the VideoProject. Field initializers have already run, and no music,
     * same-frame or imitation video is set yet, so the length here is
     * getDurationByMode(RECORD_MODE_NORMAL).
     */
    private CaptureProject() {
        mVideoProject = VideoProject.create(getWorkDir().getAbsolutePath(), getRecordDuration());
    }

    /**
     * Stops a second background cleanup pass from being queued while one is pending.
     */
    private static boolean isCleaning = false;
    // Age in milliseconds after which old project files are deleted
    private static final int PROJECT_FILE_KEEP_DAYS = 1000 * 60 * 60 * 24 * 2;

    /**
     * Returns the cached directory. The first call stamps mId with the current time and builds
     * captureDir/mId; new File only forms the path and does not create the directory on disk.
     */
    public final File getWorkDir() {
        if (mProjectDir != null) {
            return mProjectDir;
        }
        mId = System.currentTimeMillis();
        mProjectDir = new File(getCaptureDir() + "/" + mId);
        return mProjectDir;
    }

    /**
     * @return 返回草稿箱目录
     */
    private static String getCaptureDir() {
        // Falls back to the app-private "capture" directory from Context.getDir, which Android
        // creates if needed, when the application has no project directory.
        File file = GifshowApplication.projectDir;
        Log.i(TAG, "getProjectDir() " + file);
        if (file == null) {
            Log.e(TAG, "getProjectDir: get a null dir");
            file = GifshowApplication.getAppContext().getDir("capture", Context.MODE_PRIVATE);
        }

        return file.getAbsolutePath();
    }

    /**
     * @return 返回草稿箱单例
     */
    public static CaptureProject getCurrentProject() {
        // Later calls reuse the instance; only the first call after a delete or close reads
        // UserPrefs.
        if (mCurrentProject != null) {
            return mCurrentProject;
        }

        mCurrentProject = createCurrentProject(UserPrefs.getCaptureProjectJson());
        if (mCurrentProject != null) {
            boolean valid = false;
            if (mCurrentProject.mVideoProject != null) {
                // every recorded segment must still have its file
                VideoProject videoProject = mCurrentProject.mVideoProject;
                boolean segmentsOk = true;
                // A draft with no segments, or with any null segment or missing segment file, is
                // discarded instead of restored.
                if (videoProject.mSegments == null || videoProject.mSegments.isEmpty()) {
                    Log.e("VideoProject", "everyThingIsOk: wrong status mSegments=" + videoProject.mSegments);
                    segmentsOk = false;
                } else {
                    for (int i = 0; i < videoProject.mSegments.size(); i++) {
                        VideoProject.Segment segment = videoProject.mSegments.get(i);
                        if (segment == null) {
                            Log.e("VideoProject", "everyThingIsOk: found a null segment!");
                            segmentsOk = false;
                            break;
                        }
                        if (StringUtils.isEmpty((CharSequence) segment.filePath)
                                || !new File(segment.filePath).isFile()) {
                            Log.e("VideoProject", "everyThingIsOk: cant find file " + segment);
                            segmentsOk = false;
                            break;
                        }
                    }
                }

                if (segmentsOk) {
                    // In music mode outside same-frame mode, the draft needs a non-empty, existing
                    // music file. The player is then rebuilt and moved to the recorded time, so a
                    // resumed take continues the track where the last segment ended. An empty
                    // mMusicFile leaves valid false.
                    if (mCurrentProject.isMusicMode() && !mCurrentProject.isSameFrameMode()) {
                        if (!StringUtils.isEmpty((CharSequence) mCurrentProject.mMusicFile)) {
                            if (!new File(mCurrentProject.mMusicFile).isFile()) {
                                Log.e(TAG, "checkCanRecover: cant find music file " + mCurrentProject.mMusicFile);
                            } else {
                                mCurrentProject.initMusicPlayer();
                                mCurrentProject.seekMusic();
                                valid = true;
                            }
                        }
                    } else {
                        valid = true;
                    }
                }

                if (valid) {
                    mCurrentProject.mIsLoaded = true;
                    Log.i(TAG, "checkCanRecover: check is over, all is correct.");
                }
            }

            // Clearing the stored JSON keeps the next start from retrying a draft that has already
            // failed the check.
            if (!valid) {
                UserPrefs.setCaptureProjectJson(null);
                mCurrentProject = null;
            }
        }

        // Only when no valid draft exists does the directory cleanup run, on a background thread,
        // before a fresh project replaces it.
        if (mCurrentProject == null) {
            if(!isCleaning){
                Log.i(TAG, "deleteUselessProjects() called");
                isCleaning = true;
                String dir = getCaptureDir();

                AsyncTask.execute(() -> {
                    File file = new File(dir);
                    if (file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        // Deletes only when more than three entries exist, and then only those
                        // last modified before now minus 172,800,000 ms (two days). For example, a
                        // directory touched three days ago is removed and one touched yesterday
                        // stays. A failed delete is logged and the loop goes on.
                        if (files != null && files.length > 3) {
                            long cur = System.currentTimeMillis() - PROJECT_FILE_KEEP_DAYS;
                            for (File f : files) {
                                Log.i(TAG, "deleteUselessProjects: check f=" + f.lastModified() + " " + f);

                                try {
                                    if (f.lastModified() < cur) {
                                        Log.i(TAG, "deleteUselessProjects: delete f=" + f);
                                        if (f.isFile()) {
                                            f.delete();
                                        } else if (f.isDirectory()) {
                                            FileUtils.deleteDirectory(f);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "deleteUselessProjects: ", e);
                                }
                            }

                            isCleaning = false;
                        } else {
                            Log.i(TAG, "deleteUselessProjects: ignore this check");
                        }
                    }
                });
            }

            // A fresh project with its own timestamped directory and the default mode length.
            mCurrentProject = new CaptureProject();
        }
        return mCurrentProject;
    }

    /**
     * Drops both the instance and the saved JSON; it neither releases mVideoContext nor deletes
     * segment files.
     */
    public static void deleteCurrentProject() {
        Log.i(TAG, "deleteCurrentProject() called");
        mCurrentProject = null;
        UserPrefs.setCaptureProjectJson(null);
    }

    /**
     * Releases the video context but keeps the saved JSON, so the next getCurrentProject can
     * restore this draft.
     */
    public static void closeCurrentProject() {
        Log.i(TAG, "closeCurrentProject() called");
        if (mCurrentProject != null && mCurrentProject.mVideoContext != null) {
            mCurrentProject.mVideoContext.release();
        }
        mCurrentProject = null;
    }

    /**
     * With no segments it stores null and so clears any earlier draft; otherwise it stores the
     * serialized project.
     */
    public static void saveCurrentProject() {
        if (mCurrentProject == null) {
            return;
        }
        CaptureProject captureProject = mCurrentProject;
        String finalJson = null;
        if (!captureProject.mVideoProject.hasNoSegments()) {
            // objects without exposed fields are stored as separate json strings
            Gson gson = new GsonBuilder().create();
            captureProject.mMusicInfo = gson.toJson(captureProject.mMusic);
            captureProject.mLyricsInfo = gson.toJson(captureProject.mLyrics);
            captureProject.mSameFrameQPhotoInfo = gson.toJson(captureProject.mSameFrameQPhoto);
            // Only @Expose fields are written, so controllers, listeners and other runtime handles
            // stay out of the JSON.
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(captureProject);
            if (StringUtils.isEmpty((CharSequence) json)) {
                Log.e(TAG, "toJson: failed to save json is null");
            } else {
                finalJson = json;
            }
        }

        Log.i(TAG, "saveCurrentProject: json=" + finalJson);
        UserPrefs.setCaptureProjectJson(finalJson);
    }

    /**
     * Returns null for empty JSON, a null parse result or an unusable save path. Any exception
     * during restore also clears the stored JSON and returns null.
     */
    private static CaptureProject createCurrentProject(String json) {
        Log.i(TAG, "createCurrentProject: " + json);

        if (StringUtils.isEmpty((CharSequence) json)) {
            Log.d(TAG, "createCurrentProject: give a empty " + json);
            return null;
        }

        CaptureProject project = null;
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            project = gson.fromJson(json, CaptureProject.class);
            if (project == null) {
                Log.e(TAG, "loadCurrentProject: failed project is null");
                return project;
            }

            // A JSON whose VideoProject lacks a save path is given one more chance through
            // fixOldVersionJson.
            if (StringUtils.isEmpty((CharSequence) project.mVideoProject.mSavePath)) {
                Log.e(TAG, "createCaptureProject: project has a null save path");
                if (!project.fixOldVersionJson(json)) {
                    return null;
                }
            }

            project.mProjectDir = new File(project.mVideoProject.mSavePath);

            //custom deserialize
            Gson gson1 = new GsonBuilder().create();
            // Gson returns null for a null string, so an absent nested string leaves the matching
            // field null.
            project.mMusic = gson1.fromJson(project.mMusicInfo, Music.class);
            project.mLyrics = gson1.fromJson(project.mLyricsInfo, Lyrics.class);
            project.mSameFrameQPhoto = gson1.fromJson(project.mSameFrameQPhotoInfo, Photo.class);

            project.mMusicInfo = "";
            project.mLyricsInfo = "";
            project.mSameFrameQPhotoInfo = "";

            //检测投拍视频的正确性
            if (project.mSameFrameQPhoto != null) {
                // Cases: an empty path drops only the photo; a missing file or layout drops photo
                // and path. A listed layout is kept only if the video has a positive length. Any
                // other layout drops both, which also turns same-frame mode off.
                if (StringUtils.isEmpty((CharSequence) project.mSameFramePath)) {
                    project.mSameFrameQPhoto = null;
                } else if (!new File(project.mSameFramePath).exists() || project.mSameFrameLayoutType == null) {
                    project.mSameFrameQPhoto = null;
                    project.mSameFramePath = null;
                } else {
                    Type type = project.mSameFrameLayoutType;
                    boolean gif = Type.RightCameraLeftVideoLayout == type || Type.LeftCameraRightVideoLayout == type ||
                            Type.TopCameraBottomVideoLayout == type || Type.BottomCameraTopVideoLayout == type ||
                            Type.LeftTopVideoLayout == type;
                    if (gif) {
                        if (MediaUtility.getVideoDuration(project.mSameFramePath) <= 0) {
                            project.mSameFrameQPhoto = null;
                            project.mSameFramePath = null;
                        }
                    } else {
                        project.mSameFrameQPhoto = null;
                        project.mSameFramePath = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "loadCurrentProject: ", e);
            UserPrefs.setCaptureProjectJson(null);
            project = null;
        }

        return project;
    }

    /**
     * Reads the raw "mVideoProject" entry as text and hands it to VideoProject.loadFromJson. It
     * returns false on empty input, a missing or unparsable entry, or a failed load.
     */
    private boolean fixOldVersionJson(String json) {
        boolean r = false;
        Log.i(TAG, "fixOldVersionJson() called with: json = [" + json + "]");

        if (StringUtils.isEmpty((CharSequence) json)) {
            Log.d(TAG, "fixOldVersionJson: give a empty " + json);
        } else {
            String videoProjectJson;
            try {
                JSONObject object = new JSONObject(json);
                videoProjectJson = object.getString("mVideoProject");
            } catch (JSONException e) {
                Log.d(TAG, "fixOldVersionJson: ", e);
                return r;
            }

            if (mVideoProject != null && mVideoProject.loadFromJson(videoProjectJson)) {
                r = true;
            }
        }

        return r;
    }

    public final void pausePlayMusic() {
        // Only acts while recording: recording always stops, and in music mode the background
        // music pauses if not already paused, with onMusicPaused sent to listeners.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stopRecording();
            if (!isMusicMode()) {
                Log.i(TAG, "pausePlayMusic: is not music mode");
            } else if (mMusicPlayer == null) {
                Log.e(TAG, "pausePlayMusic: mMusicPlayer is null");
            } else {
                Log.i(TAG, "pausePlayMusic() called");

                if (!mMusicPlayer.bgmPlayer.isPaused()) {
                    mMusicPlayer.bgmPlayer.pause();
                    for (CaptureListener listener : mListeners) {
                        listener.onMusicPaused();
                    }
                }
            }
        }

        mStartBeginMode = null;
    }

    public final boolean isMusicMode() {
        return mMusic != null;
    }

    /**
     * Does nothing when mMusicFile is empty, leaving any current player in place; otherwise it
     * releases the old player before building the new one.
     */
    public final void initMusicPlayer() {
        if (!StringUtils.isEmpty((CharSequence) mMusicFile)) {
            Log.i(TAG, "createMusicPlayer() called");
            if (mMusicPlayer != null) {
                mMusicPlayer.bgmPlayer.release();
                mMusicPlayer = null;
            }

            mMusicPlayer = new MusicPlayer();
            mMusicPlayer.musicFile = mMusicFile;
            mMusicPlayer.playerListener = mPlayerListener;
            // The rate is the inverse of the capture speed: speed 2.0 plays music at 0.5, and
            // speed 0.5 at 2.0.
            mMusicPlayer.setRate(1f / mSpeedRate);
        }
    }

    /**
     * Recomputes the record length and notifies onDurationChanged only when it differs from
     * mVideoProject.mTotalDuration.
     */
    public final void updateTotalDuration() {
        VideoProject videoProject = mVideoProject;
        int duration = getRecordDuration();
        boolean changed;
        if (videoProject.mTotalDuration == duration) {
            changed = false;
        } else {
            Log.i("VideoProject", "setTotalDuration() called with: duration = [" + duration + "]");
            videoProject.mTotalDuration = duration;
            changed = true;
        }
        if (changed) {
            notifyDurationChanged();
        }
    }

    public final boolean isMusicOfType(MusicType musicType) {
        return mMusic != null && mMusic.type == musicType;
    }

    public final void setPlayerListener(KSYBgmPlayer.OnBgmPlayerListener listener) {
        mPlayerListener = listener;
        if (mMusicPlayer != null) {
            mMusicPlayer.playerListener = mPlayerListener;
        }
    }

    /**
     * Seeks to the sum of recorded segment lengths: segments of 3000 and 2500 ms put the music at
     * 5500 ms.
     */
    public final void seekMusic() {
        if (isMusicMode() && mMusicPlayer != null) {
            mMusicPlayer.reset();
            int time = mVideoProject.getTotalRecordedTime();
            mMusicPlayer.bgmPlayer.seek(time);
            for (CaptureListener listener : mListeners) {
                listener.onSeek();
            }

            Log.i(TAG, "seek Music to:" + time);
        }
    }

    /**
     * Resets the player and tells listeners only when it is not already stopped.
     */
    public final void stopPlayMusic() {
        if (!isMusicMode()) {
            Log.d(TAG, "stopPlayMusic: is not music mode");
        } else if (mMusicPlayer == null) {
            Log.e(TAG, "stopPlayMusic: mMusicPlayer is null");
        } else {
            Log.i(TAG, "stopPlayMusic() called");
            if (!mMusicPlayer.stopped) {
                mMusicPlayer.reset();
                for (CaptureListener listener : mListeners) {
                    listener.onMusicStopped();
                }
            }
        }
    }

    /**
     * Clears every music field and releases the player before updateTotalDuration, so the length
     * falls back to the imitation video or the record mode.
     */
    public final void exitMusicMode() {
        if (isMusicMode()) {
            Log.i(TAG, "exitMusicMode() called");
            mMusic = null;
            mMusicFile = null;
            mLyrics = null;
            mMusicStart = 0;
            if (mMusicPlayer != null) {
                mMusicPlayer.bgmPlayer.release();
                mMusicPlayer = null;
            }
            mMusicDuration = 0;
            updateTotalDuration();
            MagicEmojiStateManager.reset();
            // mMagicFace must be set whenever this runs in music mode, because it is used without
            // a null check.
            mMagicFace.setAudioEnabled(false);
            for (CaptureListener listener : mListeners) {
                listener.onMusicExited();
            }
        }
    }

    public final long getVideoDuration() {
        return mVideoProject.getTotalRecordedTime();
    }

    /**
     * Any plug or unplug stops a running recording through pausePlayMusic.
     */
    public final void setWiredHeadsetOn(boolean plug) {
        Log.i(TAG, "setHeadsetPlugged() called with: plug = [" + plug + "]");
        mHeadsetPlugged = plug;
        pausePlayMusic();
    }

    /**
     * With no unique faces, the raw sound and the music file are used. With exactly one face, its
     * extra audio replaces the music file even when that audio is empty, and any extra audio turns
     * the raw sound off. With more than one face, only the raw sound is used. The mLast* flags are
     * read here, not the values set by setupMagicInfo.
     */
    public final void updateAudioFileState() {
        // Example: with one face, mLastMagicSupportMagicAudioRecord true,
        // mLastMagicSupportAudioRecord false and empty extra audio, raw sound ends false and
        // mMixAudioFile ends empty. With two distinct faces, raw sound is true and the mix is
        // null.
        mRawAudioFileEnabled = true;
        mMixAudioFile = mMusicFile;
        Log.i(TAG, "updateAudioFileState: mMixAudioFile=" + mMixAudioFile);

        List<MagicEmoji.MagicFace> faces = getUniqueMagicEmojis();
        if (faces.size() == 1) {
            if (faces.get(0) != null && mLastMagicSupportMagicAudioRecord) {
                // Because mRawAudioFileEnabled starts true, this simply copies
                // mLastMagicSupportAudioRecord.
                mRawAudioFileEnabled &= mLastMagicSupportAudioRecord;
            }

            if (!StringUtils.isEmpty((CharSequence) mLastMagicExtraAudio)) {
                mRawAudioFileEnabled = false;
            }
            // 单个特效时使用特效自带的音频
            mMixAudioFile = mLastMagicExtraAudio;
            Log.i(TAG, "updateAudioFileState: one magic face "
                    + "mMixAudioFile=" + mLastMagicExtraAudio
                    + " raw sound =" + mRawAudioFileEnabled
                    + " mLastMagicSupportMagicAudioRecord=" + mLastMagicSupportMagicAudioRecord
                    + " mLastMagicSupportAudioRecord=" + mLastMagicSupportAudioRecord
            );
        } else if (faces.size() > 1) {
            mRawAudioFileEnabled = true;
            mMixAudioFile = null;
            Log.i(TAG, "updateAudioFileState: multi magic face "
                    + "use raw sound");
        }
    }

    /**
     * Returns null rather than an empty array when no segments exist; otherwise the paths are in
     * segment order.
     */
    public final String[] getSegmentFilePaths() {
        VideoProject videoProject = mVideoProject;
        String[] paths;
        if (videoProject.mSegments.isEmpty()) {
            paths = null;
        } else {
            paths = new String[videoProject.mSegments.size()];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = videoProject.mSegments.get(i).filePath;
            }
        }
        return paths;
    }

    /**
     * Stores the speed, retunes a live player to its inverse, and copies it into mVideoProject.
     */
    public final void setSpeedRate(float speedRate) {
        Log.i(TAG, "setSpeedRate() called with: speedRate = [" + speedRate + "]");
        mSpeedRate = speedRate;
        if (mMusicPlayer != null) {
            mMusicPlayer.setRate(1f / mSpeedRate);
        }

        if (mVideoProject != null) {
            mVideoProject.mSpeedRate = speedRate;
        }
    }

    /**
     * Precedence: a same-frame video's length, then a readable imitation video, then a positive
     * music length, then the record mode raised by the magic face length. All values are in
     * milliseconds.
     */
    public int getRecordDuration() {
        int duration;
        // Reset on every call so that a shorter same-frame video from an earlier computation does
        // not keep lowering the minimum.
        MIN_RECORD_TIME = 3000;
        /**
         * 有画中画模式。用画中画视频时长和默认最小时长比，若小则用kVideoDuration。如果kVideoDuration=0，就用默认最小时长。
         */
        if (isSameFrameMode()) {
            int kVideoDuration = MediaUtility.getVideoDuration(mSameFramePath);
            Log.i(TAG, "getRecordDuration: sameFrame video duration=" + kVideoDuration);
            // Example: a 2000 ms same-frame video sets the minimum and the length to 2000. A zero
            // or failed length keeps the minimum at 3000 and returns 3000.
            if (kVideoDuration < MIN_RECORD_TIME && kVideoDuration > 0) {
                MIN_RECORD_TIME = kVideoDuration;
            }
            duration = kVideoDuration > 0 ? kVideoDuration : MIN_RECORD_TIME;
        } else {
            if (!StringUtils.isEmpty((CharSequence) mImitationShowVideoPath)) {
                int kVideoDuration = MediaUtility.getVideoDuration(mImitationShowVideoPath);
                Log.i(TAG, "getRecordDuration: imitation video duration=" + kVideoDuration);
                if (kVideoDuration > 0) {
                    Log.i(TAG, "getRecordDuration: using imitation show duration " + kVideoDuration);
                    return kVideoDuration;
                } else {
                    Log.e(TAG, "getRecordDuration: getVideoDuration failed " + mImitationShowVideoPath);
                }
            }

            if (isMusicMode()) {
                if (mMusicDuration > 0) {
                    Log.i(TAG, "getRecordDuration: using music duration " + mMusicDuration);
                    return mMusicDuration;
                } else {
                    Log.e(TAG, "getRecordDuration: getAudioDuration failed " + mMusicFile);
                }
            }

            //按拍摄模式获得默认拍摄时间。 LONG 11.5s LONG_LONG 57.5s AUTH 10.5s
             duration = getDurationByMode(mRecordMode);
            //有特效的相机 获取特效的拍摄时间
            if (mMagicVideoLength != VideoLength.UNSPECIFIED) {
                switch (mMagicVideoLength) {
                    case NORMAL:
                        return Math.max(duration, getDurationByMode(RECORD_MODE_NORMAL));
                    case LONG:
                        return Math.max(duration, getDurationByMode(RECORD_MODE_LONG));
                    case LONGLONG:
                        return Math.max(duration, getDurationByMode(RECORD_MODE_LONG_LONG));
                    default:
                }
            }

            Log.i(TAG, "getRecordDuration: duration=" + duration);
        }

        return duration;
    }

    /**
     * Stores the current magic face settings, not the mLast* ones, then recomputes the length,
     * because the imitation path and video length feed getRecordDuration.
     */
    public final void setupMagicInfo(MagicEmoji.MagicFace mf, boolean islp, String ivp, VideoLength vl, boolean sam, boolean sarm, String extraAudio) {

        Log.i(TAG, "setupMagicInfo() called with: magicFace = [" + mf + "], "
                + "useLastFrameForCover = [" + islp + "], "
                + "imitationShowVideoPath = [" + ivp + "], "
                + "vl = [" + vl + "], "
                + "supportAudioRecord = [" + sam + "], "
                + "supportMagicAudioRecord = [" + sarm + "], "
                + "extraAudio = [" + extraAudio + "]");
        mMagicFaceInfo = mf;
        mUsingLastFrameForCover = islp;
        mImitationShowVideoPath = ivp;
        mMagicVideoLength = vl;
        mMagicExtraAudio = extraAudio;
        mMagicSupportAudioRecord = sam;
        mMagicSupportMagicAudioRecord = sarm;

        updateTotalDuration();
    }

    /**
     * The beauty engine is set only when some face was recorded and beauty is on. The face array
     * is set only for more than one distinct face. Both are applied before the release and prepare
     * cycle, and the camera side after it.
     */
    public final void prepareVideoContext() {
        List<MagicEmoji.MagicFace> faces = getUniqueMagicEmojis();
        if (faces.size() > 0 && mBeautyIsOn) {
            mVideoContext.setBeautyEngine(mUsingKSBeauty ? "ks" : "arc");
        }
        if (faces.size() > 1) {
            JSONArray array = new JSONArray();
            for (MagicEmoji.MagicFace face : faces) {
                JSONObject object = MagicFaceJson.toJson(face);
                if (object != null) {
                    array.put(object);
                }
            }
            mVideoContext.setMagicFaces(array);
        }
        mVideoContext.release();
        mVideoContext.prepare();
        mVideoContext.setFrontCamera(mIsFrontCamera);
    }

    /**
     * 导拍视频路径
     * @return
     */
    public final String getImitationShowVideoPath() {
        // Never returns null, so callers can test for emptiness directly.
        return mImitationShowVideoPath == null ? "" : mImitationShowVideoPath;
    }

    /**
     * 设备是否支持录制
     * @return
     */
    public final boolean isSupportedRecording() {
        // Same-frame recording needs Android 6.0 (API 23) or later; other modes are always
        // supported.
        return !isSameFrameMode() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Tags the context with the camera id, registers sensors once, fills the context and sets the
     * given magic face. It always returns true.
     */
    public final Boolean initRecorderSensors(final VideoContext context, final JSONObject usingMagic) {
        VideoContext recorderContext = context.setCameraId(mCamera.getCameraId()).setRecorderTag("NEW-RECORDER");
        Context appContext = GifshowApplication.getAppContext();
        // Sensors are registered only while the collector has no SensorManager, so later calls
        // reuse the first registration. The sensorData lock keeps the clear and registration apart
        // from readers of that data, and each of the four sensors is skipped if the device lacks
        // it.
        if (recorderContext.sensorCollector.sensorManager == null) {
            SensorCollector collector = recorderContext.sensorCollector;
            try {
                synchronized (collector.sensorData) {
                    collector.sensorData.clear();
                    collector.sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
                    Sensor orientation = collector.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    if (orientation != null) {
                        collector.sensorManager.registerListener(collector, orientation, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                    Sensor accelerometer = collector.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (accelerometer != null) {
                        collector.sensorManager.registerListener(collector, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                    Sensor gravity = collector.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                    if (gravity != null) {
                        collector.sensorManager.registerListener(collector, gravity, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                    Sensor gyroscope = collector.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                    if (gyroscope != null) {
                        collector.sensorManager.registerListener(collector, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            } catch (Throwable e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        VideoContext.populate(GifshowApplication.getAppContext(), true, context);
        // A single face is wrapped in a one-element array; null clears the context's faces.
        if (usingMagic != null) {
            JSONArray ja = new JSONArray();
            ja.put(usingMagic);
            context.setMagicFaces(ja);
        } else {
            context.setMagicFaces((JSONArray) null);
        }

        return true;
    }

    /**
     * Does nothing without a recorder; the segment list itself is cleared by the recorder.
     */
    public final void clearSegments() {
        Log.i(TAG, "clearSegments() called");

        if (mRecorder != null) {
            mRecorder.clearSegments();
        }
    }

    /**
     * mVideoProject拍摄总时长
     * @return 拍摄的视频时间小于最短拍摄时长
     */
    public final boolean isShortDuration() {
        // Example: after a 2000 ms same-frame video lowered the minimum, 2500 ms of recording is
        // no longer short.
        return mVideoProject.getTotalRecordedTime() < MIN_RECORD_TIME;
    }

    /**
     * Keeps the first face for each faceId and skips nulls: [A(id 1), B(id 2), A'(id 1)] gives [A,
     * B].
     */
    public final List<MagicEmoji.MagicFace> getUniqueMagicEmojis() {
        List<MagicEmoji.MagicFace> uniqueMagicEmojis = new ArrayList();
        List<Object> checker = new ArrayList();

        for (MagicEmoji.MagicFace face : mRecordMagicEmojis) {
            if (face != null && !checker.contains(face.faceId)) {
                checker.add(face.faceId);
                uniqueMagicEmojis.add(face);
            }
        }

        return uniqueMagicEmojis;
    }

    /**
     * True unless segments exist and exactly one distinct face was used, in which case that face's
     * switchable flag decides.
     */
    public final boolean isSingleMagicFaceSupported() {
        boolean result = true;
        if (hasSegments()) {
            List<MagicEmoji.MagicFace> faces = getUniqueMagicEmojis();
            if (!faces.isEmpty() && faces.size() <= 1) {
                result = faces.get(0).switchable;
            }
        }

        return result;
    }

    public final void notifyRecordStart() {
        for (CaptureListener listener : mListeners) {
            listener.onRecordStart();
        }
    }

    public final void notifyRecordStop() {
        for (CaptureListener listener : mListeners) {
            listener.onRecordStop();
        }
    }

    private void notifyDurationChanged() {
        for (CaptureListener listener : mListeners) {
            listener.onDurationChanged();
        }
    }

    /**
     * Sends listeners the result of isSingleMagicFaceSupported.
     */
    public final void notifyMagicAudioState() {
        boolean state = isSingleMagicFaceSupported();
        for (CaptureListener listener : mListeners) {
            listener.onAudioStateChanged(state);
        }
    }

    /**
     * Null and already-registered listeners are logged and ignored.
     */
    public final void addListener(CaptureListener listener) {
        if (listener == null) {
            Log.e(TAG, "addListener: wrong arg null");
        } else if (mListeners.contains(listener)) {
            Log.e(TAG, "addListener: already in " + listener);
        } else {
            mListeners.add(listener);
            Log.i(TAG, "addListener: now has listener=" + mListeners.size());
        }
    }

    /**
     * Returns the removed listener, or null for a null or unknown one.
     */
    public final CaptureListener removeListener(CaptureListener listener) {
        CaptureListener r = null;
        if (listener == null) {
            Log.e(TAG, "removeListener: wrong arg null");
        } else {
            int index = mListeners.indexOf(listener);
            if (index == -1) {
                Log.d(TAG, "removeListener: did not find this listener " + listener);
            } else {
                r = mListeners.remove(index);
                Log.i(TAG, "removeListener: now has listener=" + mListeners.size());
            }
        }

        return r;
    }

    /**
     * Running sums of segment lengths: 1200, 800 and 1500 ms give [1200, 2000, 3500]. With no
     * segments it returns an empty array, unlike getSegmentFilePaths.
     */
    public final int[] getSegmentEndTimes() {
        VideoProject videoProject = mVideoProject;
        int[] endTimes = new int[0];
        if (!videoProject.mSegments.isEmpty()) {
            endTimes = new int[videoProject.mSegments.size()];
            int total = 0;
            for (int i = 0; i < videoProject.mSegments.size(); i++) {
                total += videoProject.mSegments.get(i).getDuration();
                endTimes[i] = total;
            }
        }
        return endTimes;
    }

    public final boolean hasSegments() {
        return !mVideoProject.hasNoSegments();
    }

    /**
     * 往MagicFace中塞入10字节的空音频数据
     */
    public final void pushSilentAudio() {
        // Fires only with a magic face present and in music mode; the buffer is all zeros.
        if (mMagicFace != null && isMusicMode()) {
            mMagicFace.feedAudio(new byte[10], 10, 0, 0, 2, System.currentTimeMillis());
        }
    }

    /** Started music feeds the magic face its silent audio (music mode only). */
    public final void onMusicStarted() {
        pushSilentAudio();
    }

    /** A new track changes what the listeners show of the record length. */
    public final void notifyMusicChanged() {
        notifyDurationChanged();
    }

    public final boolean isRecording() {
        return mRecorder != null && mRecorder.isRecording();
    }

    /** A chosen magic face is enabled on each camera the project takes. */
    public final boolean isMagicFaceEnabled() {
        return mMagicFaceInfo != null;
    }

    /** No capture without a recorder, nor for a same-frame work the system cannot record. */
    public final boolean isCaptureLocked() {
        return mRecorder == null || !isSupportedRecording();
    }

    /** The recorded segments fill the whole record length. */
    public final boolean isCaptureFinished() {
        return mRecorder != null && mRecorder.isReady();
    }

    /** The capture speed may change unless the chosen magic face records at normal speed only. */
    public final boolean isSpeedEnabled() {
        return mMagicFace == null || mMagicFace.isSpeedChangeAllowed();
    }

    /** A chosen magic face that is not switchable keeps the camera it was chosen on. */
    public final boolean isCameraSwitchLocked() {
        return mMagicFaceInfo != null && !mMagicFaceInfo.switchable;
    }

    public final boolean isSameFrameMode() {
        return mSameFrameQPhoto != null;
    }

    /**
     * Lengths in milliseconds; unknown modes fall back to DurationConfig's default, like NORMAL.
     */
    public static int getDurationByMode(int mode) {
        int duration;
        switch (mode) {
            case RECORD_MODE_LONG_LONG:
                duration = 57500;
                break;
            case RECORD_MODE_LONG:
                duration = 11500;
                break;
            case RECORD_MODE_NORMAL:
                duration = DurationConfig.getDefaultDuration();
                break;
            case RECORD_MODE_LIVE_AUTH:
                duration = 10500;
                break;
            default:
                duration = DurationConfig.getDefaultDuration();
                break;
        }

        return duration;
    }

    /** The draft a same-frame recording resumes from (CameraPlugin.goSameFrameDownloaderFromDraft). */
    public static final class DraftInfo {
    }

    /**
     * Constants are matched by ordinal in from, so reordering them changes which stored numbers
     * map to which type.
     */
    public enum TakePictureType {
        SHARE,
        LIVE_AUTHENTICATE,
        SHOOT_IMAGE,
        SEND_IMAGE;
        /**
         * Returns the constant whose ordinal equals value, or SHARE when none does: 2 gives
         * SHOOT_IMAGE and 7 gives SHARE.
         */
        public static TakePictureType from(int value) {
            TakePictureType[] values = values();
            int size = values.length;
            for (int i = 0; i < size; i++) {
                TakePictureType type = values[i];
                if (type.ordinal() == value) return type;
            }
            return SHARE;
        }
    }

    /**
     * Callbacks run on whatever thread calls the matching project method, in listener registration
     * order.
     */
    public interface CaptureListener {
        void onRecordStart();

        void onAudioStateChanged(boolean state);

        void onRecordStop();

        void onSeek();

        void onMusicPaused();

        void onMusicStopped();

        void onMusicExited();

        void onDurationChanged();
    }



    public interface ProjectMarker {
    }

    /**
     * Every callback is empty, so a listener overrides only the events it needs.
     */
    public static abstract class CaptureListenerAdapter implements CaptureListener {
        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onSeek() {
        }

        @Override
        public void onMusicPaused() {
        }

        @Override
        public void onMusicStopped() {
        }

        @Override
        public void onMusicExited() {
        }

        @Override
        public void onDurationChanged() {
        }

        @Override
        public void onAudioStateChanged(boolean state) {
        }
    }

    /**
     * Stored in mStartBeginMode and reset to null by pausePlayMusic.
     */
    public enum StartMode {
        LONG_TOUCH, SHORT_CLICK, COUNT_DOWN
    }
}
