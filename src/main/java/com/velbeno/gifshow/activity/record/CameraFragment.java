/*
 * Runs the camera recording screen: it shows the live camera preview, records takes with optional
 * background music and scrolling lyrics, and opens the magic emoji panel. The surface callbacks
 * drive the camera's lifetime, because openCameraAsync needs a live surfaceHolder, and the camera
 * closes again whenever the surface goes away or the fragment pauses. The record button switches
 * between startRecordingWithMusic and pauseRecording, which keep recorderController, musicPlayer
 * and playbackFraction in step. Music picked in MusicActivity comes back through onActivityResult
 * to loadMusic, which prepares the files in the background and then calls startRecording to set up
 * the recorder and player for normal or fast playback.
 */
package com.velbeno.gifshow.activity.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.record.CameraViewController.ViewState;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.util.resource.ResourceDownloadDialog;
import com.velbeno.gifshow.events.RecordResetEvent;
import com.velbeno.gifshow.events.RecordingPausedEvent;
import com.velbeno.gifshow.events.RecordingStartedEvent;
import com.velbeno.gifshow.events.RecordingStoppedEvent;
import com.velbeno.gifshow.fragment.listener.BackPressListener;
import com.velbeno.gifshow.gpuimage.GpuImageHelper;
import com.velbeno.gifshow.log.EditTimer;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.builder.AudioProcessor;
import com.velbeno.gifshow.media.recorder.CameraPreviewRecorder;
import com.velbeno.gifshow.media.recorder.CameraRecorder;
import com.velbeno.gifshow.media.recorder.CameraRecorder.RecordStatus;
import com.velbeno.gifshow.media.recorder.CameraRecorderMRImpl.CanNotUseMediaRecorderException;
import com.velbeno.gifshow.media.recorder.CameraView;
import com.velbeno.gifshow.model.MagicEmoji;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.Lyrics;
import com.velbeno.gifshow.music.MusicActivity;
import com.velbeno.gifshow.music.util.LyricsParser;
import com.velbeno.gifshow.music.util.MusicCollectionManager;
import com.velbeno.gifshow.music.util.ProgressTimer;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.magicemoji.DefaultMagicEmojiPaintHandler;
import com.velbeno.gifshow.plugin.magicemoji.MagicEmojiPaintHandler;
import com.velbeno.gifshow.plugin.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.plugin.magicemoji.NoopGpuImageHelper;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.CountDownTimer;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.OptionDialogBuilder.OptionItem;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.ExecutorHolder;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.widget.lrc.LyricsView;
import com.velbeno.utility.IdGenerator;
import com.velbeno.utility.io.FileUtil;
import com.velbeno.utility.reflect.ReflectInvoker;
import com.velbeno.utility.utils.SystemInfoUtils;
import com.velbeno.widget.ForegroundImageView;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class CameraFragment extends CameraActivity.BaseCameraPanelFragment {
  /**
   * Read once when the class loads, so every instance shares the same preview size;
   * openCameraAsync passes both values to the camera, and screenWidth also sets the camera
   * layout's top margin.
   */
  static final int screenHeight = EncodeSizeUtils.getPreviewHeight();
  static final int screenWidth = EncodeSizeUtils.getPreviewWidth();

  View rootView;
  CameraView cameraView;
  CameraPreviewRecorder recorderController;
  /**
   * While set, recording cannot start, the camera cannot switch, startRecording returns early, and
   * canFocus refuses tap-to-focus.
   */
  boolean isCameraLocked;
  CameraHelper cameraSession;
  CameraViewController viewController;
  EditTimer pageTracker;

  @Bind(R.id.blur_preview) ForegroundImageView mBlurPreviewImage;
  @Bind(R.id.sharp_preview) ForegroundImageView mPreviewImage;

  @Bind(R.id.stop_record) View mRecordButton;
  @Bind(R.id.stop_record_view_bg) TextView mRecordButtonOverlay;
  @Bind(R.id.finish_record) View mSwitchMusicButton;
  @Bind(R.id.lrc_view) LyricsView mLrcView;
  @Bind(R.id.lrc_structure_btn_layout) View mLyricsLayout;
  @Bind(R.id.lrc_btn) View mLyricsBtn;
  @Bind(R.id.lrc_fastforward_btn_layout) View mFastForwardLayout;
  @Bind(R.id.lrc_fastforward_btn) View mFastForwardBtn;
  @Bind(R.id.music_filename) TextView mMusicTitleView;
  @Bind(R.id.camera_flash)ToggleButton mCameraFlashView;
  @Bind(R.id.camera_flash_icon)ToggleButton mCameraFlashIconView;
  /**
   * Holds the intent of the preview launched with request 291 until its result comes back, so a
   * failed preview can be retried with the same intent.
   */
  Intent pendingIntent;
  Music selectedMusic;
  Lyrics selectedLyrics;
  View musicControlsView;

  // These files are caches of music files
  File normalMusicFile, fastMusicFile, karaokeMusicFile;
  private Fragment magicEmojiFragment;
  MagicEmoji.MagicFace magicFace;
  /**
   * Counts taps on the magic emoji button; only the first tap may flip to the other camera.
   */
  private int magicEmojiClickCount = 0;
  MagicEmojiPaintHandler magicEmojiPaintHandler;

  GpuImageHelper gpuImageHelper;
  SurfaceHolder surfaceHolder;

  /**
   * Used as the camera id for CameraHelper.openCamera, so it must stay below cameraCount;
   * switchCamera cycles it modulo that count.
   */
  int cameraIndex = 0;
  int cameraCount;

  /**
   * Player for the chosen track, prepared by loadMusicFile for either the normal or the fast file;
   * recording starts and pauses it directly.
   */
  MediaPlayer musicPlayer;
  /**
   * Whichever player stopMusic must stop: musicPlayer itself for LIP tracks, or a separate karaoke
   * player that is released when it stops.
   */
  MediaPlayer activePlayer;
  /**
   * Duration of the file last prepared in loadMusicFile; startRecordingWithMusic compares it with
   * the player's duration to decide whether to reload.
   */
  int musicDuration;

  // The play back position of the recording in [0, 1.0] when recording is paused.
  float playbackFraction;

  private ResourceDownloadDialog downloadDialog;

  View hintOverlayView;
  TextView hintTextView;
  /**
   * Keeps wiredHeadsetOn current after the first read in onCreateView; it is registered only when
   * storage is available, so it can be null at teardown.
   */
  private BroadcastReceiver headsetReceiver;
  /**
   * Whether there is headset plugged in.
   */
  boolean wiredHeadsetOn;
  CountDownTimer resourceLoader;

  /**
   * The music playback progress timer.
   */
  private ProgressTimer musicProgressTimer;

  /**
   * The karaoke music playback progress timer.
   */
  private ProgressTimer karaokeProgressTimer;
  /**
   * Last position of lyrics displaying.
   */
  int lyricsPosition;
  /**
   * Last position to seek to after surface holder is created.
   */
  int pendingSeekPosition;
  private View magicFaceHintView;

  /**
   * Ends the start-up transition on the first decoded preview frame. When no blur transition is
   * pending, both overlay images are simply hidden.
   */
  private void showFramePreview(Bitmap bitmap) {
    if (!showBlurPreview) {
      mPreviewImage.setVisibility(View.GONE);
      mBlurPreviewImage.setVisibility(View.GONE);
    } else {
      // The flag is cleared at once, so the blur-to-sharp animation runs at most once for each
      // time enableBlurPreview arms it.
      showBlurPreview = false;
      mBlurPreviewImage.animate().alpha(0.0F).setDuration(300L)
        .setInterpolator(new android.support.v4.view.b.a()).setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mBlurPreviewImage.setVisibility(View.GONE);
          }
        })
        .start();
      mPreviewImage.setImageBitmap(bitmap);
      // The sharp frame starts enlarged by 1.4 and shrinks to its natural size over the same 300
      // ms as the blur fade, then hides to reveal the live preview.
      mPreviewImage.setScaleX(1.4F);
      mPreviewImage.setScaleY(1.4F);
      mPreviewImage.animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mPreviewImage.setVisibility(View.GONE);
          }
        }).start();
    }
  }

  /**
   * Decodes one raw preview frame off the UI thread and hands the bitmap to showFramePreview on
   * the UI thread; options supplies the frame's width and height.
   */
  private void decodePreviewFrame(final CameraRecorder.Options options, final byte[] data) {
    new AsyncTask<Void, Void, Bitmap>() {
      @Override
      protected Bitmap doInBackground(Void... params) {
        // Preview frames come as NV21, so they are turned into a JPEG before decoding.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, options.width, options.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole frame is compressed at JPEG quality 90 before it is decoded into a Bitmap.
        image.compressToJpeg(new Rect(0, 0, options.width, options.height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
      }

      @Override
      protected void onPostExecute(Bitmap bitmap) {
        showFramePreview(bitmap);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  private boolean enableBlurPreview() {
    showBlurPreview = true;
    return true;
  }

  /**
   * Picks the magic emoji paint handler and reads the launch options from the activity intent. It
   * may also schedule the emoji panel to open and start loading the magic face list on a
   * background executor.
   */
  @Override
  public final void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    MagicEmojiPaintHandler handler = null;
    // On API 18 and later a paint handler is created by reflection; on older versions, or if that
    // returns null, DefaultMagicEmojiPaintHandler is used instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      handler = (MagicEmojiPaintHandler) ReflectInvoker.newInstance("com.velbeno.plugin.magicemoji.MagicEmojiPaintHandlerImpl");
    }
    magicEmojiPaintHandler = handler == null ? new DefaultMagicEmojiPaintHandler() : handler;
    if (getActivity().getIntent() != null) {
      magicFace = (MagicEmoji.MagicFace) getActivity().getIntent().getSerializableExtra("magic_face");
      if (getActivity().getIntent().getBooleanExtra("show_magic_face_select", false)) {
        // Opens the magic emoji panel 500 ms later rather than at once, when the launch intent
        // asks for the face selector.
        IdGenerator.postDelayed(new Runnable() {
          @Override
          public final void run() {
            onMagicEmojiBtnClick();
          }
        }, 500L);
      }
    }

    final MagicEmojiPlugin plugin = PluginProvider.getMagicEmojiPlugin();
    // The face list is loaded on ExecutorHolder's executor so the plugin's loading does not block
    // fragment creation.
    if (plugin.isAvailable()) {
      ExecutorHolder.executor.submit(new Runnable() {
        @Override
        public final void run() {
          plugin.loadMagicFaceList();
        }
      });
    }
  }

  /**
   * Inflates the layout, builds the camera helper and recorder, chooses the starting camera, wires
   * every control and the surface callbacks, loads music passed in the launch intent, and shows
   * the one-time long-video prompts. If storage is missing it finishes the activity and returns
   * early, before the headset receiver and GPU helper are set up.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    pageTracker = new EditTimer();
    rootView = inflater.inflate(R.layout.fragment_camera, container, false);
    recordMode = getActivity().getIntent().getIntExtra("record_mode", 0);
    cameraView = (CameraView) findViewById(R.id.camera_view);
    musicControlsView = findViewById(R.id.music_controls_layout);
    magicFaceHintView = findViewById(R.id.magic_face_hint);

    cameraSession = new CameraHelper();
    recorderController = new CameraPreviewRecorder(getActivity(), cameraSession);

    // With a magic face preselected, the front camera id is used; otherwise the last saved choice
    // is used, with the back camera as default.
    cameraCount = Camera.getNumberOfCameras();

    SharedPreferences prefs = getActivity().getSharedPreferences(App.appFolderName, 0);
    if (magicFace != null) {
      cameraIndex = CameraInfo.CAMERA_FACING_FRONT;
    } else {
      cameraIndex = prefs.getInt("default_camera_index", CameraInfo.CAMERA_FACING_BACK);
    }
    // Falls back to camera 0 when the chosen id does not exist, for example a saved id of 1 on a
    // device where getNumberOfCameras returns 1.
    if (cameraIndex >= cameraCount) {
      cameraIndex = 0;
    }

    // Binding has to happen before any @Bind field is used; mCameraFlashView and the music buttons
    // below rely on it.
    ButterKnife.bind(this, rootView);

    // Built with the current music duration, which falls back to the mode's default length because
    // no music is loaded yet at this point.
    viewController = new CameraViewController(this, getMusicDuration());

    mCameraFlashView.setOnCheckedChangeListener(flashCheckedListener);

    View musicBtnLayout = findViewById(R.id.pre_magic_emoji_layout);
    // With music turned off, the magic button row is right-aligned and both music entry points are
    // hidden.
    if (!AppPreferences.isMusicEnabled()) {
      ((RelativeLayout) findViewById(R.id.magic_and_music_layout)).setGravity(Gravity.RIGHT);
      musicBtnLayout.setVisibility(View.GONE);
      mSwitchMusicButton.setVisibility(View.GONE);
    }
    mLrcView.setEnabled(false);
    mRecordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // A tap pauses an active take and otherwise starts or resumes one; a long press always
        // tries to start.
        if (getRecordStatus() == RecordStatus.ERecording) {
          pauseRecording(false);
        } else {
          startRecordingWithMusic();
        }
      }
    });
    mRecordButton.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        startRecordingWithMusic();
        return true;
      }
    });
    musicBtnLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        onMusicButtonClick();
      }
    });
    mSwitchMusicButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        onMusicButtonClick();
      }
    });
    mLyricsLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Toggles the lyrics view and keeps the lyrics button's selected state matching its
        // visibility.
        boolean showLyrics = mLrcView.getVisibility() != View.VISIBLE;
        mLrcView.setVisibility(showLyrics ? View.VISIBLE : View.GONE);
        mLyricsBtn.setSelected(showLyrics);
      }
    });
    mFastForwardLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the opposite of the current fast-forward state, so each tap reconfigures the
        // recorder and music for the other speed.
        startRecording(!mFastForwardLayout.isSelected());
      }
    });

    cameraView.setCameraFocusHandler(new CameraView.CameraFocusHandler() {
      @Override
      public final boolean canFocus() {
        // Focus needs a live surface, an unlocked and open camera, an existing recorder, and no
        // take in progress, so tapping cannot refocus mid-recording.
        return surfaceHolder != null && !isCameraLocked && recorderController != null
          && recorderController.getRecordStatus() != RecordStatus.ERecording && cameraSession.isOpen();
      }
    });
    // Makes the preview view match the encoder's width-to-height ratio so frames are not
    // stretched.
    cameraView.setRatio((float) EncodeSizeUtils.getPreviewWidth() / EncodeSizeUtils.getPreviewHeight());
    cameraView.getFocusView().setDrawable(getResources().getDrawable(R.drawable.camera_focus));
    cameraView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public final boolean onTouch(View view, MotionEvent event) {
        return cameraView.getFocusView().onTouchEvent(event);
      }
    });

    SurfaceHolder sh = cameraView.getSurfaceView().getHolder();
    sh.addCallback(new SurfaceHolder.Callback() {
      @Override
      public final void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before openCameraAsync runs, because that method returns without
        // doing anything while surfaceHolder is null. Any pending music seek is applied once and
        // then cleared.
        surfaceHolder = holder;
        openCameraAsync(false);
        if (hasMusic() && pendingSeekPosition > 0) {
          musicPlayer.seekTo(pendingSeekPosition);
          pendingSeekPosition = 0;
        }
      }

      @Override
      public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      }

      @Override
      public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops focus, camera switching and reopening until a new surface is
        // created.
        surfaceHolder = null;
        closeCamera();
      }
    });
    sh.setKeepScreenOn(true);
    sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // Deprecated.

    // Every 100 ticks while music plays, saves the playback position as a fraction of the track
    // length and scrolls the lyrics. The musicDuration check avoids dividing by zero; for example,
    // 4500 into 18000 saves 0.25.
    musicProgressTimer = new ProgressTimer(100, new ProgressTimer.Listener() {
      @Override
      public void onTick(long elapsedMilli) {
        if (musicPlayer != null && musicDuration > 0) {
          playbackFraction = (float) musicPlayer.getCurrentPosition() / musicDuration;
          lyricsPosition = musicPlayer.getCurrentPosition();
          mLrcView.seekTo(lyricsPosition, false);
        }
      }
    });

    // Music handed in by the launching activity is loaded the same way as music picked later
    // through the music picker.
    if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("music")) {
      loadMusic(getActivity().getIntent());
    }

    if (com.b.a.a.a) {
      musicControlsView.setVisibility(View.GONE);
    }
    hintOverlayView = findViewById(R.id.hint);
    hintTextView = (TextView) findViewById(R.id.hintContent);

    if (!TextUtils.isEmpty(AppPreferences.getMagicFaceReminderText()) && !AppPreferences.getBooleanPref("cameraMagicFaceHint", false)) {
      magicFaceHintView.setVisibility(View.VISIBLE);
    }

    // Show long video prompt.
    switch (recordMode) {
      case 1:
        // Each long-video prompt appears only once: the flag is written as false before the dialog
        // is shown, and the message placeholder is filled with a fixed value.
        if (prefs.getBoolean("show_long_video_prompt", true)) {
          prefs.edit().putBoolean("show_long_video_prompt", false).apply();
          DialogHelper.newBuilder((BaseActivity) getActivity())
            .setTitle(R.string.record_prompt_title)
            .setMessage(getResources().getString(R.string.long_video_prompt).replace("${1}", "17"))
            .setPositiveButton(R.string.ok, null)
            .show();
        }
        break;

      case 2:
        if (prefs.getBoolean("show_long_long_video_prompt", true)) {
          prefs.edit().putBoolean("show_long_long_video_prompt", false).apply();
          DialogHelper.newBuilder((BaseActivity) getActivity())
            .setTitle(R.string.record_prompt_title)
            .setMessageId(R.string.long_long_video_prompt)
            .setPositiveButton(R.string.ok, null)
            .show();
        }
        break;

      default:
        break;
    }
    // Without storage to record to, the activity closes and returns early. The headset receiver is
    // then never registered, which is why the unregister step checks for null.
    if (!SystemInfoUtils.isStorageAvailable(App.getInstance())) {
      this.gpuImageHelper = new NoopGpuImageHelper();
      ToastUtil.alertInPendingActivity(null, R.string.camera_unavailable);
      getActivity().finish();
      return rootView;
    }
    // Starts from the current headset state; the receiver below then tracks plug and unplug
    // broadcasts.
    wiredHeadsetOn = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    headsetReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
        // ACTION_HEADSET_PLUG reports 0 in "state" for unplugged, so any other value counts as
        // plugged in.
        wiredHeadsetOn = intent.getIntExtra("state", 0) != 0;
      }
    };
    IntentFilter headsetFilter = new IntentFilter();
    headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    getActivity().registerReceiver(headsetReceiver, headsetFilter);

    // The GPU helper gets the same track data file that hasMagicEmojiTrackData checks for.
    gpuHelperReady = false;
    gpuImageHelper = PluginProvider.getMagicEmojiPlugin().newGPUImageHelper(getActivity(), cameraView.getSurfaceView(), ResourceManager.getResourceFile(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA, "track_data.dat").getAbsolutePath());

    new Runnable() {
      @Override
      public void run() {
        gpuHelperReady = true;
      }
    };

    new Runnable() {
      @Override
      public void run() {
        gpuHelperReady = false;
      }
    };

    final View cameraLayout = findViewById(R.id.camera_fragment);
    cameraLayout.post(new Runnable() {
      @Override
      public void run() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraLayout.getLayoutParams();
        layoutParams.topMargin = screenWidth;
        cameraLayout.setLayoutParams(layoutParams);
      }
    });
    // Only on API 19 and later: the cache is cleaned in the background, and when the magic emoji
    // plugin is unavailable the first preview frame is captured for the start-up transition.
    if (Build.VERSION.SDK_INT >= 19) {
      new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
          CacheManager.getInstance().clean();
          return null;
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      if (PluginProvider.getMagicEmojiPlugin().isAvailable()) {
        new Callable<Boolean>() {
          @Override
          public Boolean call() {
            return enableBlurPreview();
          }
        };
      } else {
        // The callback removes itself on the first frame, so exactly one frame is decoded however
        // long the preview runs.
        cameraSession.setPreviewCallback(new CameraHelper.FrameCallback() {
          @Override
          public void onFrame(CameraRecorder.Options options, byte[] data) {
            cameraSession.setPreviewCallback(null);
            decodePreviewFrame(options, data);
          }
        });
      }
    }
    return rootView;
  }

  /**
   * Returns null until onCreateView has inflated rootView, instead of throwing.
   */
  final View findViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  /**
   * Null once the recorder has been torn down, so callers comparing the result with ERecording
   * simply get false.
   */
  final RecordStatus getRecordStatus() {
    return recorderController == null ? null : recorderController.getRecordStatus();
  }

  /**
   * Back first cancels any take that has started and not finished, resetting it while keeping the
   * music. Otherwise, if the magic emoji fragment handles back itself, the panel is closed. Both
   * cases consume the press; in every other case the activity handles it. The fragment must
   * implement BackPressListener.
   */
  @Override
  public final boolean isBackBlocked() {
    // Both a paused take and a running take count as started here; only EUnStart and EFinished let
    // back through.
    if (recorderController != null && recorderController.getRecordStatus() != RecordStatus.EUnStart && recorderController.getRecordStatus() != RecordStatus.EFinished) {
      resetRecording(false);
      return true;
    } else if (magicEmojiFragment != null && ((BackPressListener) magicEmojiFragment).onBackPressed()) {
      hideMagicEmojiPanel();
      return true;
    }
    return false;
  }

  /**
   * Handles three request codes: 291 for the preview screen, 552 which finishes with RESULT_OK,
   * and 553 for the music picker. Results arriving after the activity is gone are ignored.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity == null) {
      return;
    }
    if (requestCode == 291) {
      AppPreferences.onPreviewFinished();
      // The pending intent is taken and cleared before the result is checked, so it is only held
      // again if the user picks retry.
      final Intent intent = pendingIntent;
      pendingIntent = null;
      // RESULT_OK passes success on to the calling activity and closes. Otherwise, unless the
      // result carries an "OK" extra, a failure is logged and a retry dialog is shown, but only if
      // a pending intent existed.
      if (resultCode == Activity.RESULT_OK) {
        activity.setResult(Activity.RESULT_OK);
        back();
        return;
      } else if (data == null || !data.getBooleanExtra("OK", false)) {
        if (intent != null) {
          StatLogger.logException("previewfail", null);
          DialogHelper.createTwoButtonDialog(activity, R.string.preview_failed, R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              pendingIntent = intent;
              startActivityForResult(intent, 291);
              getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
            }
          });
        }
      }
    }
    // Checked separately from 291 on purpose, so a 291 result never matches these branches.
    if (requestCode == 552) {
      if (resultCode == Activity.RESULT_OK) {
        activity.setResult(Activity.RESULT_OK);
        back();
      }
    } else if (requestCode == 553 && resultCode == Activity.RESULT_OK && data != null) { // Music is selected.
      loadMusic(data);
    }
  }

  /**
   * Loads a chosen track in the background and applies it on the UI thread. All results travel in
   * the intent's data URI and extras, which onPostExecute reads back.
   */
  private void loadMusic(final Intent intent) {
    final Music music = (Music) intent.getParcelableExtra("music");
    final BaseActivity activity = (BaseActivity) getActivity();
    new AsyncTask<Void, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(Void... params) {
        try {
          // Order matters: prepareFastMusic reads the data URI that ensureMusicFile may have just
          // set, and a failure in either skips the rest, leaving the current music unchanged.
          ensureMusicFile(intent, music);
          prepareFastMusic(intent);
          loadLyrics(intent, music);
          return true;
        } catch (IOException e) {
          e.printStackTrace();
          return false;
        }
      }

      @Override
      protected void onPostExecute(Boolean loaded) {
        // The activity captured at the start is checked again, so a screen that closed during the
        // download is not updated.
        if (!loaded || activity == null || activity.isFinishing()) {
          return;
        }
        selectedMusic = music;
        selectedLyrics = (Lyrics) intent.getSerializableExtra("lyrics");
        // Both paths exist at this point, because the background steps set the data URI and the
        // "fast_music" extra whenever they were missing.
        normalMusicFile = new File(intent.getData().getPath());
        fastMusicFile = new File(intent.getStringExtra("fast_music"));
        startRecording(mFastForwardLayout.isSelected());
        mSwitchMusicButton.setSelected(true);
        if (!TextUtils.isEmpty(selectedMusic.name)) {
          mMusicTitleView.setText(selectedMusic.name);
        }
        if (selectedLyrics != null) {
          styleLyricsView(mLrcView);
          mLrcView.setLyrics(selectedLyrics);
          lyricsPosition = 0;
        }
        showMusicControls();
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  /**
   * When the intent has no data URI, points it at the local copy of the track, downloading the
   * file first if it is missing. A URI that is already set is left untouched.
   */
  static void ensureMusicFile(Intent intent, Music music) throws FileNotFoundException {
    if (intent.getData() == null) {
      File musicFile = MusicCollectionManager.getMusicFile(music);
      if (!musicFile.isFile()) {
        HttpUtil.downloadToFile(music.url, musicFile);
      }
      intent.setData(Uri.fromFile(musicFile));
    }
  }

  /**
   * Creates the fast version of the track once and records its path in the "fast_music" extra; an
   * intent that already carries the extra is returned unchanged.
   */
  static void prepareFastMusic(Intent intent) throws IOException {
    if (intent.getStringExtra("fast_music") == null) {
      File normalMusicFile = new File(intent.getData().getPath());
      File fastMusicFile = CacheManager.getInstance().getCacheFile("camera_fast_music");
      // The shared cache file is deleted first, so output left over from an earlier track is never
      // reused.
      FileUtil.delete(fastMusicFile.getPath());
      AudioProcessor.changeTempo(normalMusicFile, fastMusicFile, 0.5F);
      intent.putExtra("fast_music", fastMusicFile.getPath());
    }
  }

  /**
   * Fills the "lyrics" extra when it is missing, first from inline lyrics text and then by
   * downloading the lyrics file and reading it as UTF-8. A download or read failure is only
   * printed.
   */
  static void loadLyrics(Intent intent, Music music) {
    Lyrics lyrics = (Lyrics) intent.getSerializableExtra("lyrics");
    if (lyrics == null) {
      if (!TextUtils.isEmpty(music.lyrics)) {
        new LyricsParser();
        lyrics = LyricsParser.parse(music.lyrics);
      } else if (!TextUtils.isEmpty(music.lyricsUrl)) {
        try {
          File lrcFile = MusicCollectionManager.getLyricsFile(music);
          HttpUtil.downloadToFile(music.lyricsUrl, lrcFile);
          new LyricsParser();
          lyrics = LyricsParser.parse(FileUtil.readAll(new InputStreamReader(new BufferedInputStream(new FileInputStream(lrcFile)), "UTF-8")));
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // No extra is written when parsing yields nothing or no lines, so onPostExecute sees null
      // lyrics and leaves the lyrics view unstyled.
      if (lyrics == null || lyrics.mLines.isEmpty()) {
        return;
      }
      intent.putExtra("lyrics", lyrics);
    }
  }

  static void setViewEnabled(View view, boolean enabled) {
    view.setEnabled(enabled);
  }

  final boolean hasMusic() {
    return selectedMusic != null;
  }

  /**
   * Replaces musicPlayer with a new player prepared synchronously on the given file. Any exception
   * is printed and swallowed, and musicDuration then keeps its old value because it is assigned
   * last.
   */
  final void loadMusicFile(File file) {
    try {
      if (musicPlayer != null) {
        musicPlayer.release();
      }
      musicPlayer = new MediaPlayer();
      musicPlayer.setDataSource(file.getPath());
      musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      musicPlayer.prepare();
      musicDuration = musicPlayer.getDuration();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * LIP tracks play through musicPlayer itself. KARA tracks use a separate karaoke player,
   * prepared asynchronously and followed by its own lyrics timer. Any other type, or KARA without
   * a karaoke file, plays nothing.
   */
  final void playMusic() {
    if (selectedMusic.type == MusicType.LIP) {
      activePlayer = musicPlayer;
      activePlayer.start();
    } else if (selectedMusic.type == MusicType.KARA && karaokeMusicFile != null) {
      try {
        activePlayer = new MediaPlayer();
        activePlayer.setDataSource(karaokeMusicFile.getPath());
        activePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        activePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mp) {
            // Starts only if this player is still the active one, so a player that stopMusic
            // already dropped does not start late once preparation finishes.
            if (activePlayer == mp) {
              mp.start();
            }
          }
        });
        activePlayer.prepareAsync();

        karaokeProgressTimer = new ProgressTimer(100, new ProgressTimer.Listener() {
          @Override
          public void onTick(long elapsedMilli) {
            if (activePlayer != null && activePlayer.isPlaying()) {
              mLrcView.seekTo(activePlayer.getCurrentPosition(), false);
            }
          }
        });

        karaokeProgressTimer.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stops whatever playMusic started, cancels the karaoke lyrics timer, and scrolls the lyrics
   * back to the last saved position.
   */
  final void stopMusic() {
    if (activePlayer != null) {
      // A separate karaoke player is stopped and released. The shared musicPlayer is only rewound
      // and paused, because recording keeps using it.
      if (activePlayer != musicPlayer) {
        try {
          activePlayer.pause();
          activePlayer.stop();
          activePlayer.release();
        } catch (Exception e) {
          // Ignore
        }
      } else {
        musicPlayer.seekTo(0);
        musicPlayer.pause();
      }
      activePlayer = null;
    }

    if (karaokeProgressTimer != null) {
      karaokeProgressTimer.stop();
      karaokeProgressTimer = null;
    }
    mLrcView.seekTo(lyricsPosition, true);
  }

  /**
   * Reconfigures the recorder for normal or fast-forward capture, loads the matching music file,
   * reopens the camera, and resets the progress bar to the music length. Despite its name it does
   * not begin a take; startRecordingWithMusic does that.
   */
  final void startRecording(boolean fastForward) {
    if (isCameraLocked) {
      return;
    }
    if (recorderController != null) {
      try {
        // The current session is finished first; if that fails, the user is alerted and nothing is
        // reconfigured.
        recorderController.finishRecording();
        recorderController.previewScale = fastForward ? 2 : 1;
        // totalFrames rounds up. For example, a duration of 10000 with an encode delay of 30 at
        // fast-forward scale 2 gives 10000/60 = 166.67; the remainder 40 is not zero, so the
        // result is 167.
        float encodeDelay = EncodeSizeUtils.getEncodeDelay() * recorderController.previewScale;
        float interval = (recorderController.duration / encodeDelay);
        recorderController.totalFrames = (int) (interval + (recorderController.duration % encodeDelay == 0 ? 0 : 1));
      } catch (IOException e) {
        e.printStackTrace();
        ToastUtil.alert(R.string.record_init_failed);
        return;
      }
    }

    loadMusicFile(fastForward ? fastMusicFile : normalMusicFile);

    openCameraAsync(false);
    // Called after the music file is loaded so the progress bar uses the new track's length; the
    // mode's default length is used when there is no music.
    viewController.resetProgress(getMusicDuration());
    mFastForwardLayout.setSelected(fastForward);
  }

  /**
   * Pauses an active take, stops recorder audio and music, disables the controls and releases the
   * camera, so nothing holds the camera or plays sound in the background.
   */
  @Override
  public void onPause() {
    super.onPause();

    pageTracker.pause();

    PluginProvider.getMagicEmojiPlugin().getMagicEmojiPaintPath();

    if (recorderController != null) {
      if (recorderController.getRecordStatus() == RecordStatus.ERecording) {
        pauseRecording(false);
      }
      recorderController.stopAudio();
    }

    // Stops music.
    try {
      if (activePlayer != null && activePlayer.isPlaying()) {
        stopMusic();
      }
    } catch (Exception e) {
      // Ignore
    }
    viewController.setControlsEnabled(false);
    closeCamera();
  }

  /**
   * Re-enables the controls and reopens the camera if it is closed. A take that is finished or
   * never started is reset so the screen returns to its initial state.
   */
  @Override
  public void onResume() {
    super.onResume();

    pageTracker.resume();

    viewController.setControlsEnabled(true);
    mRecordButton.setBackgroundResource(R.drawable.record_button_background);

    if (cameraSession != null && !cameraSession.isOpen()) {
      openCameraAsync(false);
    }
    if (recorderController != null && (recorderController.getRecordStatus() == RecordStatus.EFinished || recorderController.getRecordStatus() == RecordStatus.EUnStart)) {
      resetRecording(false);
    }
  }

  /**
   * Tears down the recorder, the view controller's listeners and the music player before calling
   * super.b(). Recorder failures are only logged, so the rest of the cleanup still runs.
   */
  @Override
  public final void b() {
    try {
      if (recorderController != null) {
        // The recorder is paused and finished before being dropped; an IOException from finishing
        // is ignored.
        recorderController.pauseRecording();
        playbackFraction = 0;
        try {
          recorderController.finishRecording();
        } catch (IOException e) {
        }
        recorderController = null;
      }
    } catch (Throwable e) {
      StatLogger.logException("destroycamera", e);
    }
    if (cameraView != null) {
      cameraView.setCameraFocusHandler(null);
    }
    if (viewController != null) {
      viewController.controlsHelper.listeners.clear();
    }
    if (musicPlayer != null) {
      try {
        musicPlayer.release();
      } catch (Exception e) {

      }
    }
    this.gpuImageHelper = null;

    super.b();
  }

  /**
   * Unregisters the headset receiver if it was registered, closes any open download dialog, and
   * resets the paint colour to 0 before calling super.e().
   */
  @Override
  public final void e() {
    if (headsetReceiver != null) {
      getActivity().unregisterReceiver(headsetReceiver);
    }
    if (downloadDialog != null) {
      downloadDialog.dismiss();
      downloadDialog = null;
    }
    PluginProvider.getMagicEmojiPlugin().getMagicEmojiPaintPath();
    AppPreferences.resetMagicEmojiPaintColor(0);
    super.e();
  }

  @OnClick(R.id.back)
  void back() {
    getActivity().finish();
  }

  @OnClick(R.id.retake)
  void onStopRecordBtnClick() {
    resetRecording(false);
  }

  /**
   * Below API 18 this only shows an unsupported notice. Otherwise it opens the emoji panel if the
   * tracking data exists, or offers to download it first, and hides the magic face hint for good.
   */
  @OnClick(R.id.magic_face_btn)
  void onMagicEmojiBtnClick() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      DialogHelper.showAlertDialog((BaseActivity) getActivity(), null, c_(R.string.magic_emoji_unsupported), R.string.got_it, -1, null);
    } else {
      // Only on the very first tap, and only when camera 0 is in use, the camera is switched,
      // because the post-increment makes the check true just once.
      if (magicEmojiClickCount++ == 0 && cameraIndex == 0) {
        switchCamera();
      }
      if (hasMagicEmojiTrackData()) {
        showMagicEmojiPanel();
      } else {
        showResourceDownloadDialog();
      }
      if (!TextUtils.isEmpty(AppPreferences.getMagicFaceReminderText())) {
        AppPreferences.setBooleanPref("cameraMagicFaceHint", true);
      }
      magicFaceHintView.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.done)
  void onFinishRecordBtnClick() {
    finishRecording();
  }

  /**
   * Stops any take and any music before leaving for the picker or showing the options dialog. With
   * music already chosen it offers change or remove; otherwise it opens the picker directly. Every
   * tap is logged.
   */
  final void onMusicButtonClick() {
    if (recorderController != null && recorderController.getRecordStatus() == RecordStatus.ERecording) {
      pauseRecording(false);
    }
    // Stops music.
    try {
      if (activePlayer != null && activePlayer.isPlaying()) {
        stopMusic();
      }
    } catch (Exception e) {
      // Ignore
    }

    if (mSwitchMusicButton.isSelected()) {
      List<OptionItem> items = new LinkedList<>();
      items.add(new OptionItem(R.string.change_music));
      items.add(new OptionItem(R.string.remove_music, R.color.warning_red));

      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The listener compares which against the string ids the items were built with; removing
          // the music resets the take and clears all music state.
          if (which == R.string.change_music) {
            openMusicPicker();
          } else if (which == R.string.remove_music) {
            resetRecording(true);
          }
        }
      };

      OptionDialogBuilder builder = new OptionDialogBuilder(getActivity()).addItems(items);
      builder.itemClickListener = listener;
      builder.create();
    } else {
      openMusicPicker();
    }
    StatLogger.logAction(((BaseActivity) getActivity()).getUrl(), "record_music");
  }

  @Override
  public final void v() {
    super.v();
    PluginProvider.getMagicEmojiPlugin().setSelectedMagicFaceId("");
  }

  /**
   * The picker receives the mode's maximum duration, and its result returns through
   * onActivityResult under request 553.
   */
  final void openMusicPicker() {
    startActivityForResult(MusicActivity.createIntent(getActivity(), CameraActivity.getDurationForMode(recordMode)), 553);
    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
  }

  /**
   * Needs an unlocked camera, more than one camera and a live surface. A running take is paused
   * first and, after the camera reopens, resumed on the new camera through openCameraAsync(true).
   */
  @OnClick({R.id.switch_camera, R.id.switch_camera_icon})
  void switchCamera() {
    if (!isCameraLocked && cameraCount > 1 && surfaceHolder != null) {
      PluginProvider.getMagicEmojiPlugin().getMagicEmojiPaintPath();
      boolean recordingPaused = false;
      if (recorderController != null && recorderController.getRecordStatus() == RecordStatus.ERecording) {
        pauseRecording(false);
        recordingPaused = true;
      }
      // Cycles through the camera ids; with two cameras, 0 becomes 1 and 1 becomes 0.
      int newCameraIndex = (cameraIndex + 1) % cameraCount;
      if (newCameraIndex != cameraIndex) {
        cameraIndex = newCameraIndex;
        if (recorderController != null) {
          try {
            recorderController.finishRecording();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        openCameraAsync(recordingPaused);
      }
    }
  }

  /**
   * Stops the record timer and detaches the preview, then either discards a take of zero length
   * with a "too short" notice or finishes encoding it in a cancelable progress task. If encoding
   * fails, the take is reset.
   */
  final void finishRecording() {
    if (recorderController == null) {
      resetRecording(false);
      return;
    }
    CameraViewController controller = viewController;
    if (controller.recordTimer != null) {
      controller.recordTimer.stop();
    }
    recorderController.detachPreview();
    if (recorderController.getRecordedDuration() == 0) {
      resetRecording(false);
      ToastUtil.info(R.string.record_too_short);
    } else if (recorderController.getRecordStatus() != RecordStatus.EFinished) {
      ProgressTask<Void, Boolean> progressTask = new ProgressTask<Void, Boolean>((BaseActivity) getActivity()) {
        @Override
        protected Boolean doInBackground(Void... params) {
          try {
            recorderController.finishRecording();
            return true;
          } catch (IOException e) {
            e.printStackTrace();
            return false;
          }
        }

        @Override
        protected void onPostExecute(Boolean finished) {
          super.onPostExecute(finished);
          if (!finished) {
            resetRecording(false);
          }
        }
      };
      progressTask.cancelable = true;
      progressTask.execute(new Void[0]);
      // The camera preview stops at once, while the encoding task is still running.
      cameraSession.stopPreview();
    }
  }

  /**
   * The magic emoji panel needs this tracking file; when it is missing, the download dialog is
   * shown instead.
   */
  static boolean hasMagicEmojiTrackData() {
    return ResourceManager.getResourceFile(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA, "track_data.dat").exists();
  }

  /**
   * Any earlier dialog is dismissed first, so at most one download dialog is open and the field
   * always refers to it.
   */
  final void showResourceDownloadDialog() {
    if (downloadDialog != null) {
      downloadDialog.dismiss();
    }
    downloadDialog = new ResourceDownloadDialog(getActivity(), ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA);
    downloadDialog.show();
  }

  /**
   * Swaps the pre-emoji buttons for the emoji controls and shows a new magic emoji fragment in the
   * frame layout. For a magic face whose mVersion is 10, the music controls are hidden.
   */
  final void showMagicEmojiPanel() {
    DisplayUtils.setVisibilityAnimated(findViewById(R.id.pre_magic_emoji_layout), View.GONE, true);
    DisplayUtils.setVisibilityAnimated(findViewById(R.id.magic_emoji_controls_layout), View.VISIBLE, true);
    magicEmojiFragment = PluginProvider.getMagicEmojiPlugin().newMagicEmojiFragment();
    new Runnable() {
      @Override
      public void run() {
        if (isMagicEmojiShowing() && magicFace != null && magicFace.mVersion == 10) {
          hideMusicControls();
        }
      }
    };

    //update heights of camera and magic emoji fragment
    View magicEmojiFrameLayout = getActivity().findViewById(R.id.magic_emoji_frame_layout);
    View recordControlsLayout = getActivity().findViewById(R.id.record_controls_layout);
    View cameraFragment = findViewById(R.id.camera_fragment);
    // The frame is sized to the measured heights of the record controls plus the camera area, so
    // both views must already have been measured.
    magicEmojiFrameLayout.getLayoutParams().height = recordControlsLayout.getMeasuredHeight() + cameraFragment.getMeasuredHeight();

    getActivity().getSupportFragmentManager().a().a(R.anim.slide_in_from_bottom, R.anim.fade_out).b(R.id.magic_emoji_frame_layout, magicEmojiFragment).b();

    if (isMagicEmojiShowing() && magicFace != null && magicFace.mVersion == 10) {
      hideMusicControls();
    }
  }

  /**
   * Closes the panel and logs the applied face only when a face id is selected.
   */
  @OnClick({R.id.magic_emoji_confirm_btn, R.id.magic_emoji_confirm_btn_layout})
  void completeMagicEmoji() {
    hideMagicEmojiPanel();
    if (!TextUtils.isEmpty(PluginProvider.getMagicEmojiPlugin().getSelectedMagicFaceId())) {
      StatLogger.logAction("ks://magic_emoji", "apply", "id", PluginProvider.getMagicEmojiPlugin().getSelectedMagicFaceId());
    }
  }

  /**
   * Reverses showMagicEmojiPanel. Clearing magicEmojiFragment makes isMagicEmojiShowing false
   * again, and the music controls come back if music is chosen.
   */
  private void hideMagicEmojiPanel() {
    DisplayUtils.setVisibilityAnimated(findViewById(R.id.pre_magic_emoji_layout), View.VISIBLE, true);
    DisplayUtils.setVisibilityAnimated(findViewById(R.id.magic_emoji_controls_layout), View.GONE, true);
    if (magicEmojiFragment != null) {
      getActivity().getSupportFragmentManager().a().a(R.anim.fade_in, R.anim.slide_out_to_bottom).a(magicEmojiFragment).b();
      magicEmojiFragment = null;
    }

    showMusicControls();

    PluginProvider.getMagicEmojiPlugin().getMagicEmojiPaintPath();
  }

  public final boolean isMagicEmojiShowing() {
    return magicEmojiFragment != null;
  }

  /**
   * Returns the screen to the initial record state. With deleteMusic, all music state is dropped
   * as well; otherwise the music is rewound and its controls re-enabled. Exceptions from the music
   * steps are swallowed, so the reset event and view state change always happen.
   */
  final void resetRecording(boolean deleteMusic) {
    if (recorderController != null) {
      // A cancel is logged only when a take was actually paused or running.
      if (recorderController.getRecordStatus() == RecordStatus.EPause || recorderController.getRecordStatus() == RecordStatus.ERecording) {
        StatLogger.logAction(((BaseActivity) getActivity()).getUrl(), "record_cancel");
      }

      recorderController.pauseRecording();
      playbackFraction = 0;
    }
    try {
      if (deleteMusic && hasMusic()) {
        selectedMusic = null;
        normalMusicFile = null;
        fastMusicFile = null;
        selectedLyrics = null;
        lyricsPosition = 0;
        musicPlayer.stop();
        musicPlayer.release();
        musicPlayer = null;
        musicProgressTimer.stop();
        setViewEnabled(mFastForwardLayout, true);
        setViewEnabled(mFastForwardBtn, true);
        setViewEnabled(musicControlsView, true);
        mFastForwardLayout.setSelected(false);
        // Runs after selectedMusic is cleared, so getMusicDuration falls back to the mode's
        // default length when the progress bar resets.
        startRecording(false);
        mSwitchMusicButton.setSelected(false);
        mLrcView.setVisibility(View.GONE);
        mMusicTitleView.setVisibility(View.GONE);
        mLyricsLayout.setVisibility(View.GONE);
        mFastForwardLayout.setVisibility(View.GONE);
      } else if (hasMusic()) {
        // Keeping the music: the player rewinds to the start, and LIP lyrics are restyled and
        // scrolled back to the saved position.
        musicPlayer.seekTo(0);
        musicPlayer.pause();
        musicProgressTimer.stop();

        setViewEnabled(mFastForwardLayout, true);
        setViewEnabled(mFastForwardBtn, true);
        setViewEnabled(musicControlsView, true);
        if (selectedLyrics != null && selectedMusic.type == MusicType.LIP) {
          styleLyricsView(mLrcView);
        }
        mLrcView.seekTo(lyricsPosition, true);
      }
    } catch (Exception e) {
      // JustCatch it
    }
    // Listeners outside this class learn of the reset through the event bus.
    EventBus.getDefault().post(new RecordResetEvent());
    viewController.setViewState(ViewState.RECORD_INIT);
  }

  /**
   * Starts or resumes a take only when a recorder exists, the camera is unlocked, and the camera
   * is open. Music resumes where it paused, and the speed and music controls are locked while
   * recording.
   */
  final void startRecordingWithMusic() {
    if (recorderController != null && !isCameraLocked && cameraSession.isOpen()) {
      try {
        PluginProvider.getMagicEmojiPlugin().getMagicEmojiPaintPath();

        recorderController.startRecording(viewController.controlsHelper.recordProgress);
        if (hasMusic()) {
          // If the player's duration no longer matches the stored one, the file for the current
          // speed is reloaded and playback resumes at the same fraction. For example, 0.25 of a
          // new 20000 length seeks to 5000.
          if (musicPlayer.getDuration() != musicDuration) {
            loadMusicFile(mFastForwardLayout.isSelected() ? fastMusicFile : normalMusicFile);
            musicPlayer.seekTo((int) (playbackFraction * musicDuration));
          }
          musicPlayer.start();
          musicProgressTimer.start();
          // Locked so the speed and track cannot change in the middle of a take; resetRecording
          // unlocks them again.
          setViewEnabled(mFastForwardLayout, false);
          setViewEnabled(mFastForwardBtn, false);
          setViewEnabled(musicControlsView, false);
        }
        viewController.setViewState(ViewState.RECORD_ING);
        EventBus.getDefault().post(new RecordingStartedEvent());
        StatLogger.logAction(((BaseActivity) getActivity()).getUrl(), "record_start");
      } catch (IllegalStateException e) {
        // An IllegalStateException is reported as a music playback failure; any other throwable is
        // reported as a failure to start recording.
        ToastUtil.alert(R.string.music_play_failed);
        StatLogger.logException("record_play_music", e);
      } catch (Throwable e) {
        ToastUtil.alert(R.string.record_start_failed);
        StatLogger.logException("createmp4", e);
        // When the media recorder cannot be used, the old recorder is finished and replaced with a
        // new CameraPreviewRecorder, and the camera is reopened for it.
        if (e instanceof CanNotUseMediaRecorderException) {
          try {
            recorderController.finishRecording();
          } catch (Exception ex) {

          }
          recorderController = new CameraPreviewRecorder(getActivity(), cameraSession);
          openCameraAsync(false);
        }
      }
    }
  }

  /**
   * Detaches the preview, pauses the music and its progress timer, and switches the UI to paused.
   * Only a user pause of a running take is logged, and automatic pauses post a different event
   * from user pauses.
   */
  final void pauseRecording(boolean automatic) {
    if (recorderController != null) {
      if (!automatic && recorderController.getRecordStatus() == RecordStatus.ERecording) {
        StatLogger.logAction(((BaseActivity) getActivity()).getUrl(), "record_pause");
      }
      recorderController.detachPreview();
    }
    if (musicPlayer != null) {
      try {
        musicPlayer.pause();
        musicProgressTimer.stop();
      } catch (Exception e) {
      }
    }
    if (automatic) {
      EventBus.getDefault().post(new RecordingPausedEvent());
    } else {
      EventBus.getDefault().post(new RecordingStoppedEvent());
    }

    viewController.setViewState(ViewState.RECORD_PAUSE);
  }

  final void closeCamera() {
    DebugLog.debugLog("ks://camerafragment", "closeCamera");
    if (cameraSession != null) {
      cameraSession.closeCamera();
    }
  }

  /**
   * Opens the camera on the shared executor, because opening blocks, then continues on the UI
   * thread: it alerts on failure, starts recording when start is true, and otherwise attaches the
   * preview. It does nothing without a recorder, an activity and a live surface.
   */
  final void openCameraAsync(final boolean start) {
    // The activity is captured now, so the UI-thread step still has it even if the fragment is
    // detached while the camera opens.
    final FragmentActivity activity = getActivity();
    if (recorderController == null || activity == null || surfaceHolder == null) {
      return;
    }
    DebugLog.debugLog("ks://camerafragment", "openCameraAsync", "autoStartRecord", start);
    ExecutorHolder.executor.execute(new Runnable() {
      @Override
      public final void run() {
        // cameraIndex and surfaceHolder are read on the executor thread at the moment the camera
        // opens.
        final boolean opened = cameraSession.openCamera(activity, cameraIndex, screenWidth, screenHeight, surfaceHolder);

        activity.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            if (!opened) {
              closeCamera();
              ToastUtil.alert(R.string.camera_open_failed);
              return;
            }
            // switchCamera passes true to resume a take it paused; every other caller passes
            // false, which only reattaches the preview.
            if (start) {
              startRecordingWithMusic();
            } else if (recorderController != null) {
              recorderController.attachPreview();
            }
          }
        });
      }
    });
  }

  /**
   * Uses the player's duration when music is loaded and reports a positive value; otherwise,
   * including when the player throws, it uses the default length for recordMode.
   */
  final int getMusicDuration() {
    int duration = 0;
    if (hasMusic()) {
      try {
        duration = musicPlayer.getDuration();
      } catch (Exception ignored) {
      }
    }
    return duration > 0 ? duration : CameraActivity.getDurationForMode(recordMode);
  }

  /**
   * Sets the lyrics view up as a full-height, bottom-aligned list with karaoke, gradient, fading
   * edges and highlight turned off, using the padding and text size from resources.
   */
  static void styleLyricsView(LyricsView view) {
    view.setEnabled(true);
    view.setEnableKara(false);
    RelativeLayout.LayoutParams lrcLayoutParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
    lrcLayoutParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    lrcLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    view.setLayoutParams(lrcLayoutParam);
    view.setMaxLine(-1);
    view.setTopPaddingLine(1);
    view.setLayoutType(0);
    view.setEnableGradient(false);
    view.setEnableFadingEdge(false);
    view.setEnableHighlight(false);
    view.setLrcPadding(view.getResources().getDimensionPixelSize(R.dimen.lyrics_padding));
    view.setLrcTextSize(view.getResources().getDimensionPixelSize(R.dimen.lyrics_text_size));
  }

  final void hideMusicControls() {
    mLrcView.setVisibility(View.GONE);
    mMusicTitleView.setVisibility(View.GONE);
    mLyricsLayout.setVisibility(View.GONE);
    mFastForwardLayout.setVisibility(View.GONE);
  }

  /**
   * Does nothing without music. The lyrics view itself appears only when the preference allows it
   * for this music type, while the title, lyrics button and fast-forward button always appear.
   */
  final void showMusicControls() {
    if (hasMusic()) {
      if (AppPreferences.isLyricsButtonDisplayed(selectedMusic.type)) {
        mLrcView.setVisibility(View.VISIBLE);
      } else {
        mLrcView.setVisibility(View.GONE);
      }

      mMusicTitleView.setVisibility(View.VISIBLE);
      mLyricsLayout.setVisibility(View.VISIBLE);
      mFastForwardLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Keeps the icon toggle in step with the flash toggle; the flash setting reaches the camera only
   * while it is open.
   */
  final CompoundButton.OnCheckedChangeListener flashCheckedListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      mCameraFlashIconView.setChecked(checked);
      if (cameraSession != null && cameraSession.isOpen()) {
        cameraSession.setFlashEnabled(checked);
      }
    }
  };

  /**
   * Taken from the launch intent's "record_mode" (default 0); it chooses the one-time prompt and
   * the default duration from CameraActivity.getDurationForMode.
   */
  private int recordMode;

  /**
   * Set by enableBlurPreview and used up by showFramePreview, which runs the blur-to-sharp
   * transition once.
   */
  boolean showBlurPreview;
  boolean gpuHelperReady;
}
