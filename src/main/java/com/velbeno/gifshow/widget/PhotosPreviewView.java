package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbeno.gifshow.model.MultiplePhotosProject;

import java.io.File;

/**
 * Plays a photo work in the editor: an atlas turns its pictures every two seconds, a long picture
 * shows its first one; the work's music plays along at its volume while audio is enabled.
 */
public class PhotosPreviewView extends FrameLayout {
    static final long PAGE_MILLIS = 2000;
    final MultiplePhotosProject.Type type;
    private final ImageView imageView;
    private MultiplePhotosProject.SubProject project;
    private MediaPlayer audio;
    private boolean audioEnabled = true;
    boolean playing;
    int index;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            index++;
            refresh();
            postDelayed(this, PAGE_MILLIS);
        }
    };

    PhotosPreviewView(Context context, MultiplePhotosProject.Type type) {
        super(context);
        this.type = type;
        imageView = new ImageView(context);
        imageView.setScaleType(type == MultiplePhotosProject.Type.LONGPICTURE ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_CENTER);
        addView(imageView, -1, -1);
    }

    public static class Builder {
        public MultiplePhotosProject.Type type;

        public PhotosPreviewView build(Context context) {
            return new PhotosPreviewView(context, type);
        }
    }

    public void setProject(MultiplePhotosProject.SubProject project) {
        this.project = project;
        index = 0;
        refresh();
    }

    /** Shows the current picture again, as it now is on disk. */
    public void refresh() {
        if (project == null || project.pictures.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        File file = project.getFile(project.pictures.get(index % project.pictures.size()).fileName);
        imageView.setImageBitmap(file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
    }

    public void startPlay() {
        removeCallbacks(nextPage);
        playing = true;
        if (type != MultiplePhotosProject.Type.LONGPICTURE && project != null && project.pictures.size() > 1) {
            postDelayed(nextPage, PAGE_MILLIS);
        }
        updateAudio(false);
    }

    public void pausePlay() {
        playing = false;
        removeCallbacks(nextPage);
        if (audio != null && audio.isPlaying()) {
            audio.pause();
        }
    }

    public void updatePlayState(boolean paused) {
        if (paused) {
            pausePlay();
        } else if (!playing) {
            startPlay();
        }
    }

    public void release() {
        pausePlay();
        resetAudio();
    }

    /** Opens the work's music, if it has one and none is open. */
    public void prepareAudio() {
        if (audio != null || project == null || project.musicPath == null || !new File(project.musicPath).isFile()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(project.musicPath);
            player.setLooping(true);
            player.prepare();
            audio = player;
        } catch (Exception e) {
            player.release();
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /** Applies the work's music volume; plays while playing with audio enabled, from the start if asked. */
    public void updateAudio(boolean restart) {
        if (audio == null) {
            return;
        }
        audio.setVolume(project.musicVolume, project.musicVolume);
        if (restart) {
            audio.seekTo(0);
        }
        if (playing && audioEnabled && !audio.isPlaying()) {
            audio.start();
        }
    }

    public void stopAudio() {
        if (audio != null && audio.isPlaying()) {
            audio.pause();
        }
    }

    /** Closes the music, so that prepareAudio opens the work's current one. */
    public void resetAudio() {
        if (audio != null) {
            audio.release();
            audio = null;
        }
    }

    public void setAudioEnable(boolean enabled) {
        audioEnabled = enabled;
        if (!enabled) {
            stopAudio();
        } else {
            updateAudio(false);
        }
    }
}
