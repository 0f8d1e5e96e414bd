/*
 * Applies a chosen music clip, its volumes and the mute state of the original audio to the
 * editor's project, and pushes each change to the player. bindData reads the Music from the intent
 * and the project's clip info. bindPanel with forInit captures the player view and project and
 * configures the MusicV3Fragment, which then calls back through MusicFragmentListener. The
 * callbacks change clipInfo, useOriginAudio, the project's muteFlags or its asset arrays, then
 * call sendChangeToPlayer. Several of them dereference project and playerView, which only
 * bindPanel fills in. applyToContext and applyToIntent export the final choice.
 */
package com.velbeno.gifshow.v3.editor.music;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.EditorHost;
import com.velbeno.gifshow.v3.previewer.MusicV3Fragment;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class MusicAudioEditor extends MusicEditorBase implements MusicV3Fragment.MusicFragmentListener {
    /**
     * project, playerView and clipInfo are shared by the fragment callbacks and the volume
     * handler. project and playerView stay null until bindPanel runs for a MusicV3Fragment.
     */
    EditorSdk2.VideoEditorProject project;
    /**
     * Starts true and changes only through setOriginAudioEnabled; it decides the value-1 bit of
     * muteFlags.
     */
    boolean useOriginAudio = true;
    VideoSDKPlayerView playerView;
    MusicClipInfo clipInfo;
    private Music music;
    private MusicV3Fragment musicFragment;
    // Message 119 writes the current volumes into the project's audio and track assets
    private Handler volumeHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 119:
                    // The message is dropped when nothing is bound yet. Without clipInfo, both
                    // music and original tracks fall back to full volume 1.0.
                    if (MusicAudioEditor.this.project == null || MusicAudioEditor.this.playerView == null) {
                        return;
                    }
                    if (MusicAudioEditor.this.project.audioAssets != null && MusicAudioEditor.this.project.audioAssets.length > 0) {
                        for (EditorSdk2.AudioAsset audioAsset : MusicAudioEditor.this.project.audioAssets) {
                            if (audioAsset != null) {
                                audioAsset.volume = MusicAudioEditor.this.clipInfo != null ? MusicAudioEditor.this.clipInfo.musicVolume : 1.0d;
                            }
                        }
                    }
                    for (EditorSdk2.TrackAsset trackAsset : MusicAudioEditor.this.project.trackAssets) {
                        if (trackAsset != null) {
                            trackAsset.volume = MusicAudioEditor.this.clipInfo != null ? MusicAudioEditor.this.clipInfo.originVolume : 1.0d;
                        }
                    }
                    MusicAudioEditor.this.playerView.sendChangeToPlayer();
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public final void bindFragment(Fragment fragment, boolean forInit) {
        super.bindFragment(fragment, forInit);
        // Only the initial bind to a MusicV3Fragment installs this editor as its listener.
        if (forInit && (fragment instanceof MusicV3Fragment)) {
            this.musicFragment = (MusicV3Fragment) fragment;
            this.musicFragment.listener = this;
        }
    }

    @Override
    public final void bindData(EditorHost editorHost) {
        super.bindData(editorHost);
        Intent intent = this.data.getIntent();
        if (intent != null) {
            // The same "music" extra is written back by applyToIntent.
            this.music = (Music) intent.getParcelableExtra("music");
        }
        if (this.data != null && this.data.getProject() != null) {
            this.clipInfo = this.data.getProject().musicClipInfo;
        }
    }

    @Override
    public final void bindPanel(EditorFragment editorFragment, boolean forInit, EditorManager.Type type) {
        if (forInit && (editorFragment instanceof MusicV3Fragment)) {
            View view = this.data.getPlayerView();
            if (view instanceof VideoSDKPlayerView) {
                this.playerView = (VideoSDKPlayerView) view;
            }
            this.project = this.data.getProject().project;
            MusicV3Fragment musicV3Fragment = (MusicV3Fragment) editorFragment;
            // Photo movies allow up to 140 s of music, other videos the video length
            musicV3Fragment.setDurations((int) ((this.playerView.getVideoLength() + 6.0d) * 1000.0d), this.project.isKwaiPhotoMovie ? 140000 : (int) (this.playerView.getVideoLength() * 1000.0d));
            // Original-audio controls are enabled only when the original audio is in use and the
            // video has one. Music controls are enabled only when a clip file path is set.
            musicV3Fragment.setControlsEnabled(this.useOriginAudio && this.playerView.hasOriginAudio(), !TextUtils.isEmpty(getMusicPath()));
            musicV3Fragment.allowClip = !this.project.isKwaiPhotoMovie;
            if (this.clipInfo != null) {
                musicV3Fragment.setVolumes(this.clipInfo.originVolume, this.clipInfo.musicVolume);
            }
        }
    }

    @Override
    public final void onHide() {
    }

    private String getProjectUrl() {
        // Uses the parent BaseRecyclerFragment's page name when there is one, otherwise a fixed
        // preview URL.
        return (this.fragment == null || !(this.fragment.getParentFragment() instanceof BaseRecyclerFragment)) ? "ks://preview" : ((BaseRecyclerFragment) this.fragment.getParentFragment()).getPageName();
    }

    @Override
    public final void onMuteAll() {
        getProjectUrl();
        DebugHelper.checkDebugFlags();
        // 3 sets both mute bits, values 1 and 2.
        this.project.muteFlags = 3;
        this.playerView.sendChangeToPlayer();
    }

    @Override
    public final void onSeekToStart() {
        getProjectUrl();
        DebugHelper.checkDebugFlags();
        this.playerView.seekTo(0.0d);
    }

    @Override
    public final void onUnmuteAll() {
        getProjectUrl();
        DebugHelper.checkDebugFlags();
        if (this.useOriginAudio) {
            // The value-1 bit is cleared only while the original audio is in use, so it stays
            // muted after the user turned it off. The value-2 bit is always cleared.
            this.project.muteFlags &= -2;
        }
        this.project.muteFlags &= -3;
        this.playerView.sendChangeToPlayer();
    }

    @Override
    public final void setOriginAudioEnabled(boolean enabled) {
        getProjectUrl();
        DebugHelper.checkDebugFlags();
        // The audio is rebuilt only when the setting really changes.
        if (this.useOriginAudio != enabled) {
            this.useOriginAudio = enabled;
            applyMusicToProject();
        }
    }

    @Override
    public final void updateClipInfo(MusicClipInfo musicClipInfo) {
        // Returns early only when the new clip has the same file path and start time as the
        // current one. Any other change, including a null clip, rebuilds the audio.
        if (musicClipInfo == null || this.clipInfo == null || this.clipInfo.filePath == null || !this.clipInfo.filePath.equals(musicClipInfo.filePath) || musicClipInfo.startTime != this.clipInfo.startTime) {
            if (musicClipInfo != null) {
                if (this.clipInfo == null) {
                    // A first clip gets a fresh MusicClipInfo, and the volumes saved below are
                    // taken from that new object before copyFrom.
                    this.clipInfo = new MusicClipInfo(musicClipInfo.source, musicClipInfo.musicId, musicClipInfo.musicInfoJson, musicClipInfo.loop);
                }
                // Keep the volumes the user chose when another clip is picked
                float originVolume = this.clipInfo.originVolume;
                float musicVolume = this.clipInfo.musicVolume;
                this.clipInfo.copyFrom(musicClipInfo);
                // A music volume of 0, such as the one the empty clip below leaves, is reset to
                // 0.5.
                this.clipInfo.musicVolume = musicVolume > 0.0f ? musicVolume : 0.5f;
                this.clipInfo.originVolume = originVolume;
            } else {
                // Clearing the music sets the music volume to 0 but keeps the original volume. The
                // null path makes applyMusicToProject remove the audio asset.
                MusicClipInfo emptyClip = new MusicClipInfo(null, null, null, true);
                emptyClip.musicVolume = 0.0f;
                emptyClip.originVolume = this.clipInfo != null ? this.clipInfo.originVolume : 1.0f;
                this.clipInfo = emptyClip;
            }
            applyMusicToProject();
        }
    }

    @Override
    public final void setMusic(Music music) {
        getProjectUrl();
        DebugHelper.checkDebugFlags();
        this.music = music;
    }

    @Override
    public final void setVolumes(float originVolume, float musicVolume) {
        // Nothing happens without clip info or when both volumes are unchanged.
        if (this.clipInfo == null || (this.clipInfo.originVolume == originVolume && this.clipInfo.musicVolume == musicVolume)) {
            return;
        }
        this.clipInfo.originVolume = originVolume;
        this.clipInfo.musicVolume = musicVolume;
        // Each change cancels the pending message and schedules a new one 500 ms later. A quick
        // run of changes therefore writes the volumes once, 500 ms after the last one.
        this.volumeHandler.removeMessages(119);
        this.volumeHandler.sendEmptyMessageDelayed(119, 500L);
    }

    @Override
    public final void onMusicPanelShow() {
        // The children stay hidden while the music panel is shown and come back when it hides.
        setChildrenVisibility(View.GONE);
    }

    @Override
    public final void onMusicPanelHide() {
        setChildrenVisibility(View.VISIBLE);
    }

    @Override
    final boolean isMusicEnabled() {
        return true;
    }

    private String getMusicPath() {
        if (this.clipInfo == null) {
            return null;
        }
        return this.clipInfo.filePath;
    }

    private void applyMusicToProject() {
        boolean hasMusic = true;
        try {
            String musicPath = getMusicPath();
            File file = !TextUtils.isEmpty(musicPath) ? new File(musicPath) : null;
            // An empty or missing path, a directory or a zero-length file all leave the project
            // with no audio assets, which also drops any earlier music.
            if (file == null || !file.exists() || !file.isFile() || file.length() <= 0) {
                this.project.audioAssets = new EditorSdk2.AudioAsset[0];
            } else {
                this.project.audioAssets = new EditorSdk2.AudioAsset[1];
                this.project.audioAssets[0] = EditorSdk2Utils.openAudioAsset(musicPath, this.clipInfo.musicVolume, this.clipInfo.loop);
                // Clips with endTime 0 or less get no clipped range. Example: startTime 10000 and
                // endTime 30000 give a range starting at 10 s and lasting 20 s; a 200 s span in a
                // photo movie is cut to 140 s.
                if (this.clipInfo.endTime > 0) {
                    double d = (this.clipInfo.endTime - this.clipInfo.startTime) / 1000.0d;
                    if (this.project.isKwaiPhotoMovie) {
                        d = Math.min(140.0d, d);
                    }
                    this.project.audioAssets[0].clippedRange = EditorSdk2Utils.createTimeRange(this.clipInfo.startTime / 1000.0d, d);
                }
            }
            for (EditorSdk2.TrackAsset trackAsset : this.project.trackAssets) {
                trackAsset.volume = this.clipInfo != null ? this.clipInfo.originVolume : 1.0d;
            }
            // Bit 1 of muteFlags mutes the original audio
            if (this.useOriginAudio) {
                this.project.muteFlags &= -2;
            } else {
                this.project.muteFlags |= 1;
            }
            this.playerView.sendChangeToPlayer();
        } catch (Throwable th) {
            ErrorLogger.logException("createwrapaudio", th);
        }
        // While playing, the video restarts from 0 and message 119 is sent without delay, so the
        // volumes are applied at once.
        if (this.playerView.isPlaying() && this.project != null) {
            this.playerView.setVisibility(View.VISIBLE);
            this.playerView.seekTo(0.0d);
            this.playerView.play();
            this.volumeHandler.sendEmptyMessage(119);
        }
        if (this.musicFragment != null) {
            MusicV3Fragment musicV3Fragment = this.musicFragment;
            // Brings the panel's controls and volumes back in line with the changed state.
            boolean originAudioOn = this.useOriginAudio && this.playerView.hasOriginAudio();
            if (TextUtils.isEmpty(getMusicPath())) {
                hasMusic = false;
            }
            musicV3Fragment.setControlsEnabled(originAudioOn, hasMusic);
            if (this.clipInfo != null) {
                this.musicFragment.setVolumes(this.clipInfo.originVolume, this.clipInfo.musicVolume);
            }
        }
    }

    @Override
    public final void applyToContext(VideoContext videoContext) {
        // A null clipInfo sets a null music id.
        videoContext.setMusicId(this.clipInfo != null ? this.clipInfo.musicId : null);
        String musicInfoJson = this.clipInfo != null ? this.clipInfo.musicInfoJson : null;
        if (!TextUtils.isEmpty(musicInfoJson)) {
            try {
                JSONObject musicInfo = new JSONObject(musicInfoJson);
                // Only the ONLINE and LOCAL sources store the JSON, and any other or null source
                // skips it. Invalid JSON is printed and ignored, and useOriginAudio is written in
                // every case.
                if (this.clipInfo != null && this.clipInfo.source != null) {
                    if (this.clipInfo.source == MusicClipInfo.MusicSource.ONLINE) {
                        videoContext.setOnlineMusic(musicInfo);
                    } else if (this.clipInfo.source == MusicClipInfo.MusicSource.LOCAL) {
                        videoContext.setLocalMusic(musicInfo);
                    }
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        videoContext.setUseOriginAudio(this.useOriginAudio);
    }

    @Override
    public final void applyToIntent(Intent intent) {
        // When no Music was chosen, the intent is left as it was.
        if (this.music != null) {
            intent.putExtra("music", this.music);
        }
    }
}
