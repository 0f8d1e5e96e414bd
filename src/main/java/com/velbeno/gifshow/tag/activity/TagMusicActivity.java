/*
 * Shows the tag page for one piece of music and starts a camera recording with it. onCreate takes
 * the music from an extra, or an id and type from a launching URI, and passes them to a
 * TagMusicFragment. startRecording loads full music details if needed and downloads the audio on a
 * shared executor, while a dialog task waits on a background thread until readyLock is set. Once
 * signalled, the task clips the audio for the record mode, or uses the file as is for LIP music,
 * and opens the camera plugin's activity with the music, start time, duration and lyrics.
 */
package com.velbeno.gifshow.tag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.util.LyricsUtil;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.tag.TagBaseActivity;
import com.velbeno.gifshow.tag.TagHost;
import com.velbeno.gifshow.tag.detail.TagMusicFragment;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.io.IoUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TagMusicActivity extends TagBaseActivity implements TagHost {
    private KwaiActionBar actionBar;
    private String musicId;
    private MusicType musicType = MusicType.BGM;
    public Music music;
    private TagMusicFragment musicFragment;
    public String title;
    /**
     * True only after loadMusic has succeeded in this activity, so the first startRecording always
     * reloads the music.
     */
    boolean musicLoaded;
    /**
     * Serves as both the ready flag and the monitor the recording task waits on; only notifyReady
     * sets it to true.
     */
    final AtomicBoolean readyLock = new AtomicBoolean(false);
    File videoFile;
    /**
     * Set only when the URI path yielded both an id and a valid type.
     */
    private boolean fromH5 = false;

    public static void start(Context context, Music music) {
        start(context, music, null);
    }

    public static void start(Context context, Music music, String ussid) {
        if (context instanceof GifshowActivity) {
            String url = ((GifshowActivity) context).getUrl();
            if (!TextUtils.isEmpty(url) && url.equals("ks://music_tag/" + music.id)) {
                ((GifshowActivity) context).finish();
                return;
            }
        }
        Intent intent = new Intent(context, TagMusicActivity.class);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("music", music);
        intent.putExtra("ussid", ussid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.music = (Music) getIntent().getParcelableExtra("music");
        this.musicLoaded = false;
        this.title = getString(2131165847);
        // Runs only without a music extra. The last segment is the id and the one before it must
        // name a MusicType constant; with one segment the id is kept while the type stays BGM, and
        // with none or an unknown type fromH5 stays false. The exception is dropped in each such
        // case.
        if (this.music == null && getIntent().getData() != null && getIntent().getData().getPathSegments() != null) {
            List<String> paths = getIntent().getData().getPathSegments();
            try {
                this.musicId = paths.get(paths.size() - 1);
                this.musicType = MusicType.valueOf(HexUtils.nullToEmpty(paths.get(paths.size() - 2)));
                this.fromH5 = true;
            } catch (Exception e) {
            }
            updateActionBar(-1);
            // The title stays the default string here, so the title view is hidden while keeping
            // its layout space.
            this.titleView.setVisibility(View.INVISIBLE);
        } else if (this.music != null) {
            this.title = this.music.name;
            this.musicType = this.music.type;
            this.musicId = this.music.id;
        }
        // Runs on every path, after the URI branch's own call, so the bar always ends up with the
        // share drawable.
        updateActionBar(R.drawable.tag_nav_share);
        ButterKnife.bind(this);
        SwipeBackHelper.attachSwipeBack(this);
        this.musicFragment = new TagMusicFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", this.musicType);
        args.putString("id", this.musicId);
        args.putString("title", this.title);
        args.putString("ussid", getIntent().getStringExtra("ussid"));
        args.putBoolean("from_h5", this.fromH5);
        this.musicFragment.setArguments(args);
        // Unlike TagDetailActivity, this commit is not forced to run immediately.
        getSupportFragmentManager().beginTransaction().replace(2131494745, this.musicFragment).commitAllowingStateLoss();
    }

    final void downloadMusic() {
        // An already downloaded file signals readiness at once on the calling thread.
        File file = MusicEvents.getMusicFile(this.music);
        if (file.exists()) {
            notifyReady();
            return;
        }
        final String path = file.getPath();
        // Success and failure both call notifyReady, so the waiting task never stays blocked on a
        // download error; after a failure it still goes on to prepareAudioFile.
        ThreadPools.sharedExecutor.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    HttpUtil.downloadToFile(TagMusicActivity.this.music.url, new File(path));
                    TagMusicActivity.this.notifyReady();
                } catch (Exception e) {
                    ToastUtil.info(R.string.tag_music_download_failed, new Object[0]);
                    TagMusicActivity.this.notifyReady();
                }
            }
        });
    }

    final void notifyReady() {
        // The flag is set under the same lock the waiter checks it under, so a signal sent before
        // the waiter reaches wait() is not lost. startRecording clears it before each new preparation.
        synchronized (this.readyLock) {
            this.readyLock.set(true);
            this.readyLock.notifyAll();
        }
    }

    @Override
    public final String getUrl() {
        return this.music != null ? "ks://music_tag/" + this.music.id : "ks://music_tag";
    }

    public final void startRecording(final int mode) {
        // Cleared first so a signal left from an earlier recording does not release this run's
        // waiter before its music is ready.
        this.readyLock.set(false);
        // Details loaded earlier are reused; otherwise loadMusic's result replaces this.music
        // before the download starts.
        if (this.musicLoaded) {
            downloadMusic();
        } else {
            MusicEvents.loadMusic(this.music).subscribe(new Consumer() {
                @Override
                public final void accept(Object result) {
                    Music music = (Music) result;
                    TagMusicActivity.this.music = music;
                    TagMusicActivity.this.musicLoaded = true;
                    TagMusicActivity.this.downloadMusic();
                }
            }, new Consumer() {
                @Override
                public final void accept(Object throwable) {
                    // A load error signals readiness without a download, so the waiter wakes
                    // rather than blocking forever.
                    TagMusicActivity.this.musicLoaded = false;
                    TagMusicActivity.this.notifyReady();
                }
            });
        }
        // A new random file name per run keeps clips from different recordings apart.
        this.videoFile = new File(GifshowApplication.filesDir, "audio-" + AppUtils.nextRandomLong() + ".mp4");
        // prepareAudioFile and onPostExecute take duration and start time from the loaded music.
        final File outputFile = this.videoFile;
        // outputFile stays this run's clip target even when prepareAudioFile later points
        // videoFile at the LIP music file.
        new DialogUtil.DialogTask(this) {
            @Override
            protected final Object doInBackground(Object[] params) {
                return waitForMusicFile();
            }

            @Override
            public final void onPostExecute(Object result) {
                String musicFile = (String) result;
                super.onPostExecute(musicFile);
                // A null or empty result, from an interrupted wait or a failed clip, opens no
                // camera.
                if (!TextUtils.isEmpty(musicFile)) {
                    TagMusicActivity activity = TagMusicActivity.this;
                    int recordMode = mode;
                    int resultDuration = activity.getResultDuration(recordMode);
                    Intent intent = PluginLoader.getPlugin(CameraPlugin.class).getCameraActivityIntent(activity);
                    intent.putExtra("record_mode", recordMode);
                    intent.putExtra("live_on", false);
                    // The intent data is videoFile: the clipped output for most types, but the
                    // music file itself for LIP music.
                    intent.setData(Uri.fromFile(activity.videoFile));
                    intent.putExtra("music", activity.music);
                    // The long start time is narrowed to int for the extra.
                    intent.putExtra("start_time", (int) TagMusicActivity.getStartTime(activity.music));
                    intent.putExtra("result_duration", resultDuration);
                    new LyricsUtil();
                    intent.putExtra("lyrics", LyricsUtil.parse(activity.music.lyrics));
                    intent.putExtra("music_meta", MusicEvents.buildMusicMeta(activity.music).toString());
                    TagMusicActivity.this.startActivity(intent);
                    TagMusicActivity.this.overridePendingTransition(R.anim.activity_in_short, R.anim.activity_out_stay);
                }
            }

            @Override
            public final void onPreExecute() {
                super.onPreExecute();
                // Marks the preparing dialog cancelable; onCancelled then handles cleanup.
                setMessage(R.string.tag_music_preparing).cancelable = true;
            }

            // Blocks until the music download has finished or failed.
            private String waitForMusicFile() {
                String musicFile;
                // prepareAudioFile runs while the lock is held, so a later notifyReady call blocks
                // until the clip is done.
                synchronized (TagMusicActivity.this.readyLock) {
                    if (TagMusicActivity.this.readyLock.get()) {
                        musicFile = prepareAudioFile();
                    } else {
                        try {
                            // A wakeup without the flag set waits again.
                            while (!TagMusicActivity.this.readyLock.get()) {
                                TagMusicActivity.this.readyLock.wait();
                            }
                            musicFile = prepareAudioFile();
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                            musicFile = null;
                        }
                    }
                }
                return musicFile;
            }

            private String prepareAudioFile() {
                try {
                    File musicFile = MusicEvents.getMusicFile(TagMusicActivity.this.music);
                    // LIP music is not clipped: the downloaded file becomes the recording's data
                    // and outputFile goes unused.
                    if (MusicType.LIP == TagMusicActivity.this.music.type) {
                        TagMusicActivity.this.videoFile = MusicEvents.getMusicFile(TagMusicActivity.this.music);
                        return TagMusicActivity.this.videoFile.getPath();
                    }
                    // Other types are cut at the loaded music's start time for the mode's duration
                    // into outputFile.
                    MediaUtility.clipAudio(musicFile.getPath(), outputFile.getPath(), TagMusicActivity.getStartTime(TagMusicActivity.this.music), TagMusicActivity.this.getResultDuration(mode));
                    return outputFile.getPath();
                } catch (Throwable e) {
                    ToastUtil.info(R.string.tag_music_clip_failed, new Object[0]);
                    outputFile.delete();
                    return null;
                }
            }

            @Override
            public final void onCancelled() {
                super.onCancelled();
                try {
                    // Errors from fetching or closing the task's result are only logged.
                    IoUtils.closeQuietly(this.future.get());
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }.executeOnExecutor(AsyncTask.executor, new Void[0]);
    }

    /**
     * Starts from the record mode's duration; KARA music uses its own end minus start instead,
     * e.g. start 5000 and end 15000 give 10000, and a span of zero or less falls back to the
     * mode's duration.
     */
    final int getResultDuration(int mode) {
        int duration = CaptureProject.getDurationByMode(mode);
        if (this.music.type == MusicType.KARA) {
            duration = this.music.karaEndTime - this.music.karaStartTime;
            if (duration <= 0) {
                return CaptureProject.getDurationByMode(mode);
            }
        }
        return duration;
    }

    /**
     * BGM and KARA have their own start fields; every other type, including a null type, starts at
     * 0.
     */
    static long getStartTime(Music music) {
        if (music.type == MusicType.BGM) {
            return music.bgmStartTime;
        }
        if (music.type == MusicType.KARA) {
            return music.karaStartTime;
        }
        return 0;
    }

    @Override
    public final void updateActionBar(int visible) {
        this.actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        this.actionBar.setBarWithTitle(2131297312, visible, this.title);
        this.actionBar.findViewById(2131494553).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Read at click time, so a bar set up in onCreate before the fragment exists still
                // reaches it.
                TagMusicActivity.this.musicFragment.onHeaderBound(v);
            }
        });
    }
}
