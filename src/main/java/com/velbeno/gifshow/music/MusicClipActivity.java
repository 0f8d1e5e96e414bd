/*
 * Lets the user hear a song, choose where a clip of it starts, and return that choice to the
 * caller. onCreate reads the song and the clip length, sets up the lyrics and seek bars, and looks
 * for the song's file: a local path that exists, or else the music cache. When the file is
 * missing, it is downloaded on a worker thread first. preparePlayer then builds a looping
 * MediaPlayer, and the prepared flag gates playback in onResume and the Use button. seekTo keeps
 * clipState.startTime, the player, the three bars and the lyrics in step, and onDestroy marks the
 * screen destroyed so a late download builds no player.
 */
package com.velbeno.gifshow.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.util.LyricsUtil;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.widget.lrc.LyricsView;

import java.io.File;
import java.util.Locale;

/**
 * The trim screen: plays the chosen song and lets the user pick where the clip starts, on the
 * seek bar or on a lyric line. Extras: "music" (the song), "duration" (the clip's length in ms, -1
 * for the song's up to 140 s; the library's pages hand on its "DURATION" instead). "Use" returns the song
 * file as the data, with "music", "start_time", "clip_duration" (and "result_duration", the name the camera
 * and music pages read), "musicOriginLength" (the whole song's, which the camera reads) and "lyrics".
 */
public class MusicClipActivity extends GifshowActivity {
    LyricsView mLrcView;
    TextView mLrcTimeView;
    View mLrcContainer;
    TextView mStartTimeView;
    TextView mEndTimeView;
    SeekBar mClipSeekBar;
    SeekBar mClipSeekBarFake;
    SeekBar mPlayerSeekBar;
    ImageView mBackgroundView;
    ProgressBar mTitleProgressBar;
    KwaiImageView mArtistAvatarView;
    TextView mMusicNameView;
    TextView mArtistNameView;

    /**
     * Holds the chosen start in ms; Use returns its startTime cast to int as "start_time".
     */
    final ClipState clipState = new ClipState();
    MediaPlayer player;
    Music music;
    Lyrics lyrics;
    File musicFile;
    /**
     * The clip's length in ms as the extras gave it; -1 passes through unchanged to the result.
     */
    int clipDuration;
    /**
     * False until the player is prepared and again after releasePlayer; player calls, the bars'
     * positions and Use all wait on it.
     */
    boolean prepared;
    boolean paused;
    boolean trackingSeekBar;
    boolean hideTitleProgress = true;
    boolean destroyed;

    /**
     * Minutes are not wrapped at an hour: 75500 ms gives 1 minute and 75 % 60 = 15 seconds,
     * "01:15", while 3600000 ms gives "60:00".
     */
    static String formatTime(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public String getUrl() {
        return "ks://music_clip";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        music = getIntent().getParcelableExtra("music");
        if (music == null) {
            finish();
            return;
        }
        setContentView(R.layout.music_clip);
        new MusicClipActivity_ViewBinding(this, getWindow().getDecorView());
        // A "duration" int extra wins; without it the library's long "DURATION" is cast to int,
        // and with neither the value is -1.
        clipDuration = getIntent().getIntExtra("duration", (int) getIntent().getLongExtra("DURATION", -1));
        mMusicNameView.setText(music.name);
        mArtistNameView.setText(music.artist);
        if (!TextUtils.isEmpty(music.coverUrl)) {
            mArtistAvatarView.setImageUrl(music.coverUrl);
        }
        lyrics = TextUtils.isEmpty(music.lyrics) ? null : LyricsUtil.parse(music.lyrics);
        mLrcView.setLyrics(lyrics);
        mLrcView.setLrcListener(new LyricsListener(this));
        // The lyrics and the clip bar start disabled, so no start can be picked before a player
        // exists.
        mLrcView.setEnabled(false);
        mClipSeekBar.setEnabled(false);
        mClipSeekBar.setOnSeekBarChangeListener(new SeekListener(this));
        mStartTimeView.setText(formatTime(0));
        mTitleProgressBar.setVisibility(View.VISIBLE);
        TipsUtils.showTips(mLrcContainer, TipsType.LOADING_LYRICS);
        findViewById(R.id.music_clip_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the player is prepared do nothing, because the result reads
                // player.getDuration().
                if (prepared) {
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(musicFile)).putExtra("music", music)
                            .putExtra("start_time", (int) clipState.startTime).putExtra("clip_duration", clipDuration)
                            .putExtra("result_duration", clipDuration).putExtra("musicOriginLength", player.getDuration())
                            .putExtra("lyrics", lyrics));
                    finish();
                }
            }
        });
        // A music.path that names an existing file is used as it is; otherwise the file's place in
        // the music cache is used.
        musicFile = !TextUtils.isEmpty(music.path) && new File(music.path).exists() ? new File(music.path) : MusicEvents.getMusicFile(music);
        if (musicFile.exists()) {
            preparePlayer();
            return;
        }
        // The song is fetched into the music cache first, so the result names a file the
        // recorder can read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cache folder may not exist yet, and the download needs it.
                musicFile.getParentFile().mkdirs();
                try {
                    HttpUtil.downloadToFile(music.url, musicFile);
                } catch (Exception e) {
                    // A failed download leaves no partial file, so preparePlayer finds none, shows
                    // the load-failed toast and closes the screen.
                    musicFile.delete();
                }
                // The player is built back on the UI thread, because preparePlayer touches views
                // and activity state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preparePlayer();
                    }
                });
            }
        }).start();
    }

    void preparePlayer() {
        // The download can end after the user has left the screen; building a player then would
        // leave it unreleased.
        if (isFinishing() || destroyed) {
            return;
        }
        try {
            // A missing file goes through the same catch as any player error: release, toast,
            // finish.
            if (!musicFile.exists()) {
                throw new java.io.FileNotFoundException(musicFile.getPath());
            }
            player = new MediaPlayer();
            player.setDataSource(musicFile.getPath());
            player.setLooping(true);
            player.setOnPreparedListener(new PreparedListener(this));
            // Preparation is asynchronous; PreparedListener receives the prepared player.
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            ToastUtil.info(R.string.music_clip_load_failed);
            finish();
        }
    }

    /** Moves the clip's start to position (ms): the bars when moveBars, the lyrics when moveLyrics. */
    void seekTo(int position, boolean moveBars, boolean moveLyrics) {
        // The start is kept even before the player is prepared, so the time label and the result
        // still follow the lyrics.
        clipState.startTime = position;
        mStartTimeView.setText(formatTime(position));
        if (player != null && prepared) {
            player.seekTo(position);
            if (moveBars && player.getDuration() > 0) {
                // The long cast keeps position times max from overflowing int: 30000 ms of a
                // 120000 ms song on a bar with max 1000 gives 250.
                int progress = (int) ((long) position * mClipSeekBar.getMax() / player.getDuration());
                mClipSeekBar.setProgress(progress);
                mClipSeekBarFake.setProgress(progress);
                mPlayerSeekBar.setProgress(progress);
            }
        }
        if (moveLyrics) {
            mLrcView.seekTo(position, true);
        }
    }

    void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared even when there was no player, so every gate sees the player as unusable.
        prepared = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Only a prepared player that is playing is paused; onResume restarts it once prepared.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before the release so that a download finishing later stops at the check in
        // preparePlayer.
        destroyed = true;
        releasePlayer();
        super.onDestroy();
    }
}
