/*
 * Edits music for picture projects: bindPanel takes the project's photos sub-project and the
 * PhotosPreviewView player, and the MusicV3Fragment callbacks then update that sub-project and the
 * preview's audio. applyClip saves the chosen clip's fields and, when its file path differs from
 * the sub-project's, sets the preview music, restarts the audio and updates the fragment's
 * controls. applyToContext and applyToIntent later read those saved fields and the sub-project's
 * music. Most callbacks use project and audioPanel without null checks, so bindPanel must have run
 * first.
 */
package com.velbeno.gifshow.v3.editor.music;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.previewer.MusicV3Fragment;
import com.velbeno.gifshow.widget.PhotosPreviewView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Music editor for picture work. It stores the chosen clip in the photos project's music settings
 * and drives audio on the PhotosPreviewView.
 */
public final class MusicPanelEditor extends MusicEditorBase implements MusicV3Fragment.MusicFragmentListener {
    private PhotosPreviewView audioPanel;
    private MultiplePhotosProject.SubProject project;
    String musicTitle = "";
    private String musicJson;
    private String musicUrl;
    private MusicClipInfo.MusicSource musicSource;
    boolean clipLoop;
    /**
     * Start time of the last applied clip; 0 when that clip was null.
     */
    long clipStart;
    String musicPath;

    @Override
    final boolean isMusicEnabled() {
        // Picture work keeps music disabled through the fragment's musicEnabled flag, which the
        // base bindFragment sets.
        return false;
    }

    @Override
    public final void bindFragment(Fragment fragment, boolean forInit) {
        super.bindFragment(fragment, forInit);
        // The listener is attached only on the first bind after setup found or created the
        // fragment; a reused fragment keeps its existing listener.
        if (forInit && this.fragment != null) {
            this.fragment.listener = this;
        }
    }

