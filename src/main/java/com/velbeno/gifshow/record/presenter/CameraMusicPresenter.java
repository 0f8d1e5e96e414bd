/*
 * Runs the music side of the camera recording screen: picking, trimming or removing a track,
 * loading it with its lyrics, and keeping the lyrics view and an optional preview player in step
 * with recording. bindProject wires everything once a CaptureProject is bound: view bindings, a
 * recording listener on the camera session, a music listener on the project, a headset-plug
 * receiver and the music button's click handler. A track chosen in another activity returns
 * through onActivityResult to loadMusicFromIntent. That method copies or downloads the file and
 * lyrics on a networking thread, then on the main thread fills the project's music fields and
 * refreshes the views. Lyrics follow getPlaybackPosition, the music start plus recorded video
 * duration, and onUnbind removes the listeners, the receiver and the project's music player.
 */
package com.velbeno.gifshow.record.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventTiming;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ResourceLoadStatEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.ralviria.recordlib.service.util.audio.KSYBgmPlayer;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.camerasdk.RecordingListener;
import com.velbeno.gifshow.camerasdk.RecordingListenerAdapter;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.dialog.ObservableBox;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.Lyrics;
import com.velbeno.gifshow.music.MusicActivity;
import com.velbeno.gifshow.music.MusicClipActivity;
import com.velbeno.gifshow.music.util.IntervalTimer;
import com.velbeno.gifshow.music.util.LyricsUtil;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.view.CaptureView;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.HostUtils;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.widget.lrc.LyricsView;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.utility.SafeActivityRunnable;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.utility.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Presenter for a CaptureProject model; it uses captureProject, cameraSession, activity, rootView
 * and camera from CameraBasePresenter, which are only usable after super.bindProject has run.
 */
