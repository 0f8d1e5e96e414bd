/*
 * Plays a video file named by the "FILENAME" argument, after a worker thread has decoded a poster
 * bitmap from that file. Until that poster is on screen, the fragment is not active, and playVideo
 * only records a pending play. The poster task then starts that play and keeps the paused state
 * the lifecycle asked for. onPause, onResume and setAutoPlay keep the paused flag and the player
 * in step, and onDestroyView detaches the poster, stops the player and releases the poster's
 * MediaReleaser.
 */
package com.velbeno.gifshow.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.text.MediaReleaser;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.async.BaseTask;

import java.io.File;
import java.lang.ref.WeakReference;

@Instrumented
public class PhotoViewerFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gi, container, false);
        playerView = (PhotoVideoPlayerView) rootView.findViewById(R.id.gm);
        // A null file means no poster task runs, and active is only set inside that task, so
        // playVideo can never get past recording pendingPlay.
        File photo = getVideoFile();
        if (photo != null) {
            new PosterLoadThread(this, photo).start();
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing playerView also tells a poster task that finishes later to recycle its bitmap
        // instead of showing it.
        if (playerView != null) {
            // The poster drawable is the MediaReleaser, so it is detached from the view before the
            // releaser is released below.
            playerView.setPosterDrawable(null);
            playerView.stop();
            playerView = null;
        }
        if (mediaReleaser != null) {
            mediaReleaser.release();
            mediaReleaser = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // If the poster has not loaded yet, playVideo only sets pendingPlay, and the poster task
        // starts playback later.
        if (this.autoPlay) {
            playVideo();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        this.paused = true;
        if (this.playerView != null) {
            this.playerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        this.paused = false;
        // Before the poster task has marked the fragment active, no video has been set, so there
        // is nothing to resume.
        if (this.active && this.playerView != null) {
            this.playerView.resume();
        }
    }

    public final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (this.autoPlay) {
            playVideo();
        } else {
            // Marking paused here means a pending play that the poster task starts later is paused
            // right after it starts.
            this.paused = true;
            if (this.playerView != null) {
                this.playerView.stop();
            }
        }
    }

    final void playVideo() {
        // Cleared before the checks, so even a deferred call counts as a request to play; the
        // poster task reads paused before calling this for that reason.
        this.paused = false;
        File videoFile = getVideoFile();
        if (!this.active || this.playerView == null || videoFile == null) {
            // Played later, once the player is ready
            this.pendingPlay = true;
            return;
        }
        this.playerView.setVideoFile(videoFile);
    }

    private File getVideoFile() {
        Bundle args = getArguments();
        // A missing argument bundle or a missing key both give a null file.
        final String fileName = args == null ? null : args.getString("FILENAME");
        return fileName != null ? new File(fileName) : null;
    }

    PhotoVideoPlayerView playerView;
    boolean autoPlay;
    boolean active;
    boolean pendingPlay;
    /**
     * Starts true: nothing plays until onStart, setAutoPlay or onResume clears it.
     */
    boolean paused = true;
    MediaReleaser mediaReleaser;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Decodes the poster of a PhotoViewerFragment's video off the main thread and holds the fragment
     * only weakly. Once the poster shows, the fragment is active, and a play asked for earlier starts.
     */
    static final class PosterLoadThread extends Thread {
        private final WeakReference<PhotoViewerFragment> fragmentRef;
        private final File videoFile;

        PosterLoadThread(PhotoViewerFragment fragment, File videoFile) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.videoFile = videoFile;
        }

        @Override
        public final void run() {
            // Decoding runs on this worker thread, off the main thread.
            final Bitmap bitmap = BitmapUtils.decodeBitmap(videoFile);
            final PhotoViewerFragment fragment = fragmentRef.get();
            // The fragment may have been garbage-collected or detached while decoding; either way
            // there is nowhere to post the poster.
            final FragmentActivity activity = fragment == null ? null : fragment.getActivity();
            if (bitmap == null || fragment == null || activity == null) {
                return;
            }
            activity.runOnUiThread(new BaseTask() {
                @Override
                protected final void doRun() {
                    // The view was destroyed while decoding, so nothing will show or release this
                    // bitmap.
                    if (fragment.playerView == null) {
                        bitmap.recycle();
                        return;
                    }
                    MediaReleaser previous = fragment.mediaReleaser;
                    fragment.mediaReleaser = new MediaReleaser(bitmap);
                    // Aspect ratio as width over height, e.g. a 720x1280 poster gives 0.5625.
                    fragment.playerView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
                    fragment.playerView.setPosterDrawable(fragment.mediaReleaser);
                    // The old releaser is released only after the new poster has replaced it in
                    // the view.
                    if (previous != null) {
                        previous.release();
                    }
                    fragment.active = true;
                    if (fragment.pendingPlay) {
                        fragment.pendingPlay = false;
                        // playVideo clears paused, so the earlier value is saved first; a fragment
                        // that was in the background is paused again right after its video is set.
                        boolean wasPaused = fragment.paused;
                        fragment.playVideo();
                        if (wasPaused) {
                            fragment.playerView.pause();
                        }
                    }
                }
            });
        }
    }
}
