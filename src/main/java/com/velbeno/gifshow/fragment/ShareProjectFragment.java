/*
 * Previews a saved share project named by the PROJECT argument and loaded from ShareJsonHelper. A
 * background PosterLoader decodes a bitmap from the video path for a LocalVideoProject, otherwise
 * from the poster path, and hands it to the player on the UI thread. Playback waits for that
 * poster: startPlayback before it only sets pendingPlay, and the loader starts playback once done.
 * Lifecycle callbacks pause and resume the player, and destroying the view frees the poster and
 * removes the project entry.
 */
package com.velbeno.gifshow.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.model.LocalVideoProject;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.ShareJsonHelper;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.graphics.RecyclableBitmapDrawable;

import java.io.File;
import java.lang.ref.WeakReference;

public final class ShareProjectFragment extends Fragment {

	private static final class PosterLoader extends Thread {

		/**
		 * The weak reference lets the fragment be collected while decoding runs; a cleared
		 * reference skips the UI update.
		 */
		private WeakReference<ShareProjectFragment> fragmentRef;
		private ShareProject project;

		PosterLoader(ShareProjectFragment fragment, ShareProject project) {
			this.project = project;
			this.fragmentRef = new WeakReference<ShareProjectFragment>(fragment);
		}

		@Override
		public final void run() {
			try {
				final Bitmap bitmap = BitmapUtils
						.decodeBitmap(new File(project instanceof LocalVideoProject ? project.getVideoPath() : project.getPosterPath()));
				final ShareProjectFragment fragment = this.fragmentRef.get();
				if (bitmap == null || fragment == null || fragment.getActivity() == null) {
					return;
				}
				// Player and flag changes run on the UI thread. playerView is rechecked there
				// because the view may have been destroyed after decoding.
				fragment.getActivity().runOnUiThread(new BaseTask() {
					@Override
					protected final void doRun() {
						if (fragment.playerView == null) {
							return;
						}
						// The previous drawable is recycled only after the new one has been set on
						// the player.
						RecyclableBitmapDrawable previous = fragment.posterDrawable;
						fragment.posterDrawable = new RecyclableBitmapDrawable(bitmap);
						// The ratio is width over height: a 720×1280 bitmap gives 0.5625.
						fragment.playerView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
						fragment.playerView.setPosterDrawable(fragment.posterDrawable);
						if (previous != null) {
							previous.recycle();
						}
						fragment.playerView.requestLayout();
						fragment.posterLoaded = true;
						if (fragment.pendingPlay) {
							// paused is read before startPlayback, which clears it. A fragment
							// that was paused at that point is paused again right after playback
							// starts.
							boolean wasPaused = fragment.paused;
							fragment.startPlayback();
							if (wasPaused) {
								fragment.playerView.pause();
							}
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	String projectId;
	PhotoVideoPlayerView playerView;
	RecyclableBitmapDrawable posterDrawable;
	/**
	 * paused starts true. onResume and startPlayback clear it; onPause and setShouldPlay(false)
	 * set it.
	 */
	volatile boolean paused = true;
	volatile boolean pendingPlay;
	volatile boolean posterLoaded;
	volatile boolean shouldPlay;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_share_project, container, false);
		playerView = (PhotoVideoPlayerView) view.findViewById(R.id.player_view);
		ShareProject project = loadProject();
		if (project != null) {
			new PosterLoader(this, project).start();
		}
		return view;
	}

	@Override
	public final void onDestroyView() {
		if (playerView != null) {
			playerView.setPosterDrawable(null);
			playerView.stop();
			playerView = null;
		}
		if (posterDrawable != null) {
			posterDrawable.recycle();
			posterDrawable = null;
		}

		// The project entry is removed from ShareJsonHelper when the view is destroyed.
		if (!TextUtils.isEmpty(projectId)) {
			ShareJsonHelper.ensureLoaded();
			ShareJsonHelper.remove(projectId);
		}

		super.onDestroyView();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Playback resumes on start only after setShouldPlay(true).
		if (shouldPlay) {
			startPlayback();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onPause() {
		paused = true;
		if (playerView != null) {
			playerView.pause();
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		paused = false;
		if (posterLoaded && playerView != null) {
			playerView.resume();
		}
	}

	public final void setShouldPlay(boolean shouldPlay) {
		this.shouldPlay = shouldPlay;
		if (this.shouldPlay) {
			startPlayback();
		} else {
			paused = true;
			if (playerView != null) {
				playerView.stop();
			}
		}
	}

	final void startPlayback() {
		paused = false;
		ShareProject project = loadProject();
		// Until the poster is decoded and the view exists, the request is only remembered;
		// PosterLoader starts playback when it finishes.
		if (!posterLoaded || playerView == null || project == null) {
			pendingPlay = true;
		} else {
			playerView.setVideoFile(
					new File(project instanceof LocalVideoProject ? project.getVideoPath() : project.getPosterPath()));
		}
	}

	private ShareProject loadProject() {
		// Also refreshes projectId, which onDestroyView uses. getArguments() must be non-null
		// here.
		projectId = getArguments().getString("PROJECT");
		ShareJsonHelper.ensureLoaded();
		ShareProject project = (ShareProject) ShareJsonHelper.load(projectId);
		return project == null ? null : project;
	}
}