    @Override
    public final void bindPanel(EditorFragment fragment, boolean forInit, EditorManager.Type type) {
        // Without bound data nothing is set and both fields stay null.
        if (this.data != null) {
            EditorProject project = this.data.getProject();
            if (project != null) {
                this.project = project.photos;
            }
            View playerView = this.data.getPlayerView();
            // A player view of another type leaves audioPanel unchanged.
            if (playerView instanceof PhotosPreviewView) {
                this.audioPanel = (PhotosPreviewView) playerView;
            }
            MusicV3Fragment musicV3Fragment = (MusicV3Fragment) fragment;
            musicV3Fragment.setDurations(-1, 140000);
            // The first volume is fixed at 0; the music volume comes from the sub-project, or 0
            // when there is none.
            musicV3Fragment.setVolumes(0.0f, this.project != null ? this.project.musicVolume : 0.0f);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void applyClip(MusicClipInfo musicClipInfo) {
        boolean loop = false;
        // A null clip clears every saved field: JSON, path, URL and source become null, the start
        // becomes 0 and loop false.
        this.musicJson = musicClipInfo != null ? musicClipInfo.musicInfoJson : null;
        this.clipStart = musicClipInfo != null ? musicClipInfo.startTime : 0L;
        if (musicClipInfo != null && musicClipInfo.loop) {
            loop = true;
        }
        this.clipLoop = loop;
        this.musicPath = musicClipInfo != null ? musicClipInfo.filePath : null;
        this.musicUrl = musicClipInfo != null ? musicClipInfo.originFilePath : null;
        this.musicSource = musicClipInfo != null ? musicClipInfo.source : null;
        // Re-applying the path already set does nothing more, so the audio is not restarted; for
        // example a current "a.mp3" and a new "a.mp3" stop here, while a null current path always
        // goes on, even when the new path is null too.
        if (this.project.musicPath == null || !this.project.musicPath.equals(this.musicPath)) {
            MultiplePhotosProject.PreviewMusicType previewMusicType = null;
            // A null clip or source gives a null preview type; any source outside the four listed
            // maps to UNSPECIFIED.
            if (!(musicClipInfo == null || musicClipInfo.source == null)) {
                switch (musicClipInfo.source) {
                    case LOCAL:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.LOCAL;
                        break;
                    case RECORD:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.SOUND_RECORD;
                        break;
                    case TEMPLATE:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.TEMPLATE;
                        break;
                    case ONLINE:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.ONLINE;
                        break;
                    default:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.UNSPECIFIED;
                        break;
                }
            }
            this.project.setPreviewMusic(previewMusicType, this.musicPath);
            // A volume of 0 is raised to full so the new track can be heard; any nonzero volume
            // already chosen is kept.
            if (this.project.musicVolume == 0.0f) {
                this.project.musicVolume = 1.0f;
            }
            // Stopping and resetting first, then refreshPanel, restarts the preview audio with the
            // new path.
            this.audioPanel.stopAudio();
            this.audioPanel.resetAudio();
            refreshPanel();
            if (this.fragment != null) {
                // The second flag is true only when the sub-project now has a non-empty music
                // path.
                this.fragment.setControlsEnabled(false, !TextUtils.isEmpty(this.project.musicPath));
                this.fragment.setVolumes(0.0f, this.project.musicVolume);
            }
        }
    }

    @Override
    public final void onMusicSelected(Music music) {
        DebugHelper.checkDebugFlags();
        this.project.music = music;
    }

    @Override
    public final void onVolumeChanged(float origin, float volume) {
        // Only a changed volume is stored and pushed to the preview with updateAudio(true).
        if (this.project.musicVolume != volume) {
            this.project.musicVolume = volume;
            this.audioPanel.updateAudio(true);
        }
    }

    @Override
    public final void hideWaveform() {
        setChildrenVisibility(View.GONE);
    }

    @Override
    public final void showWaveform() {
        setChildrenVisibility(View.VISIBLE);
    }

    private void refreshPanel() {
        // Prepares the audio, then shows the preview and updates it with false, where a volume
        // change passes true.
        this.audioPanel.prepareAudio();
        if (this.audioPanel != null) {
            this.audioPanel.setVisibility(View.VISIBLE);
            this.audioPanel.updateAudio(false);
        }
    }

    @Override
    public final void applyToContext(VideoContext videoContext) {
        // The URL is written even when null, so applying no clip clears it in the context.
        videoContext.setMusicUrl(this.musicUrl);
        if (!TextUtils.isEmpty(this.musicJson)) {
            try {
                JSONObject json = new JSONObject(this.musicJson);
                // The JSON goes to the online slot for ONLINE and the local slot for LOCAL; for
                // any other source, or none, it is dropped.
                if (this.musicSource != null) {
                    if (this.musicSource == MusicClipInfo.MusicSource.ONLINE) {
                        videoContext.setOnlineMusicInfo(json);
                    } else if (this.musicSource == MusicClipInfo.MusicSource.LOCAL) {
                        videoContext.setMusicInfo(json);
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // The music flag is set to false for picture work whatever the clip.
        videoContext.setMusicFlag(false);
    }

    @Override
    public final void applyToIntent(Intent intent) {
        // Only a Music set through onMusicSelected is put under "music"; otherwise the intent is
        // left unchanged.
        if (!(this.project == null || this.project.music == null)) {
            intent.putExtra("music", this.project.music);
        }
    }

    @Override
    public final void onPause() {
        DebugHelper.checkDebugFlags();
        // Pause and stop both disable the preview audio; only onResume turns it back on and
        // refreshes the panel.
        this.audioPanel.setAudioEnable(false);
    }

    @Override
    public final void onStop() {
        DebugHelper.checkDebugFlags();
        this.audioPanel.setAudioEnable(false);
    }

    @Override
    public final void onResume() {
        DebugHelper.checkDebugFlags();
        this.audioPanel.setAudioEnable(true);
        refreshPanel();
    }
}
