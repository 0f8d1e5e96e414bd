/*
 * Drives the preview screen of a video-creation flow. In onCreate it reads the intent and chooses
 * a PreviewTask loader for photos, a buffer, one video or several videos. It then plays the
 * decorated frames through BufferPlayerView together with an AudioPlayer. Tab panels for music,
 * filter, border, template and clip call back into the activity, which updates the shared
 * decoratorBuffer, the audio paths and volumes, and the clip range, and cancels any pending
 * encode. On confirm it either reuses a cached render or posts an EncodeRequest to
 * PostWorkManager, then hands off to ShareActivity.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.core.DecoratorBuffer;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.VideoContextHelper;
import com.velbeno.gifshow.decorator.BorderEffect;
import com.velbeno.gifshow.decorator.FilterEffect;
import com.velbeno.gifshow.decorator.OverlayInfo;
import com.velbeno.gifshow.decorator.TemplateEffect;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.fragment.ClipFragment;
import com.velbeno.gifshow.fragment.CreatorFragment;
import com.velbeno.gifshow.fragment.MusicCallback;
import com.velbeno.gifshow.fragment.MusicFragment;
import com.velbeno.gifshow.fragment.PhotoBorderFragment;
import com.velbeno.gifshow.fragment.PhotoFilterFragment;
import com.velbeno.gifshow.fragment.ResultListener;
import com.velbeno.gifshow.fragment.SelectionResultCallback;
import com.velbeno.gifshow.fragment.TemplateFragment;
import com.velbeno.gifshow.fragment.ValueListener;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.player.AudioPlayer;
import com.velbeno.gifshow.media.player.BufferPlayerView;
import com.velbeno.gifshow.media.player.PlayerListener;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.utility.ArrayUtils;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ThumbnailPaths;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.async.BaseTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of every panel, so each CreatorFragment reports its changes
 * straight back to this activity, which then refreshes the player.
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, MusicCallback, ResultListener, ValueListener, SelectionResultCallback {

  String source;
  String sourceExtra;

  long encodeConfigId;
  File outputFile;
  File fastOutputFile;
  /**
   * Whether the background audio loops; passed to AudioPlayer.setMode and to the encode request's
   * audio settings.
   */
  boolean musicLooping;

  BufferPlayerView playerView;
  AudioPlayer audioPlayer;

  /**
   * Duration reported by the music panel; maxPreviewDuration uses it, for photo sources only, to
   * stretch the frame count.
   */
  private long photosDuration;
  /**
   * Render produced during preview; on confirm it is reused instead of re-encoding when nothing
   * was modified and no audio mix is needed.
   */
  File previewFile;

  boolean hasPhotos;
  /**
   * One fragment per tab, keyed by the tab's view id, so switching back to a tab keeps its state
   * instead of recreating it.
   */
  private SparseArray<CreatorFragment> fragmentCache = new SparseArray<>(6);

  RadioGroup tabGroup;
  /**
   * Intermediate files deleted only when the user confirms leaving through the exit dialog.
   */
  String[] tempFiles;
  String[] fileNames;
  String musicName;
  /**
   * Foreground audio is used only while musicForeground is true; background audio is used
   * regardless of that flag.
   */
  String foregroundAudioPath;
  String backgroundAudioPath;
  /**
   * Music path set by the last template, so a later template can tell template music apart from
   * music the user picked.
   */
  private String lastTemplateMusic;
  boolean musicForeground;
  String extraJson;
  boolean fastMusic;
  /**
   * Volatile because the handler reads both volumes on an executor thread while the UI thread
   * writes them in onSeek.
   */
  volatile float musicVolume = 1;
  volatile float recordVolume;

  String videoPath;
  ArrayList<BubbleTemplate> textBubbleDetails;

  public DecoratorBuffer decoratorBuffer;

  /**
   * Message 1 pushes the current volumes to the audio player off the UI thread; onSeek delays it
   * to coalesce slider moves.
   */
  private Handler handler = new Handler() {
    @Override
    public final void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          if (audioPlayer != null) {
            ExecutorHolder.executor.submit(new BaseTask() {
              @Override
              protected final void doRun() {
                audioPlayer.setVolumes(musicVolume, recordVolume);
              }
            });
          }
          break;
      }
    }
  };

  EncodeRequest encodeRequest;
  /**
   * Id returned by PostWorkManager.post for the encode in flight; -1 means none, which
   * cancelPendingEncode relies on.
   */
  int pendingEncodeId = -1;
  /**
   * Frame count times this value gives the durations handed to the music panel and clip panel.
   */
  int encodeBitrate = EncodeSizeUtils.getEncodeDelay();

  /**
   * While non-null, the lifecycle methods toggle its flags instead of driving playerView.
   */
  PreviewTask inputLoader;

  private VideoProduceLogger.VideoProduceTime produceTime;
  private StopWatch previewTimer;
  private CreatorFragment currentPanel;
  private String musicJson;

  File thumbnailFile;
  String tag;
  MagicEmoji.MagicFace magicFace;
  Music music;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    DebugLog.debugLog(getUrl(), "preview_onCreate", "intent", getIntent().toString());
    // Flag set before super.onCreate so the window keeps the screen on for the whole preview.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
    AppPreferences.initialize();
    setContentView(R.layout.go);
    enableStatusBarTint();
    KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.bm);
    actionBar.setBarWithTitle(R.drawable.pz, R.drawable.q7, getString(R.string.ex)).setLeftClickListener(this).rightClickListener = this;
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    Intent intent = getIntent();
    // Carries timing from earlier production steps; onClick adds the preview time and logs the
    // total.
    if (intent.hasExtra("video_produce_time")) {
      produceTime = (VideoProduceLogger.VideoProduceTime) intent.getSerializableExtra("video_produce_time");
    } else {
      produceTime = new VideoProduceLogger.VideoProduceTime();
    }
    fastMusic = intent.getBooleanExtra("fast_music", false);
    previewTimer = new StopWatch();

    // A missing or malformed context JSON leaves videoContext null, so a fresh VideoContext is
    // created below.
    String videoContextJson = intent.getStringExtra("VIDEO_CONTEXT");
    if (!TextUtils.isEmpty(videoContextJson)) {
      try {
        videoContext = VideoContext.fromJson(new JSONObject(videoContextJson));
      } catch (JSONException e) {
      }
    }
    if (videoContext == null) {
      videoContext = new VideoContext();
    }
    source = intent.getStringExtra("SOURCE");
    sourceExtra = intent.getStringExtra("SOURCE_EXTRA");
    tag = intent.getStringExtra("tag");
    music = (Music) intent.getParcelableExtra("music");

    // Records the magic emoji as a JSON tag on the video context; a JSON failure only skips the
    // tag.
    if (intent.hasExtra("magic_emoji")) {
      magicFace = (MagicEmoji.MagicFace) intent.getSerializableExtra("magic_emoji");
      try {
        JSONObject tagJson = new JSONObject();
        tagJson.put("name", magicFace.name);
        tagJson.put("magicEmojiId", magicFace.faceId);
        tagJson.put("type", "normal");
        videoContext.addMagicEmoji(tagJson);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // A scale that is zero or negative falls back to 0.5 for fast music and to 1 otherwise.
    if (videoContext.getScale() <= 0) {
      videoContext.setScale(fastMusic ? 0.5f : 1);
    }

    if (sourceExtra == null) {
      sourceExtra = "";
    }
    // Photo and camera sources get a generated work tag as videoPath; other sources resolve the
    // VIDEO extra, if present.
    if ("photo".equals(source) || "camera".equals(source)) {
      videoPath = VideoContextHelper.generateWorkTag(App.entityInfo.getId());
    } else {
      String videoPathIntent = intent.getStringExtra("VIDEO");
      if (!TextUtils.isEmpty(videoPathIntent)) {
        videoPath = MediaUtility.resolveVideoPath(videoPathIntent);
      }
    }
    // A positive clip duration starts the range at 0, so a duration of 10000 gives clipStart 0 and
    // clipEnd 10000. It also hides view a17 and shows view a18, which are the template and clip
    // tabs in onCheckedChanged.
    if (intent.hasExtra("clip_duration")) {
      clipDuration = intent.getIntExtra("clip_duration", 0);
      if (clipDuration > 0) {
        clipStart = 0;
        clipEnd = clipStart + clipDuration;
        findViewById(R.id.a17).setVisibility(View.GONE);
        findViewById(R.id.a18).setVisibility(View.VISIBLE);
      }
    }
    // Normalises an empty path to null so later checks and the encode request see a single "no
    // video" value.
    if (TextUtils.isEmpty(videoPath)) {
      videoPath = null;
    }
    // The extension depends on codec support: webm when webm works and high quality is not
    // supported, mp4 otherwise.
    outputFile = MediaFileUtils.createTimestampFile(App.sdcardRootDir, (
        MediaUtility.isWebmSupported() && !EncodeSizeUtils
            .isHighQualitySupported()) ? ".webm" : ".mp4");
    // Deleting both outputs up front makes a non-zero length later mean that this session produced
    // them.
    outputFile.delete();
    fastOutputFile = new File(App.filesDir, outputFile.getName() + ".fast");
    fastOutputFile.delete();
    // setup player view
    playerView = (BufferPlayerView) findViewById(R.id.gm);
    playerView.setRatio(0.75f);
    // setup tab switch

    tabGroup = (RadioGroup) findViewById(R.id.ey);
    tabGroup.setOnCheckedChangeListener(this);
    // Nothing earlier in onCreate assigns decoratorBuffer, so checking the music tab here falls
    // through to the filter tab in onCheckedChanged. Other sources restore the tab index saved
    // there, where -1 means none was stored.
    if ("photo".equals(source)) {
      tabGroup.check(R.id.a19);
    } else {
      int lastTab = AppPreferences.getLastTabInPreviewActivity();
      int defaultId = R.id.a15;
      if (lastTab != -1) {
        View childAt = tabGroup.getChildAt(lastTab);
        if (childAt != null) {
          defaultId = childAt.getId();
        }
      }
      tabGroup.check(defaultId);
    }

    // Extras are checked in a fixed order, so PHOTOS wins over BUFFER, VIDEO and VIDEOS when
    // several are present; with none of them, onCreate throws.
    if (intent.hasExtra("PHOTOS")) {
      hasPhotos = true;
      inputLoader = new PhotoLoader(this, intent);
    } else if (intent.hasExtra("BUFFER")) {
      inputLoader = new BufferPreviewTask(this, intent);
    } else if (intent.hasExtra("VIDEO")) {
      inputLoader = new VideoLoader(this, intent);
    } else if (intent.hasExtra("VIDEOS")) {
      inputLoader = new VideosLoader(this, intent);
    } else {
      throw new RuntimeException("No input for preview.");
    }
    inputLoader.execute();
    StatLogger.logEvent("ks://record", "preview");
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    if (v == null) {
      return;
    }
    // The first case logs a confirm event and leads to ShareActivity, the second opens the exit
    // dialog, and the third opens the advanced editor.
    switch (v.getId()) {
      case R.id.kh:
        produceTime.mPreviewTime = previewTimer.elapsed();
        // log how long each production step took
        VideoProduceLogger.VideoProduceTime time = produceTime;
        Map<String, Object> costs = new HashMap<>();
        long stepsTime;
        // Only one capture step counts, in the order record, then pick (plus clip), then join. For
        // example pick 4000 and clip 1000, with adv_editor 2000 and preview 500, give a total of
        // 7500.
        if (time.mRecordTime > 0) {
          stepsTime = time.mRecordTime;
          costs.put("record", time.mRecordTime);
        } else if (time.mPickTime > 0) {
          stepsTime = time.mPickTime;
          costs.put("pick", time.mPickTime);
          if (time.mClipTime > 0) {
            costs.put("clip", time.mClipTime);
            stepsTime += time.mClipTime;
          }
        } else if (time.mJoinTime > 0) {
          stepsTime = time.mJoinTime;
          costs.put("join", time.mJoinTime);
        } else {
          stepsTime = 0;
        }
        if (time.mAdvEditorTime > 0) {
          stepsTime += time.mAdvEditorTime;
          costs.put("adv_editor", time.mAdvEditorTime);
        }
        long totalTime = stepsTime + time.mPreviewTime;
        costs.put("preview", time.mPreviewTime);
        costs.put("total", totalTime);
        StatLogger.logEvent("ks://video_produce", "cost_time", costs);
        StatLogger.logEvent(getUrl(), "confirm");
        // Playback is stopped before the buffer is read for the thumbnail and the encode.
        if (playerView != null) {
          playerView.stop();
        }
        if (decoratorBuffer == null) {
          return;
        }
        // && binds tighter than ||. A mix is needed when foreground audio exists and is either not
        // in front or below full volume, or when background audio exists with recordVolume above
        // 0. Foreground in front at volume 1 with no background gives false.
        final boolean needsMix = this.foregroundAudioPath != null
            && (!musicForeground || musicVolume < 1)
            || backgroundAudioPath != null
            && recordVolume > 0;
        new ProgressTask<Void, Boolean>(this) {
          @Override
          protected final Boolean doInBackground(Void... params) {
            File encodeInput = outputFile;
            // if decor buffer's cache is ok to use, create the thumbnail for it.
            if (!decoratorBuffer.isModified() && !needsMix && previewFile != null && previewFile.length() > 0) {
              encodeInput = previewFile;
            }
            Bitmap bitmap = null;
            try {
              // Frame 0 is drawn at full buffer size and saved as a JPEG at quality 98; a false
              // drawFrame skips the thumbnail.
              bitmap = Bitmap.createBitmap(decoratorBuffer.getWidth(), decoratorBuffer.getHeight(), Bitmap.Config.ARGB_8888);
              if (decoratorBuffer.drawFrame(0, bitmap)) {
                File thumbnailFile = ThumbnailPaths.getThumbnailFile(encodeInput);
                try (FileOutputStream thumbnailOut = new FileOutputStream(thumbnailFile)) {
                  if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 98, thumbnailOut)) {
                    throw new IOException("Bitmap compression failed");
                  }
                }
                sendBroadcast(new Intent("com.velbeno.broadcast.thumbnail.build"));
              }
            } catch (Throwable e) {
              e.printStackTrace();
              StatLogger.logError("createthumbnailfail", e);
            } finally {
              // The bitmap is recycled in finally so its native memory is freed even when
              // compression throws.
              if (bitmap != null) {
                try {
                  bitmap.recycle();
                } catch (Throwable e) {
                  e.printStackTrace();
                }
              }
            }
            return true;
          }

          @Override
          public final void onPostExecute(Boolean created) {
            super.onPostExecute(created);
            File cacheVideo = null; // need encode
            // Cache order: the preview render first, then the fast output, which is moved onto
            // outputFile so the shared path is the normal one.
            if (!decoratorBuffer.isModified() && !needsMix) { // check cache
              if (previewFile != null && previewFile.length() > 0) {
                cacheVideo = previewFile;
              } else if (fastOutputFile.exists() && fastOutputFile.length() > 0) {
                MediaFileUtils.moveFile(fastOutputFile, outputFile);
                cacheVideo = outputFile;
              }
            }
            // With a cached video the buffer is reset and its video data released here, since no
            // encode will read it.
            if (cacheVideo != null) {
              if (decoratorBuffer != null) {
                decoratorBuffer.reset();
                decoratorBuffer.videoBuffer.release();
              }
              updateVideoContext(cacheVideo);
              Intent intent = new Intent(PreviewActivity.this, ShareActivity.class);
              intent.putExtra("encode_config_id", encodeConfigId);
              intent.putExtra("from_page",
                  "preview" + source + sourceExtra);
              intent.putExtra("photo_source", getIntent().getStringExtra("photo_source"));
              if (!TextUtils.isEmpty(tag)) {
                intent.putExtra("tag", tag);
              }
              if (music != null) {
                intent.putExtra("music", music);
              }
              // Same scale rule as in onCreate: 0.5 for fast music, 1 otherwise.
              intent.putExtra("scale_rate", fastMusic ? 0.5f : 1);
              intent.putExtra("fromTag", getIntent().getBooleanExtra("fromTag", false));
              intent.putExtra("share_app_package", getIntent().getStringExtra("share_app_package"));
              intent.putExtra("from_third_app", getIntent().getBooleanExtra("from_third_app", false));
              intent.setData(Uri.parse("ks://share/new"));
              intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cacheVideo));
              if (magicFace != null) {
                intent.putExtra("magic_emoji", magicFace);
              }
              setResult(RESULT_OK, new Intent().putExtra("OK", true));
              startActivityAndFinish(intent);
              overridePendingTransition(R.anim.s, R.anim.q);
            } else { // no cache, need encode
              // Any earlier encode is cancelled first so only the request built below stays
              // pending.
              cancelPendingEncode();
              try {
                // The foreground track goes to the encoder only when musicForeground is set,
                // matching what applyMusicPlayer plays.
                String fAudioPath = musicForeground ? foregroundAudioPath : null;
                String bAudioPath = backgroundAudioPath;
                EncodeRequest.Builder builder = EncodeRequest.newBuilder();
                builder.outputPath = outputFile.getAbsolutePath();
                builder.videoPath = videoPath;
                builder.bufferPath = decoratorBuffer.videoBuffer.getFile().getAbsolutePath();
                builder.bitrate = encodeBitrate;
                // setAudio returns the builder that the size, duration and effect fields are set
                // on.
                EncodeRequest.Builder audioBuilder = builder.setAudio(fAudioPath, bAudioPath, musicVolume, recordVolume, musicLooping);
                audioBuilder.width = decoratorBuffer.getWidth();
                audioBuilder.height = decoratorBuffer.getHeight();
                audioBuilder.maxDuration = maxPreviewDuration();
                // Copies each effect that is present on the buffer; an absent effect leaves its
                // fields unset on the info.
                DecoratorBuffer.DecoratorInfo info = new DecoratorBuffer.DecoratorInfo();
                info.mDecrFilter = decoratorBuffer.decrFilter;
                info.mHasDecrFilter = decoratorBuffer.hasDecrFilter;
                if (decoratorBuffer.overlay != null) {
                  info.mOverlay = decoratorBuffer.overlay.path;
                  info.mOverlayFirstFrameText = decoratorBuffer.overlay.firstFrameText;
                  info.mOverlayAllFrameTexts = decoratorBuffer.overlay.allFrameTexts;
                }
                if (decoratorBuffer.filter != null) {
                  info.mFilterName = decoratorBuffer.filter.getName();
                  info.mFilterCode = decoratorBuffer.filter.code;
                  info.mFilterIntensity = decoratorBuffer.filter.intensity;
                  info.mBeautyFilterIntensity = decoratorBuffer.filter.beautyIntensity;
                }
                if (decoratorBuffer.border != null) {
                  info.mBorderName = decoratorBuffer.border.name;
                  info.mBorders = decoratorBuffer.border.borders;
                }
                if (decoratorBuffer.template != null) {
                  info.mTemplate = decoratorBuffer.template.path;
                  info.mTemplateName = decoratorBuffer.template.name;
                }
                if (decoratorBuffer.lyrics != null) {
                  info.mLyrics = decoratorBuffer.lyrics.text;
                  info.mDelay = decoratorBuffer.lyrics.delay;
                  info.mOffset = decoratorBuffer.lyrics.offset;
                }
                audioBuilder.decoratorInfo = info;
                audioBuilder.intent = getIntent();
                audioBuilder.enableEffects = true;
                audioBuilder.keepSource = true;
                audioBuilder.photoMovie = hasPhotos;
                // Only a non-empty range is put on the request. Without a clip range, clipStart and
                // clipEnd stay unset.
                if (clipEnd > clipStart) {
                  long start = clipStart;
                  long en = clipEnd;
                  builder.clipStart = start;
                  builder.clipEnd = en;
                }
                EncodeRequest encodeRequest = builder.build();
                DebugLog.debugLog(getUrl(), "encodeRequest", "encodeRequest", encodeRequest.toJson());
                // The returned id is kept so that later edits or a new confirm can cancel this
                // encode.
                pendingEncodeId = App.getPostWorkManager().post(new PostWorkManager.Request(encodeRequest));
                if (hasPhotos) {
                  encodeConfigId = AppPreferences.getPhotoMovieEncodeConfig().getId();
                } else {
                  encodeConfigId = AppPreferences.getEncodeConfig().getId();
                }
                // The encode config comes from the photo-movie config when photos were the input
                // and from the general config otherwise.
                videoContext.setEncodeConfigId((int) encodeConfigId);
                cacheVideo = outputFile;
                int curEncodeId = pendingEncodeId;
                // If the output file is still empty at this point, updateVideoContext saves the
                // context against pendingEncodeId instead of beside the file.
                updateVideoContext(cacheVideo);
                Intent intent = new Intent(PreviewActivity.this, ShareActivity.class);
                intent.putExtra("from_page", "preview" + source + sourceExtra);
                intent.setData(Uri.parse("ks://share/new"));
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cacheVideo));
                // ShareActivity gets the request JSON and the encode id, so it can follow the
                // background encode.
                intent.putExtra("encode_request", encodeRequest.toJson());
                intent.putExtra("pre_encode_id", curEncodeId);
                intent.putExtra("encode_config_id", encodeConfigId);
                setResult(RESULT_OK, new Intent().putExtra("OK", true));
                if (!TextUtils.isEmpty(tag)) {
                  intent.putExtra("tag", tag);
                }
                if (music != null) {
                  intent.putExtra("music", music);
                }
                if (magicFace != null) {
                  intent.putExtra("magic_emoji", magicFace);
                }
                intent.putExtra("scale_rate", fastMusic ? 0.5f : 1);
                if (textBubbleDetails != null && textBubbleDetails.size() > 0) {
                  intent.putParcelableArrayListExtra("adv_editor_text_bubble_details", textBubbleDetails);
                }
                intent.putExtra("fromTag", getIntent().getBooleanExtra("fromTag", false));
                intent.putExtra("share_app_package", getIntent().getStringExtra("share_app_package"));
                intent.putExtra("from_third_app", getIntent().getBooleanExtra("from_third_app", false));
                // The overlay is cleared on the buffer just before this activity finishes.
                decoratorBuffer.setOverlay(null);
                startActivityAndFinish(intent);
                overridePendingTransition(R.anim.s, R.anim.q);
              } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.alert(R.string.gf);
                startPreviewPlayback();
              }
            }
          }
        }.setMessage(R.string.zt).execute();
        break;
      case R.id.kg:
        showExitConfirm();
        break;
      case R.id.a1_:
        if (decoratorBuffer == null) {
          return;
        }
        // Which editor opens depends on a preference; request code 513 is matched in
        // onActivityResult.
        Intent intent = new Intent(this, AppPreferences.getAdvOldBannerEnabled() ? AdvEditorActivity.class : AdvEditorWithBannerActivity.class)
            .setData(Uri.fromFile(decoratorBuffer.videoBuffer.getFile()));
        intent.putExtra("filter", decoratorBuffer.decrFilter);
        startActivityForResult(intent, 513);
        overridePendingTransition(R.anim.s, R.anim.q);
        break;
    }
  }

  @Override
  public String getUrl() {
    // Appends "/" plus the source only when the source is non-empty, so a null source gives the
    // bare preview URL.
    return "ks://preview" + (TextUtils.isEmpty(source) ? "" : "/" + source);
  }

  @Override
  public void onBackPressed() {
    showExitConfirm();
  }

  private void showExitConfirm() {
    DialogHelper.createDialogWithIcon(this,
        getString(R.string.dm),
        getString(R.string.dn),
        R.string.ng,
        R.string.dm,
        R.drawable.hq,
        new DialogInterface.OnClickListener() {
          @Override
          @Instrumented
          public final void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            StatLogger.logEvent(getUrl(), "cancel");

            // Cleanup runs on the executor. The foreground audio file is deleted only inside this
            // branch, that is, only when temp files exist.
            if (tempFiles != null && tempFiles.length > 0) {
              ExecutorHolder.executor.submit(new BaseTask() {
                @Override
                protected final void doRun() {
                  DebugLog.debugLog(getUrl(), "deleteTempFiles", "files", StringUtils.join(tempFiles));
                  for (String tempFile : tempFiles) {
                    org.apache.commons.io.FileUtils.deleteQuietly(new File(tempFile));
                  }
                  DebugLog.debugLog(getUrl(), "deleteTempFilesEnd");
                  if (foregroundAudioPath != null) {
                    DebugLog.debugLog(getUrl(), "deleteForegroundAudio", "file", foregroundAudioPath);
                    org.apache.commons.io.FileUtils.deleteQuietly(new File(foregroundAudioPath));
                    DebugLog.debugLog(getUrl(), "deleteForegroundAudioEnd");
                  }
                }
              });
            }
            if (decoratorBuffer != null) {
              ExecutorHolder.executor.submit(new BaseTask() {
                @Override
                protected final void doRun() {
                  DebugLog.debugLog(getUrl(), "bufferReleaseStart");
                  decoratorBuffer.reset();
                  // For the "joint" source the buffer is reset but its video data is not released.
                  if (!"joint".equalsIgnoreCase(source)) {
                    decoratorBuffer.videoBuffer.release();
                  }
                  DebugLog.debugLog(getUrl(), "bufferReleaseEnd");
                }
              });
            }
            // RESULT_CANCELED is still sent with OK set to true before finishing.
            PreviewActivity.this
                .setResult(RESULT_CANCELED, new Intent().putExtra(
                    "OK", true));
            finish();
          }
        }
    );
  }

  public final boolean isPhotoSource() {
    return "photo".equals(source);
  }

  VideoContext videoContext;
  /**
   * A clip range is active only when clipEnd is greater than clipStart; zero for both means no
   * range.
   */
  int clipStart, clipEnd, clipDuration;
  ClipAnimator clipPresenter;


  /**
   * Copies the current decorator, music and extra state into videoContext, then saves it next to
   * coverFile or under pendingEncodeId.
   */
  private void updateVideoContext(File coverFile) {
    String originContext = videoContext.toString();
    try {
      OverlayInfo overlay = decoratorBuffer.getOverlay();
      String filterCode = decoratorBuffer.getFilterName();
      String lyricsText = decoratorBuffer.getLyricsText();
      String borderPath = decoratorBuffer.getBorderName();
      // A value equal to the localized "none" string is stored as null, the same as a missing
      // value.
      String none = getString(R.string.n2);
      if (lyricsText != null && !lyricsText.equals(none)) {
        videoContext.setLyricsText(lyricsText);
      } else {
        videoContext.setLyricsText(null);
      }
      if (borderPath != null && !borderPath.equals(none)) {
        videoContext.setBorderName(borderPath);
      } else {
        videoContext.setBorderName(null);
      }
      if (filterCode != null && !filterCode.equals(none)) {
        videoContext.setFilterName(filterCode);
      } else {
        videoContext.setFilterName(null);
      }
      // Overlay text is cleared first so text from an earlier call does not linger when the
      // overlay was removed.
      videoContext.setOverlayText(null);
      if (overlay != null) {
        String overlayText = overlay.firstFrameText;
        if (!TextUtils.isEmpty(overlayText))
          videoContext.setOverlayText(overlayText);
        videoContext.setAllFrameTexts(overlay.allFrameTexts);
      }
      videoContext.setMusicName(musicName);
      if (!TextUtils.isEmpty(musicJson)) {
        try {
          JSONObject musicJson = new JSONObject(this.musicJson);
          videoContext.mergeMusicJson(musicJson);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      if (!TextUtils.isEmpty(extraJson)) {
        try {
          JSONObject extraJson = new JSONObject(this.extraJson);
          videoContext.mergeExtra(extraJson);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      videoContext.setMusicForeground(musicForeground);
      FilterEffect filter = decoratorBuffer.filter;
      videoContext.setBeautyIntensity(filter == null ? 0 : filter.beautyIntensity);
      videoContext.setFilterIntensity(filter == null ? 0 : filter.intensity);
    } catch (Throwable e) {
      e.printStackTrace();
      StatLogger.logError("VideoContext1", e);
    }
    try {
      videoContext.setVideoPath(videoPath);
      videoContext.setFromPage("preview" + source + sourceExtra);
      // A non-empty file gets the context saved beside it; an empty or missing one is saved
      // through PostWorkManager under the pending encode id.
      if (coverFile.length() > 0) {
        VideoContextHelper.getInstance().saveVideoContext(getApplicationContext(),
                coverFile, videoContext.toString());
      } else {
        App.getPostWorkManager().saveToLocal(pendingEncodeId, videoContext);
      }
    } catch (Exception e) {
      e.printStackTrace();
      StatLogger.logError("VideoContext2", e);
    }
    DebugLog.debugLog(getUrl(), "updateVideoContext", "originVideoContext", originContext, "videoContext", videoContext.toString());
  }

  /**
   * For photos the frame count is raised to ceil(photosDuration / 2000). For example,
   * photosDuration 9000 gives ceil(4.5) = 5, which beats a frame count of 3. Other sources use the
   * frame count alone.
   */
  final int maxPreviewDuration() {
    if ("photo".equals(source)) { // at least as long as the background audio
      return Math.max(
          (int) Math.ceil(photosDuration / 2000f),
          decoratorBuffer.getFrameCount()
      );
    } else {
      return decoratorBuffer.getFrameCount();
    }
  }

  final void startPreviewPlayback() {
    if (decoratorBuffer != null) {
      playerView.setVisibility(View.VISIBLE);
      playerView.play(decoratorBuffer, audioPlayer, encodeBitrate, maxPreviewDuration());
      // Resends the stored volumes so a newly started player picks them up.
      handler.sendEmptyMessage(1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 513) {
      if (data != null) {
        // Editor time is added whenever data comes back, including on cancel; filters and overlay
        // change only on RESULT_OK.
        produceTime.mAdvEditorTime += data.getLongExtra("adv_editor_time", 0);
        textBubbleDetails = data.getParcelableArrayListExtra("adv_editor_text_bubble_details");
      }
      if (resultCode == RESULT_OK && data != null && decoratorBuffer != null) {
        int[] filterValues = data.getIntArrayExtra("filter");
        if (filterValues != null) {
          decoratorBuffer.setFilterValues(filterValues);
        }

        Uri coverUri = data.getData();
        // The previous overlay path is captured before it is replaced, so that file can be deleted
        // afterwards.
        File oldFile = null;
        if (decoratorBuffer.getOverlay() != null && decoratorBuffer.getOverlay().path != null) {
          oldFile = new File(decoratorBuffer.getOverlay().path);
        }
        // No URI in the result clears the overlay; otherwise a new overlay is built from the URI
        // path and the two text extras.
        if (coverUri == null) {
          decoratorBuffer.setOverlay(null);
        } else {
          String firstFrameText = data.getStringExtra("first_frame_text");
          String allFrameText = data.getStringExtra("all_frame_text");
          OverlayInfo overlayInfo = new OverlayInfo(coverUri.getPath(), firstFrameText, allFrameText);
          decoratorBuffer.setOverlay(overlayInfo);
        }
        if (oldFile != null) {
          oldFile.delete();
        }
      }
    }
  }

  @Override
  protected void onPause() {
    PluginProvider.getMapPlugin().cancelUpdatingLocation();

    // While loading, the loader is told to use animation instead of the player being paused.
    if (inputLoader == null) {
      playerView.pause();
    } else {
      inputLoader.useAnimation = true;
    }
    previewTimer.pause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    previewTimer.resume();

    if (inputLoader == null) {
      playerView.resume();
    } else {
      inputLoader.useAnimation = false;
    }
    PluginProvider.getMapPlugin().updateLocation();
  }

  @Override
  protected void onStart() {
    super.onStart();

    // When loading is over, starting the activity restarts playback; while loading, it clears the
    // loader's cancelled flag, which onStop sets.
    if (inputLoader == null) {
      startPreviewPlayback();
    } else {
      inputLoader.cancelled = false;
    }
  }

  @Override
  protected void onStop() {
    if (inputLoader == null) {
      playerView.stop();
    } else {
      inputLoader.cancelled = true;
    }
    super.onStop();
  }

  /**
   * Cancelling also deletes the fast output and resets the id to -1, so the confirm path cannot
   * reuse a partial result.
   */
  final void cancelPendingEncode() {
    if (pendingEncodeId >= 0) {
      App.getPostWorkManager().cancel(pendingEncodeId, true, 18);
      fastOutputFile.delete();
      pendingEncodeId = -1;
    }
  }

  @Override
  protected void onDestroy() {
    // Teardown stops the player before the loader, buffer and audio player are released, then
    // deletes the filter-preview thumbnail.
    if (playerView != null) {
      playerView.stop();
    }
    if (inputLoader != null) {
      inputLoader.release();
    }
    if (decoratorBuffer != null) {
      decoratorBuffer.close();
    }
    if (audioPlayer != null) {
      audioPlayer.release();
      audioPlayer = null;
    }
    if (decoratorBuffer != null) {
      decoratorBuffer.reset();
    }
    if (thumbnailFile != null) {
      thumbnailFile.delete();
      thumbnailFile = null;
    }
    fragmentCache.clear();
    StatLogger.logEvent("ks://record", "preview_finish");
    super.onDestroy();
  }

  @Override
  @Instrumented
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    VdsAgent.onCheckedChanged(this, group, checkedId);
    // Photo sources always open on the music tab, so only other sources remember the last tab
    // index.
    if (!"photo".equals(source)) {
      AppPreferences.setLastTabInPreviewActivity(tabGroup.indexOfChild(findViewById(checkedId)));
    }
    // Music tab: any edit makes a pending encode stale. Without a buffer the tab switches back to
    // the filter tab.
    if (checkedId == R.id.a19) {
      cancelPendingEncode();
      if (decoratorBuffer == null)
        tabGroup.check(R.id.a15);
      else {
        MusicFragment musicFragment = (MusicFragment) fragmentCache.get(checkedId);
        if (musicFragment == null) {
          musicFragment = new MusicFragment();
          musicFragment.listener = this;
          musicFragment.setSeekBarsEnabled(
              musicForeground && !StringUtils.isEmpty(foregroundAudioPath),
              !StringUtils.isEmpty(backgroundAudioPath));
        }
        // The panel's maximum is frame count times encodeBitrate, so 100 frames at a value of 40
        // give 4000. The record limit is a fixed 140 * 1000 for photo sources and the same product
        // otherwise.
        int totalDuration = decoratorBuffer.getFrameCount() * encodeBitrate;
        int maxDuration = isPhotoSource() ? 140 * 1000 : decoratorBuffer.getFrameCount() * encodeBitrate;
        musicFragment.maxDuration = totalDuration;
        musicFragment.recordLimit = maxDuration;

        musicFragment.setVolumes(musicVolume, recordVolume);
        fragmentCache.put(checkedId, musicFragment);
        switchPanel(musicFragment);
        StatLogger.logEvent(getUrl(), "switch_tab", "name", "music");
      }
    } else if (checkedId == R.id.a15) {
      PhotoFilterFragment filterFragment = (PhotoFilterFragment) fragmentCache.get(checkedId);
      if (filterFragment == null) {
        filterFragment = new PhotoFilterFragment();
        filterFragment.setArguments(new Bundle());
        filterFragment.filterCallback = this;
        // The fragment is cached before loadFilterPreview, which reads it back from the cache and
        // returns early if it is absent.
        fragmentCache.put(checkedId, filterFragment);
        loadFilterPreview();
      }
      switchPanel(filterFragment);
      StatLogger.logEvent(getUrl(), "switch_tab", "name", "filter");
    } else if (checkedId == R.id.a16) {
      PhotoBorderFragment borderFragment = (PhotoBorderFragment) fragmentCache.get(checkedId);
      if (borderFragment == null) {
        borderFragment = new PhotoBorderFragment();
        borderFragment.extraAdapter = this;
        borderFragment.adapter.extraAdapter = borderFragment.extraAdapter;
      }
      fragmentCache.put(checkedId, borderFragment);
      switchPanel(borderFragment);
      StatLogger.logEvent(getUrl(), "switch_tab", "name", "border");
    } else if (checkedId == R.id.a17) {
      TemplateFragment templateFragment = (TemplateFragment) fragmentCache.get(checkedId);
      if (templateFragment == null) {
        templateFragment = new TemplateFragment();
        templateFragment.listener = this;
      }
      fragmentCache.put(checkedId, templateFragment);
      switchPanel(templateFragment);
      StatLogger.logEvent(getUrl(), "switch_tab", "name", "template");
    } else if (checkedId == R.id.a18) {
      // Clip tab: playback pauses while the fragment is set up and restarts once the panel is
      // shown.
      playerView.pause();
      ClipFragment clipFragment = (ClipFragment) fragmentCache.get(checkedId);
      if (clipFragment == null) {
        clipFragment = new ClipFragment();
        // clipPresenter has to be assigned before setupClipRange, which reads it together with
        // audioPlayer.
        clipPresenter = new ClipAnimator(this, clipFragment);
        clipFragment.media = decoratorBuffer.videoBuffer;
        clipFragment.setStandardDuration(clipDuration);
        clipFragment.position = encodeBitrate;
        clipFragment.frameListener = new TrimVideoListener(this);
        setupClipRange();
      }
      fragmentCache.put(checkedId, clipFragment);
      switchPanel(clipFragment);
      startPreviewPlayback();
      StatLogger.logEvent(getUrl(), "switch_tab", "name", "clip");
    }
  }

  /**
   * Sets the animator to the range length, for example 0 to 10000 gives 10000, and drives it from
   * the audio player's start, pause and completion events.
   */
  final void setupClipRange() {
    ClipAnimator presenter = clipPresenter;
    presenter.animator.setDuration(clipEnd - clipStart);
    audioPlayer.listener = new PlayerListener() {
      @Override
      public final void onPlayStarted() {
        clipPresenter.animator.start();
      }

      @Override
      public final void onPlayPaused() {
        clipPresenter.animator.pause();
      }

      @Override
      public final void onPlayCompleted() {
        // On completion the animator stops and the clip progress returns to 0.
        ClipAnimator p = clipPresenter;
        p.animator.stop();
        p.clipFragment.setProgress(0);
      }
    };
  }

  /**
   * Replaces the panel container with the given fragment. currentPanel changes only when the
   * transaction is committed without an exception.
   */
  private void switchPanel(CreatorFragment fragment) {
    if (fragment != null) {
      try {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.a1a, fragment, "panel");
        fragmentTransaction.commit();
        currentPanel = fragment;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Unpauses audio; onShow refreshes the player and onHide pauses audio.
   */
  @Override public final void onBack() {
    DebugLog.debugLog(getUrl(), "onMusicRecordingPrepared");
    if (audioPlayer != null) {
      audioPlayer.setPaused(false);
    }
  }

  @Override public final void onShow() {
    DebugLog.debugLog(getUrl(), "onMusicRecordingStarted");
    playerView.refresh();
  }

  @Override public final void onHide() {
    DebugLog.debugLog(getUrl(), "onMusicRecordingFinished");
    if (audioPlayer != null) {
      audioPlayer.setPaused(true);
    }
  }

  @Override
  public final void onLoadingChanged(boolean on) {
    DebugLog.debugLog(getUrl(), "onMusicForegroundEnabled");
    // Rebuilds the audio player only when the foreground flag actually changes.
    if (musicForeground != on) {
      this.musicForeground = on;
      applyMusicPlayer();
    }
  }

  @Override
  public final void onPublish(String name, String path, String json, long duration, boolean music) {
    this.musicJson = json;
    this.photosDuration = duration;
    this.musicLooping = music;
    if (backgroundAudioPath == null || !backgroundAudioPath.equals(path)) {
      backgroundAudioPath = path;
      musicName = name;
      applyMusicPlayer();
    }
    StatLogger.logEvent(getUrl(), "music", "name", name);
  }

  @Override
  public final void onMusicSelected(Music music) {
    DebugLog.debugLog(getUrl(), "onMusicBackgroundCompleted");

    this.music = music;
  }

  /**
   * Releases the old player before creating a new one. A creation failure is logged and leaves
   * audioPlayer null, and the music panel's seek bars are updated to match the current paths.
   */
  final void applyMusicPlayer() {
    if (audioPlayer != null) {
      audioPlayer.release();
      audioPlayer = null;
    }
    try {
      audioPlayer = new AudioPlayer(musicForeground ? foregroundAudioPath : null, backgroundAudioPath);
      audioPlayer.setMode(musicForeground ? 1 : 0, musicLooping);
      handler.sendEmptyMessage(1);
      // With foreground audio and a clip range whose start and end are both positive, the audio
      // starts at clipStart so it lines up with the clip.
      if (musicForeground && clipStart > 0 && clipEnd > 0) {
        audioPlayer.seekTo(clipStart);
      }
    } catch (Throwable e) {
      StatLogger.logError("createwrapaudio", e);
    }
    // Playback restarts only once the player view is ready.
    if (playerView.isReady()) {
      startPreviewPlayback();
    }
    MusicFragment musicFragment = (MusicFragment) fragmentCache.get(R.id.a19);
    if (musicFragment != null) {
      musicFragment.setSeekBarsEnabled(musicForeground && !StringUtils.isEmpty(foregroundAudioPath), !StringUtils.isEmpty(backgroundAudioPath));
      musicFragment.setVolumes(musicVolume, recordVolume);
    }
  }

  @Override
  public final void onSeek(float musicVolume, float recordVolume) {
    // Debounce: each change removes the queued message and posts a new one 500 later, so a run of
    // slider moves applies the volumes once.
    if (this.musicVolume != musicVolume || this.recordVolume != recordVolume) {
      this.musicVolume = musicVolume;
      this.recordVolume = recordVolume;
      handler.removeMessages(1);
      handler.sendEmptyMessageDelayed(1, 500);
    }
  }

  @Override
  public final void onValueChanged(final String filterCode, final int id, final float value) {
    DebugLog.debugLog(getUrl(), "filter", "name", filterCode);
    if (decoratorBuffer != null) {
      ExecutorHolder.executor.submit(new Runnable() {
        @Override
        public final void run() {
          // Runs on the executor. For id v, no filter means no change, beautyIntensity 0 or below
          // removes the filter, and anything else zeroes that value. For other ids a filter is
          // created if missing; id n sets intensity, the rest set the named value.
          FilterEffect edit = decoratorBuffer.filter;
          if (id == R.id.v) {
            if (edit == null) {
              return;
            }
            if (edit.beautyIntensity <= 0) {
              decoratorBuffer.setFilter(null);
            } else {
              edit.setFilterValue(filterCode, id, 0);
            }
          } else {
            if (edit == null) {
              edit = new FilterEffect();
            }
            if (id == R.id.n) {
              edit.setIntensity(value);
            } else {
              edit.setFilterValue(filterCode, id, value);
            }
            decoratorBuffer.setFilter(edit);
          }
          playerView.refresh();
        }
      });
      // Called on the UI thread right after submitting, regardless of whether the filter task has
      // run yet.
      cancelPendingEncode();
    }
  }

  @Override
  public final void onResult(String borderCode, int[] borders) {
    cancelPendingEncode();
    if (decoratorBuffer != null) {
      // Empty or null borders clear the border; otherwise a BorderEffect is built from the code
      // and the array.
      boolean changed = ArrayUtils.isEmpty(borders);
      decoratorBuffer.setBorder(
          changed ? null : new BorderEffect(getResources(), borderCode, borders));
      playerView.refresh();
    }
    DebugLog.debugLog(getUrl(), "border", "name", borderCode);
  }

  @Override
  public final void onInfoSelected(String templateCode, String templatePath, String musicPath, int filterId, int[] borders) {
    cancelPendingEncode();
    if (decoratorBuffer != null) {
      playerView.pause();
      Resources r = getResources();
      // A template replaces template, filter and border together. A filterId of 0 clears the
      // filter, and any other id sets that filter at value 50.
      decoratorBuffer.setTemplate(templatePath == null ? null : new TemplateEffect(templateCode, templatePath));
      decoratorBuffer.setFilter(filterId == 0 ? null : new FilterEffect().setFilterValue(null, filterId, 50));
      decoratorBuffer.setBorder(ArrayUtils.isEmpty(borders) ? null : new BorderEffect(r, null, borders));
      // stop the music playing in the music panel
      if (!StringUtils.isEmpty(musicPath) && !musicPath.equals(backgroundAudioPath)) {
        MusicFragment musicFragment = (MusicFragment) fragmentCache.get(R.id.a19);
        if (musicFragment != null && musicFragment.musicAdapter != null) {
          musicFragment.musicAdapter.select(-1).notifyDataSetChanged();
        }
      }
      // keep music the user picked when the template has none
      if (!StringUtils.isEmpty(musicPath) || StringUtils.isEmpty(backgroundAudioPath)
          || backgroundAudioPath.equals(lastTemplateMusic)) {
        backgroundAudioPath = musicPath;
        musicLooping = !StringUtils.isEmpty(musicPath);
      }
      lastTemplateMusic = musicPath;
      musicName = null;
      // Both volumes are set to 0.5 and the audio player is rebuilt with the new background.
      onSeek(0.5f, 0.5f);
      applyMusicPlayer();
    }
    StatLogger.logEvent(getUrl(), "template", "name", templateCode);
  }

  /**
   * Needs both a buffer and a cached filter fragment. It draws frame 0, center-crops it to a
   * square of the dimension size, saves it as a JPEG at quality 85 in filesDir, then replaces and
   * deletes the previous thumbnail before giving the file to the fragment on the UI thread.
   */
  final void loadFilterPreview() {
    final PhotoFilterFragment fragment = (PhotoFilterFragment) fragmentCache.get(R.id.a15);
    if (decoratorBuffer == null || fragment == null) {
      return;
    }
    ExecutorHolder.executor.submit(new BaseTask() {
      @Override
      protected final void doRun() {
        try {
          int dimen = App.getInstance().getResources().getDimensionPixelSize(R.dimen.f1);
          Bitmap bitmap = Bitmap.createBitmap(decoratorBuffer.getWidth(), decoratorBuffer.getHeight(), Bitmap.Config.ARGB_8888);
          decoratorBuffer.drawFrame(0, bitmap);
          final File file = MediaFileUtils.createTimestampFile(App.filesDir, ".jpg");
          BitmapUtils.saveBitmap(BitmapUtils.centerCrop(bitmap, dimen, dimen), file.getAbsolutePath(), 85);
          if (thumbnailFile != null) {
            thumbnailFile.delete();
          }
          thumbnailFile = file;
          runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              fragment.setLutFile(file);
            }
          });
        } catch (IOException e) {
          // An IOException skips the preview without replacing the current thumbnail.
          e.printStackTrace(); // ignore when failed
        }
      }
    });
  }
}