public class CameraMusicPresenter extends CameraBasePresenter {
    /**
     * Last known wired-headset state; it is read once at bind and then changed only when a
     * broadcast reports a different value, so the project hears only real changes.
     */
    boolean wiredHeadsetOn;
    @BindView(R.id.music_switch_button)
    View mSwitchMusicButton;
    @BindView(R.id.music_lyrics_layout)
    View mLyricsView;
    @BindView(R.id.camera_speed_control)
    ControlSpeedLayout mCameraSpeedSelectView;
    @BindView(R.id.capture_view)
    CaptureView mCaptureView;
    @BindView(R.id.camera_tutorial_view)
    FrameLayout mTutorialView;
    @BindView(R.id.music_lyrics)
    LyricsView mLyricsDetailView;
    @BindView(R.id.tv_music_title)
    TextView mMusicTitleView;
    /**
     * Preview player created only for LIP or KARA music after a load; stopMusicPlayback releases
     * and nulls it, so every callback that touches it checks for null first.
     */
    MediaPlayer previewPlayer;
    /**
     * File the preview plays: the "preview_file" extra when given, else the project's music file;
     * it is cleared when music mode is exited.
     */
    private File previewFile;
    /**
     * Full track length in ms from the "musicOriginLength" extra; the button handler compares it
     * with the recorded total duration to decide whether the trim option is offered.
     */
    private int musicOriginLength;
    private BroadcastReceiver headsetReceiver;
    /**
     * Drives lyrics from the project's playback position every 100 ms while recording; started on
     * record start and stopped on pause, stop and completion.
     */
    private IntervalTimer lyricsTimer;
    /**
     * Drives lyrics from the preview player's position instead; it stays null whenever no preview
     * is running.
     */
    private IntervalTimer lipSyncTimer;
    /**
     * Added to the project at the end of bindProject and removed in onUnbind; each callback reads
     * captureProject through the outer instance at call time.
     */
    private CaptureProject.CaptureListener musicListener = new CaptureProject.CaptureListenerAdapter() {
        @Override
        public final void onRecordStart() {
            Log.i("CameraMusicPresenter", "onMusicStart");
            if (CameraMusicPresenter.this.captureProject.isMusicMode()) {
                // With lyrics on LIP music, recording switches the lyrics view to the lip style;
                // onComplete switches it back with resetLyricsStyle.
                if (CameraMusicPresenter.this.captureProject.isMusicMode()
                    && CameraMusicPresenter.this.captureProject.mLyrics != null
                    && CameraMusicPresenter.this.captureProject.isMusicOfType(MusicType.LIP)) {
                    CameraMusicPresenter.applyLipLyricsStyle(CameraMusicPresenter.this.mLyricsDetailView);
                }
                // The preview must stop before the timer starts, so only the recorded music plays
                // and the lyrics follow the project position rather than the preview.
                CameraMusicPresenter.this.stopMusicPlayback();
                CameraMusicPresenter.this.lyricsTimer.start();
            }
        }

        @Override
        public final void onMusicExited() {
            // With previewFile cleared and the button deselected, the next button click opens the
            // music picker directly instead of the options dialog.
            CameraMusicPresenter.this.previewFile = null;
            CameraMusicPresenter.this.mSwitchMusicButton.setSelected(false);
            UiUtils.setVisibilityWithAnimation(CameraMusicPresenter.this.mLyricsView, View.GONE, false);
            UiUtils.setVisibilityWithAnimation(CameraMusicPresenter.this.mLyricsDetailView, View.GONE, false);
            UiUtils.setVisibilityWithAnimation(CameraMusicPresenter.this.mMusicTitleView, View.GONE, false);

            CameraMusicPresenter.this.stopMusicPlayback();
        }

        @Override
        public final void onSeek() {
            // A seek moves the lyrics at once, without waiting for the next 100 ms lyrics timer
            // tick.
            if (CameraMusicPresenter.this.captureProject.isMusicMode() && CameraMusicPresenter.this.mLyricsDetailView != null) {
                CameraMusicPresenter.this.mLyricsDetailView.seekTo(CameraMusicPresenter.this.getPlaybackPosition(), true);
            }
        }

        @Override
        public final void onMusicPaused() {
            Log.i("CameraMusicPresenter", "onMusicPause...");
            // Pause and stop only halt the lyrics timer; the lyrics keep their last position until
            // the next start, seek or completion.
            if (CameraMusicPresenter.this.captureProject.isMusicMode()) {
                CameraMusicPresenter.this.lyricsTimer.stop();
            }
        }

        @Override
        public final void onMusicStopped() {
            Log.i("CameraMusicPresenter", "onMusicStop...");
            if (CameraMusicPresenter.this.captureProject.isMusicMode()) {
                CameraMusicPresenter.this.lyricsTimer.stop();
            }
        }
    };
    /**
     * Registered on the camera session in bindProject and removed in onUnbind.
     */
    private final RecordingListener recordingListener = new RecordingListenerAdapter() {
        @Override
        public final void onSegmentStart(VideoProject.Segment segment) {
            // The music button is hidden while a segment records, so the track cannot be changed
            // during recording.
            mSwitchMusicButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onSegmentDelete(VideoProject.Segment segment) {
            // The button comes back only when the delete callback reports a null segment outside
            // same-frame mode.
            if (segment == null && !captureProject.isSameFrameMode()) {
                if (!captureProject.isSameFrameMode()) {
                    CameraMusicPresenter.this.mSwitchMusicButton.setVisibility(View.VISIBLE);
                } else {
                    CameraMusicPresenter.this.mSwitchMusicButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public final void onComplete() {
            // After recording completes the button returns, except in same-frame mode where it
            // stays hidden.
            if (!CameraMusicPresenter.this.captureProject.isSameFrameMode()) {
                CameraMusicPresenter.this.mSwitchMusicButton.setVisibility(View.VISIBLE);
            } else {
                CameraMusicPresenter.this.mSwitchMusicButton.setVisibility(View.INVISIBLE);
            }
            Log.i("CameraMusicPresenter", "resetMusic" + captureProject.mMusicStart);
            // The project seeks its music, the lyrics timer stops and the LIP style is undone,
            // then the lyrics jump to mMusicStart; with mMusicStart 15000 the lyrics show the line
            // at 15 s.
            CameraMusicPresenter.this.captureProject.seekMusic();
            CameraMusicPresenter.this.lyricsTimer.stop();
            if (CameraMusicPresenter.this.captureProject.mLyrics != null && CameraMusicPresenter.this.captureProject.isMusicOfType(MusicType.LIP)) {
                CameraMusicPresenter.resetLyricsStyle(CameraMusicPresenter.this.mLyricsDetailView);
            }
            CameraMusicPresenter.this.mLyricsDetailView.seekTo(CameraMusicPresenter.this.captureProject.mMusicStart, true);
        }
    };

    /**
     * Interactive full-lyrics style: no line limit (-1), one padding line, no karaoke, gradient,
     * fading edge or highlight; used after LIP recording ends and when LIP music is first shown.
     */
    private static void resetLyricsStyle(LyricsView lyricsView) {
        lyricsView.setEnabled(true);
        lyricsView.setEnableKara(false);
        lyricsView.setMaxLine(-1);
        lyricsView.setTopPaddingLine(1);
        lyricsView.setLayoutType(0);
        lyricsView.setEnableGradient(false);
        lyricsView.setEnableFadingEdge(false);
        lyricsView.setEnableHighlight(false);
    }

    /**
     * Recording style for LIP music: the view is disabled, five lines are shown, and fading edge
     * plus highlight are on.
     */
    private static void applyLipLyricsStyle(LyricsView lyricsView) {
        lyricsView.setEnabled(false);
        lyricsView.setEnableKara(false);
        lyricsView.setMaxLine(5);
        lyricsView.setTopPaddingLine(1);
        lyricsView.setLayoutType(0);
        lyricsView.setEnableGradient(false);
        lyricsView.setEnableFadingEdge(true);
        lyricsView.setEnableHighlight(true);
    }

    @Override
    protected final void onBind(Object model, Object callerContext) {
        bindProject((CaptureProject) model, callerContext);
    }

    @Override
    protected final void bindProject(CaptureProject captureProject, Object callerContext) {
        // The base class must bind first so captureProject and the shared fields exist, and
        // ButterKnife must run before any @BindView field is touched.
        super.bindProject(captureProject, callerContext);
        ButterKnife.bind(this, this.rootView);
        this.cameraSession.addListener(this.recordingListener);
        // The music preference being off only hides the button; the rest of the wiring still runs.
        if (!AppPreferences.isVideoRecordMusicOn()) {
            this.mSwitchMusicButton.setVisibility(View.INVISIBLE);
        }
        // Every 100 ms the lyrics are moved to getPlaybackPosition, so they trail the real
        // position by at most about one tick.
        this.lyricsTimer = new IntervalTimer(100, new Runnable() {
            @Override
            public final void run() {
                CameraMusicPresenter.this.mLyricsDetailView.seekTo(CameraMusicPresenter.this.getPlaybackPosition(), true);
            }
        });

        // The initial headset state goes to the project before the receiver exists, so the project
        // has a value even if no plug broadcast ever arrives.
        this.wiredHeadsetOn = ((AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        this.captureProject.setWiredHeadsetOn(this.wiredHeadsetOn);
        this.headsetReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // The receiver ignores the intent's extras and asks AudioManager again, comparing
                // with the stored state.
                boolean isWiredHeadsetOn = ((AudioManager) CameraMusicPresenter.this.activity.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
                if (isWiredHeadsetOn != CameraMusicPresenter.this.wiredHeadsetOn) {
                    CameraMusicPresenter.this.wiredHeadsetOn = isWiredHeadsetOn;
                    CameraMusicPresenter.this.captureProject.setWiredHeadsetOn(isWiredHeadsetOn);
                }
            }
        };

        // A failed registration is only printed; binding goes on without headset updates.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            this.activity.registerReceiver(this.headsetReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An intent carrying "music" is loaded like a picker result; otherwise music already on
        // the project is redisplayed, and for a project with mIsLoaded set the button is hidden
        // and LIP lyrics get the recording style at the current position.
        if (this.activity.getIntent().hasExtra("music")) {
            loadMusicFromIntent(this.activity.getIntent());
        } else if (hasMusic()) {
            refreshMusicViews();
            if (this.captureProject.mIsLoaded) {
                this.mSwitchMusicButton.setVisibility(View.INVISIBLE);
                if (this.captureProject.isMusicMode() && this.captureProject.mLyrics != null && this.captureProject.isMusicOfType(MusicType.LIP)) {
                    applyLipLyricsStyle(this.mLyricsDetailView);
                    this.mLyricsDetailView.seekTo(getPlaybackPosition(), true);
                }
            }
        }
        // A long press starting or ending while not recording stops the preview, so it does not
        // overlap the camera's own music handling.
        this.mCaptureView.addCaptureListener(new CaptureView.CaptureListener() {
            @Override
            public final void onLongPressStart() {
                if (hasMusic() && !CameraMusicPresenter.this.captureProject.isRecording()) {
                    CameraMusicPresenter.this.stopMusicPlayback();
                }
            }

            @Override
            public final void onTap() {
            }

            @Override
            public final void onLongPressEnd() {
                if (hasMusic() && !CameraMusicPresenter.this.captureProject.isRecording()) {
                    CameraMusicPresenter.this.stopMusicPlayback();
                }
            }
        });

        this.mSwitchMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Logged-out users are sent to login with request code 37; on return, a successful
                // login replays the click through performClick, running this handler again from
                // the top.
                if (!GifshowApplication.entityInfo.isLoggedIn()) {
                    // Retry the click once the user has logged in
                    GifshowApplication.entityInfo.login(37, CameraMusicPresenter.this.activity, new GifshowActivity.ActivityResultListener() {
                        @Override
                        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (GifshowApplication.entityInfo.isLoggedIn())
                            CameraMusicPresenter.this.mSwitchMusicButton.performClick();
                        }
                    });
                    return;
                }
                // Recording and preview are both stopped before any dialog or picker opens.
                CameraMusicPresenter.this.cameraSession.stopRecording();
                CameraMusicPresenter.this.stopMusicPlayback();
                // A selected button means music is active, so an options dialog appears; otherwise
                // the picker opens at once.
                if (CameraMusicPresenter.this.mSwitchMusicButton.isSelected()) {
                    List<OptionDialogBuilder.OptionItem> arrayList = new LinkedList<>();
                    if (!CameraMusicPresenter.this.captureProject.isMusicOfType(MusicType.LIP)) {
                        // Trim is offered only for non-LIP music with at least 1000 ms of track
                        // beyond the recorded total and an empty mUgcPhotoId; for example 30000
                        // minus 28500 is 1500 and shows it, 30000 minus 29500 is 500 and hides it.
                        if (CameraMusicPresenter.this.musicOriginLength - CameraMusicPresenter.this.captureProject.mVideoProject.mTotalDuration >= 1000
                                && StringUtils.isEmpty(CameraMusicPresenter.this.captureProject.mUgcPhotoId)) {
                            arrayList.add(new OptionDialogBuilder.OptionItem(R.string.record_aim_music));
                        }
                    }
                    arrayList.add(new OptionDialogBuilder.OptionItem(R.string.play_page_music_format_album));
                    arrayList.add(new OptionDialogBuilder.OptionItem(R.string.detail_delete_music, R.color.font_color_1));
                    OptionDialogBuilder dialogBuilder = new OptionDialogBuilder(CameraMusicPresenter.this.activity).setItems(arrayList);
                    // The handler compares i with the items' string resource ids, so the builder
                    // reports the chosen item by that id.
                    dialogBuilder.itemClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // Nothing happens if the project lost its music while the dialog was
                            // open.
                            if (hasMusic()) {
                                int recordMode;
                                if (i == R.string.play_page_music_format_album) {
                                    // The picker gets the maximum duration for the record mode
                                    // from the launching intent's "record_mode" extra (default 0);
                                    // its result returns under request code 553.
                                    recordMode = CameraMusicPresenter.this.activity.getIntent().getIntExtra("record_mode", 0);
                                    Intent musicIntent = MusicActivity.buildIntent(CameraMusicPresenter.this.activity, null, CaptureProject.getDurationByMode(recordMode));
                                    CameraMusicPresenter.this.activity.startActivityForResult(musicIntent, 553);
                                    CameraMusicPresenter.this.activity.overridePendingTransition(R.anim.fade_in, R.anim.stay_pop);
                                    RecordLogger.logDuetState("camera_reselect_music", CameraMusicPresenter.this.captureProject.isSameFrameMode());
                                } else if (i == R.string.detail_delete_music) {
                                    // Removing music goes through the project, whose onMusicExited
                                    // callback then resets the button, hides the music views and
                                    // stops the preview.
                                    CameraMusicPresenter.this.captureProject.exitMusicMode();
                                    RecordLogger.logDuetState("camera_cancel_music", CameraMusicPresenter.this.captureProject.isSameFrameMode());
                                } else if (i == R.string.record_aim_music) {
                                    recordMode = CameraMusicPresenter.this.activity.getIntent().getIntExtra("record_mode", 0);
                                    // The clip screen starts at position 0 for the record mode's
                                    // duration with repeat disabled, and its result returns under
                                    // request code 560.
                                    Intent clipIntent = new Intent(CameraMusicPresenter.this.activity, MusicClipActivity.class);
                                    clipIntent.putExtra("music", CameraMusicPresenter.this.captureProject.mMusic);
                                    clipIntent.putExtra("category_id", CameraMusicPresenter.this.captureProject.mMusic.getCategoryId());
                                    clipIntent.putExtra("start_position", 0);
                                    clipIntent.putExtra("enter_type", 0);
                                    clipIntent.putExtra("duration", CaptureProject.getDurationByMode(recordMode));
                                    clipIntent.putExtra("repeat_if_not_enough", false);
                                    CameraMusicPresenter.this.activity.startActivityForResult(clipIntent, 560);
                                }
                            }
                        }
                    };
                    dialogBuilder.show();
                } else {
                    int intExtra = CameraMusicPresenter.this.activity.getIntent().getIntExtra("record_mode", 0);
                    Intent musicIntent = MusicActivity.buildIntent(CameraMusicPresenter.this.activity, null, CaptureProject.getDurationByMode(intExtra));
                    CameraMusicPresenter.this.activity.startActivityForResult(musicIntent, 553);
                    CameraMusicPresenter.this.activity.overridePendingTransition(R.anim.fade_in, R.anim.stay_pop);
                }
                // Logged on every click that gets past the login check, whether the dialog or the
                // picker was shown.
                RecordLogger.logDuetState("camera_music", CameraMusicPresenter.this.captureProject.isSameFrameMode());
            }
        });
        // The music listener is added last, after the views, timers and click handlers it uses
        // have been set up.
        this.captureProject.addListener(this.musicListener);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Picker (553) and clip (560) results both load music, but only with RESULT_OK and a
        // non-null intent; other request codes are ignored here.
        if (requestCode == 553) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                loadMusicFromIntent(intent);
            }
        } else if (requestCode == 560 && resultCode == Activity.RESULT_OK && intent != null) {
            loadMusicFromIntent(intent);
        }
    }

    /**
     * Music exists only when the project is bound and has a Music object; an empty file path alone
     * does not count.
     */
    final boolean hasMusic() {
        return this.captureProject != null && this.captureProject.mMusic != null;
    }

    final int getPlaybackPosition() {
        // Sums in long and truncates to int; with mMusicStart 12000 and 3500 ms of recorded video
        // the position is 15500.
        return (int) ((long) this.captureProject.mMusicStart + this.captureProject.getVideoDuration());
    }

    private void loadMusicFromIntent(final Intent intent) {
        // The title and visible lyrics are cleared before the asynchronous load, so stale values
        // do not show while it runs.
        this.mMusicTitleView.setText("");
        if (this.mLyricsDetailView != null && this.mLyricsDetailView.getVisibility() == View.VISIBLE) {
            this.mLyricsDetailView.reset();
        }

        // Observable.just rejects null, so the intent must carry a "music" extra; ObservableBox
        // attaches a dialog to the work that follows.
        ObservableBox.attachDialog(io.reactivex.Observable.just((Music) intent.getParcelableExtra("music")), new ObservableBox.DialogOptions(this.activity))
                .doOnNext(new io.reactivex.functions.Consumer() {
                    // Because of subscribeOn, this runs on the networking scheduler, where
                    // blocking downloads are allowed; results go back into the same intent (data
                    // URI and "lyrics") for the completion step to read.
                    @Override
                    public final void accept(Object value) throws FileNotFoundException {
                        Music music = (Music) value;
                        File file;
                        // Copy the chosen music into the project's work directory, downloading it first if needed
                        Uri data = intent.getData();
                        Log.i("CameraMusicPresenter", "handleMusicFile: originMusicUri=" + data);
                        // Local files are resolved to a real path and copied into the project's
                        // work directory; if the copy fails, the intent keeps the original URI.
                        if (data != null && data.getScheme().startsWith("file")) {
                            try {
                                file = new File(UriUtil.getRealPathFromUri(CameraMusicPresenter.this.rootView.getContext().getContentResolver(), data));
                                File copiedFile = new File(CameraMusicPresenter.this.captureProject.getWorkDir() + "/" + file.getName());
                                FileUtils.copyFile(file, copiedFile);
                                intent.setData(Uri.fromFile(copiedFile));
                            } catch (Exception exception) {
                                Log.i("CameraMusicPresenter", "copy music exception:" + exception.getMessage());
                            }
                        } else {
                            // Other tracks use the cached file for this Music and are downloaded
                            // only when it is not a file yet; after the download a load statistic
                            // is logged with both sizes set to the file length and network cost
                            // equal to total cost.
                            file = MusicEvents.getMusicFile(music);
                            if (!file.isFile()) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                HttpUtil.downloadToFile(music.url, file);
                                ResourceLoadStatEvent loadStatEvent = new ResourceLoadStatEvent();
                                loadStatEvent.resourceType = 5;
                                loadStatEvent.loadStatus = 1;
                                loadStatEvent.ratio = AppPreferences.getImageStatisticRatio();
                                loadStatEvent.totalFileSize = file.length();
                                loadStatEvent.downloadedSize = file.length();
                                loadStatEvent.url = music.url;
                                loadStatEvent.host = NetworkUtil.getHost(music.url);
                                loadStatEvent.ip = HostUtils.getIp(loadStatEvent.host);
                                loadStatEvent.ipSource = HostUtils.getIpSource(loadStatEvent.host);
                                loadStatEvent.loadType = 1;
                                loadStatEvent.totalCost = SystemClock.elapsedRealtime() - elapsedRealtime;
                                loadStatEvent.networkCost = loadStatEvent.totalCost;
                                StatPackage statPackage = new StatPackage();
                                statPackage.resourceLoadStatEvent = loadStatEvent;
                                GifshowApplication.getLogManager().logGenericEvent(statPackage);
                            }
                            // The data URI points at the cached file first, so a failed copy still
                            // leaves a usable path for the completion step.
                            intent.setData(Uri.fromFile(file));
                            try {
                                File copiedFile = new File(CameraMusicPresenter.this.captureProject.getWorkDir() + "/" + file.getName());
                                FileUtils.copyFile(file, copiedFile);
                                intent.setData(Uri.fromFile(copiedFile));
                            } catch (Exception exception2) {
                                Log.i("CameraMusicPresenter", "copy music exception:" + exception2.getMessage());
                            }
                        }
                        // Lyrics come from the intent extra first, then from the Music's inline
                        // text, then from a download of lyricsUrl; a download IOException shows a
                        // network toast and leaves lyrics null.
                        Lyrics lyrics = (Lyrics) intent.getSerializableExtra("lyrics");
                        if (lyrics == null) {
                            if (!StringUtils.isEmpty(music.lyrics)) {
                                lyrics = new LyricsUtil().parse(music.lyrics);
                            } else if (!StringUtils.isEmpty(music.lyricsUrl)) {
                                try {
                                    file = MusicEvents.getLyricsFile(music);
                                    HttpUtil.downloadToFile(music.lyricsUrl, file);
                                    lyrics = new LyricsUtil().parse(IoUtils.readFully(new InputStreamReader(new BufferedInputStream(new FileInputStream(file)), "UTF-8")));
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                    ToastUtil.info(R.string.network_failed_tip, new Object[0]);
                                }
                            }
                            // Only lyrics with at least one line are written back, so an empty
                            // parse is treated like no lyrics.
                            if (lyrics != null && !lyrics.mLines.isEmpty()) {
                                intent.putExtra("lyrics", lyrics);
                            }
                        }
                        // Usage is recorded even when the lyrics download failed.
                        MusicEvents.recordUsage(music);
                    }
                }).subscribeOn(RxSchedulers.NETWORKING).observeOn(RxSchedulers.MAIN).doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public final void run() {
                        // On the main thread: an empty path is only logged, and neither the
                        // project nor the views change.
                        if (StringUtils.isEmpty(intent.getData().getPath())) {
                            Log.e("CameraMusicPresenter", "enterMusicMode: get a null for music");
                        } else {
                            // Missing "start_time", "musicOriginLength" and "result_duration"
                            // extras all default to 0.
                            int intExtra = intent.getIntExtra("start_time", 0);
                            CameraMusicPresenter.this.musicOriginLength = intent.getIntExtra("musicOriginLength", 0);
                            int resultDuration = intent.getIntExtra("result_duration", 0);
                            CaptureProject project = CameraMusicPresenter.this.captureProject;
                            File file = new File(intent.getData().getPath());
                            Music music = (Music) intent.getParcelableExtra("music");
                            Lyrics lyrics = (Lyrics) intent.getSerializableExtra("lyrics");
                            Log.i("CaptureProject", "enterMusicMode() called with: musicFile = [" + file + "], music = [" + music + "], startAt = [" + intExtra + "], lyrics = [" + lyrics + "]");
                            // A missing file leaves the project unchanged, but the button, preview
                            // and view updates below still run.
                            if (!file.isFile()) {
                                Log.e("CaptureProject", "enterMusicMode: wrong arg music File is not exist");
                            } else {
                                // Segments recorded against the previous music are cleared before
                                // the new track replaces it.
                                if (project.mRecorder != null) {
                                    project.mRecorder.clearSegments();
                                } else {
                                    Log.e("CaptureProject", "enterMusicMode: mRecorder is null");
                                }
                                project.mMusicFile = file.getAbsolutePath();
                                project.mMusic = music;
                                project.mMusicStart = intExtra;
                                project.mLyrics = lyrics;
                                project.initMusicPlayer();
                                // LIP music, or a result_duration of 0 or less, uses the file's
                                // measured length; otherwise result_duration is used, and either
                                // value is raised to MIN_RECORD_TIME if shorter.
                                if (music.type == MusicType.LIP || resultDuration <= 0) {
                                    project.mMusicDuration = MediaUtility.getDurationMs(project.mMusicFile);
                                } else {
                                    project.mMusicDuration = resultDuration;
                                }
                                if (project.mMusicDuration < CaptureProject.MIN_RECORD_TIME) {
                                    project.mMusicDuration = CaptureProject.MIN_RECORD_TIME;
                                }
                                // The total duration is updated before listeners are notified, so
                                // they see the new music length.
                                project.updateTotalDuration();
                                project.notifyMusicChanged();
                            }
                            // Reaching this step marks music as active on the button, whatever
                            // happened to the file check above.
                            String stringExtra = intent.getStringExtra("preview_file");
                            mSwitchMusicButton.setSelected(true);
                            if (!StringUtils.isEmpty(stringExtra)) {
                                previewFile = new File(stringExtra);
                            } else {
                                previewFile = new File(project.mMusicFile);
                            }
                            // Player errors may arrive off the UI thread, so they are posted to
                            // it; each one logs an "audio_player_error" event with the music file
                            // and error code and shows an alert.
                            project.setPlayerListener(new KSYBgmPlayer.OnBgmPlayerListener() {
                                @Override
                                public final void onCompleted() {
                                }

                                @Override
                                public final void onError(final int errorCode) {
                                    activity.runOnUiThread(new SafeActivityRunnable<GifshowActivity>(activity) {
                                        @Override
                                        protected final void safeRun() {
                                            ClientEventTiming clientEventTiming = new ClientEventTiming();
                                            clientEventTiming.url = CameraMusicPresenter.this.captureProject.mMusicFile;
                                            clientEventTiming.errorCode = errorCode;
                                            ClientEventStat clientEventStat = new ClientEventStat();
                                            clientEventStat.name = "audio_player_error";
                                            clientEventStat.status = 0;
                                            LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(8, 904);
                                            elementRequest.info = clientEventTiming;
                                            elementRequest.element = clientEventStat;
                                            GifshowApplication.getLogManager().logElementEvent(elementRequest);
                                            ToastUtil.alert(R.string.media_player_error, new Object[0]);
                                        }
                                    });
                                }
                            });
                            // Lip-sync and karaoke music get an audible preview with synced lyrics
                            if ((project.isMusicOfType(MusicType.LIP) || project.isMusicOfType(MusicType.KARA)) && (project.mMusic.type == MusicType.LIP || project.mMusic.type == MusicType.KARA)) {
                                // The preview is prepared asynchronously; once ready it seeks to
                                // mMusicStart and plays, and at the end stopMusicPlayback releases
                                // it. The onPrepared null check covers a release that happened
                                // while preparing.
                                if (previewFile != null) {
                                    try {
                                        previewPlayer = new MediaPlayer();
                                        previewPlayer.setDataSource(previewFile.getAbsolutePath());
                                        previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public final void onPrepared(MediaPlayer mediaPlayer) {
                                                if (previewPlayer != null) {
                                                    previewPlayer.seekTo(CameraMusicPresenter.this.captureProject.mMusicStart);
                                                    previewPlayer.start();
                                                }
                                            }
                                        });
                                        previewPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public final void onCompletion(MediaPlayer mediaPlayer) {
                                                stopMusicPlayback();
                                            }
                                        });
                                        previewPlayer.prepareAsync();
                                        // Every 100 ms, and only while the preview plays, the
                                        // lyrics follow the preview position; exceptions from a
                                        // player released between checks are ignored.
                                        lipSyncTimer = new IntervalTimer(100, new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (previewPlayer != null) {
                                                    try {
                                                        if (previewPlayer.isPlaying()) {
                                                            mLyricsDetailView.seekTo(previewPlayer.getCurrentPosition(), true);
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        });
                                        // Errors while setting up the preview are swallowed, so a
                                        // bad preview path just means no preview.
                                        lipSyncTimer.start();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Views are refreshed after the project fields are set, since
                            // refreshMusicViews reads mMusic and mLyrics.
                            refreshMusicViews();
                            // Tapping the lyrics button toggles the detail view between VISIBLE
                            // and GONE only when lyrics exist, saves the choice per music type and
                            // logs it; an INVISIBLE detail view is left as it is.
                            mLyricsView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    if (CameraMusicPresenter.this.captureProject.mLyrics != null) {
                                        CameraMusicPresenter.this.activity.hideHints();
                                        if (CameraMusicPresenter.this.mLyricsDetailView.getVisibility() == View.VISIBLE) {
                                            CameraMusicPresenter.this.mLyricsDetailView.setVisibility(View.GONE);
                                            CameraMusicPresenter.this.mLyricsView.setSelected(false);
                                            AppPreferences.setDisplayLyricsButton(false, CameraMusicPresenter.this.captureProject.mMusic.type);
                                            RecordLogger.logMusicSubtitle(false, CameraMusicPresenter.this.captureProject.isSameFrameMode());
                                        } else if (CameraMusicPresenter.this.mLyricsDetailView.getVisibility() == View.GONE) {
                                            CameraMusicPresenter.this.mLyricsDetailView.setVisibility(View.VISIBLE);
                                            CameraMusicPresenter.this.mLyricsView.setSelected(true);
                                            AppPreferences.setDisplayLyricsButton(true, CameraMusicPresenter.this.captureProject.mMusic.type);
                                            RecordLogger.logMusicSubtitle(true, CameraMusicPresenter.this.captureProject.isSameFrameMode());
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), new io.reactivex.functions.Consumer() {
                    // Any error in the chain, including a failed music download, is logged and
                    // shown as a network failure toast.
                    @Override
                    public final void accept(Object error) {
                        Log.d("CameraMusicPresenter", "accept: ", (Throwable) error);
                        ToastUtil.info(R.string.network_failed_tip, new Object[0]);
                    }
                });
    }

    /**
     * Requires captureProject.mMusic to be non-null, since its name is read; without lyrics lines
     * the detail view is hidden and the lyrics button is made invisible and disabled.
     */
    private void refreshMusicViews() {
        this.mMusicTitleView.setVisibility(View.VISIBLE);
        this.mLyricsDetailView.setVisibility(View.VISIBLE);
        this.mMusicTitleView.setText(this.captureProject.mMusic.name);
        if (this.captureProject.mLyrics == null || this.captureProject.mLyrics.mLines.isEmpty()) {
            this.mLyricsDetailView.setVisibility(View.GONE);
            this.mLyricsView.setVisibility(View.INVISIBLE);
            this.mLyricsView.setEnabled(false);
        } else {
            this.mLyricsView.setVisibility(View.VISIBLE);
            this.mLyricsDetailView.reset();
            // KARA shows two karaoke lines with highlight, LIP shows the full interactive style
            // until recording starts, and other types show two highlighted lines without karaoke.
            switch (this.captureProject.mMusic.type) {
                case KARA:
                    this.mLyricsDetailView.setEnableKara(true);
                    this.mLyricsDetailView.setMaxLine(2);
                    this.mLyricsDetailView.setTopPaddingLine(0);
                    this.mLyricsDetailView.setLayoutType(0);
                    this.mLyricsDetailView.setEnableGradient(false);
                    this.mLyricsDetailView.setEnableFadingEdge(false);
                    this.mLyricsDetailView.setEnableHighlight(true);
                    break;
                case LIP:
                    resetLyricsStyle(this.mLyricsDetailView);
                    break;
                default:
                    this.mLyricsDetailView.setEnableKara(false);
                    this.mLyricsDetailView.setMaxLine(2);
                    this.mLyricsDetailView.setTopPaddingLine(0);
                    this.mLyricsDetailView.setLayoutType(0);
                    this.mLyricsDetailView.setEnableGradient(false);
                    this.mLyricsDetailView.setEnableFadingEdge(false);
                    this.mLyricsDetailView.setEnableHighlight(true);
                    break;
            }
            // Lyrics are set and moved to the current playback position before their visibility is
            // decided.
            this.mLyricsDetailView.setLyrics(this.captureProject.mLyrics);
            this.mLyricsDetailView.seekTo(getPlaybackPosition(), true);
            // Whether the lyrics show follows the stored per-type preference that the lyrics
            // button toggle writes.
            if (AppPreferences.isDisplayLyricsButton(this.captureProject.mMusic.type)) {
                this.mLyricsDetailView.setVisibility(View.VISIBLE);
                this.mLyricsView.setSelected(true);
            } else {
                this.mLyricsDetailView.setVisibility(View.GONE);
                this.mLyricsView.setSelected(false);
            }
            this.mLyricsView.setEnabled(true);
        }
        // Camera music mode is switched on for LIP and KARA music only; this method never switches
        // it off.
        if (this.captureProject.mMusic.type == MusicType.LIP || this.captureProject.mMusic.type == MusicType.KARA) {
            this.camera.enableMusicMode(true);
        }
        // The button's selected state follows the project's music mode, which the click handler
        // uses to choose between the options dialog and the picker.
        this.mSwitchMusicButton.setSelected(this.captureProject.isMusicMode());
    }

    /**
     * Stops and releases the preview and drops the lip-sync timer; a call with nothing playing
     * does nothing.
     */
    final void stopMusicPlayback() {
        if (this.previewPlayer != null) {
            try {
                // stop can throw when the player is not yet prepared, so the error is ignored and
                // the player is still released.
                this.previewPlayer.stop();
            } catch (Exception e) {
            }
            this.previewPlayer.release();
            this.previewPlayer = null;
        }
        if (this.lipSyncTimer != null) {
            this.lipSyncTimer.stop();
            this.lipSyncTimer = null;
        }
    }

    @Override
    public final void onPause() {
        // Leaving the screen stops the preview unless a recording is in progress.
        if (hasMusic() && !this.captureProject.isRecording()) {
            stopMusicPlayback();
        }
    }

    @Override
    protected final void onUnbind() {
        // Listeners and the headset receiver are removed first, then the project's
        // background-music player is released and its player listener cleared, so no callbacks
        // reach this presenter afterwards.
        super.onUnbind();
        this.cameraSession.removeListener(this.recordingListener);
        this.captureProject.removeListener(this.musicListener);
        if (this.headsetReceiver != null) {
            this.activity.unregisterReceiver(this.headsetReceiver);
        }
        CaptureProject captureProject = this.captureProject;
        if (captureProject.mMusicPlayer != null) {
            Log.i("CaptureProject", "releasePlayer() called");
            captureProject.mMusicPlayer.bgmPlayer.release();
            captureProject.mMusicPlayer = null;
        }
        captureProject.setPlayerListener((KSYBgmPlayer.OnBgmPlayerListener) null);
    }
}
