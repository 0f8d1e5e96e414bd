/*
 * Uploads a local draft. On a background thread it copies the draft's file into the app files
 * directory and turns the copy into a ShareProject. For a video with known dimensions, it also
 * renders the first frame to a JPEG for use as the cover. Back on the main thread it needs a live
 * activity, a connected network and a stored token. It then builds a public UploadRequest with an
 * empty caption, lets the video's stored type, location and thumbnail override the defaults, and
 * queues it with the PostWorkManager.
 */
package com.velbeno.gifshow.profile;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.share.ShareTarget;
import com.velbeno.gifshow.appsflyer.AppsFlyerTracker;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.model.LocalVideoProject;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.story.PhotoVisibility;
import com.velbeno.gifshow.upload.UploadRequest;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs prepareProject off the main thread and passes its result to onPostExecute. That result is
 * the prepared copy, or null on failure.
 */
final class DraftUploadTask extends AsyncTask
{
	/**
	 * Supplies the activity used for strings, the login flow and the finishing check.
	 */
	final LocalDraftAdapter adapter;
	/**
	 * Draft to upload; only its path is read, and the copy is what gets uploaded.
	 */
	final ShareProject source;

	DraftUploadTask(LocalDraftAdapter adapter, ShareProject source)
	{
		this.adapter = adapter;
		this.source = source;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// A null result makes onPostExecute do nothing at all.
		return prepareProject();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		ShareProject project = (ShareProject)result;
		// Stops silently when preparation failed or the activity is gone or finishing, so no
		// toast, login or upload starts for a closed screen.
		if ((project != null) && (this.adapter.activity != null) && (!this.adapter.activity.isFinishing()))
		{
			NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(GifshowApplication.getInstance());
			// No active network, or one that is not connecting: show a toast and stop before any
			// request is built.
			if ((networkInfo == null) || (!networkInfo.isConnectedOrConnecting()))
			{
				ToastUtil.alert(R.string.network_failed_tip, new Object[0]);
				return;
			}
			// Without a stored token the user is sent to login and nothing is queued; nothing here
			// retries the upload after login.
			if (!GifshowApplication.entityInfo.hasToken())
			{
				ToastUtil.infoInPendingActivity(null, R.string.try_login, new Object[0]);
				CurrentUser.startLogin(22, this.adapter.activity, null);
				return;
			}
			MercuryUiLogger.openMercuryPage("draft");
			PhotoVisibility visibility = PhotoVisibility.PUBLIC;
			List<String> keyWords = new LinkedList();
			List<String> tags = new LinkedList();
			tags.add(this.adapter.activity.getString(R.string.all_viewer_can_see));
			String[] keywordArray = keyWords.toArray(new String[keyWords.size()]);
			String description;
			if (keywordArray.length == 0) {
				description = this.adapter.activity.getString(R.string.all_viewer_can_see);
			} else {
				description = TextUtils.join(", ", tags);
			}
			// Values set on the builder are defaults; a video project may replace the post type,
			// location and cover further down.
			UploadRequest.Builder builder = UploadRequest.newBuilder();
			builder.setCaption("");
			builder.setToken(GifshowApplication.entityInfo.getString("gifshow_token", null));
			builder.setUserId(GifshowApplication.entityInfo.getId());
			builder.setUserName(GifshowApplication.entityInfo.getName());
			builder.setPrivate(false);
			builder.setFilePath(project.getPath());
			builder.setKeywords(keywordArray);
			builder.setCategory(-1);
			builder.setDescription(description);
			builder.setSaveLocal(false);
			builder.setVisibility(visibility);
			builder.setMentionedUsers((List)null);
			builder.setMuted(false);
			builder.setTopics((List)null);
			builder.setStartTime(0L);
			builder.setAtlasInfo((AtlasInfo)null);
			// The default cover comes from getCoverPath. A video whose rendered thumbnail file
			// still exists replaces it below.
			builder.setCoverFile(new File(project.getCoverPath()));
			builder.setMusic(null);
			builder.setMagicEmoji(null);
			builder.setPostVideoType((UploadRequest.PostVideoType) null);
			builder.clearExtras();
			builder.setSource("draft");
			builder.setSilent(Boolean.valueOf(false));
			if ((project instanceof LocalVideoProject))
			{
				LocalVideoProject videoProject = (LocalVideoProject)project;
				if (videoProject.videoInfo != null)
				{
					// Only a stored PostVideoType equal to RECORD's code is carried over; a
					// missing key reads as -1.
					if (videoProject.videoInfo.json.optInt("PostVideoType", -1) == UploadRequest.PostVideoType.RECORD.mType) {
						builder.setPostVideoType(UploadRequest.PostVideoType.RECORD);
					}
					if (videoProject.videoInfo.hasLocation()) {
						builder.setLocation(videoProject.videoInfo.getLocation());
					}
				}
				// thumbnailPath is filled in by prepareProject when a first frame was rendered.
				// The file is used only if it still exists.
				if (!TextUtils.isEmpty(videoProject.thumbnailPath))
				{
					File file = new File(videoProject.thumbnailPath);
					if (file.exists()) {
						builder.setCoverFile(file);
					}
				}
			}
			AppsFlyerTracker.trackEvent("Upload Video", null);
			UploadRequest request = builder.build();
			VideoContext context = new VideoContext();
			this.adapter.activity.getApplicationContext();
			context.setFilePaths(new String[] { project.getPath() });
			context.setSource("draft");
			PostWorkManager.Request postRequest = new PostWorkManager.Request(null, request);
			// Only a non-negative result from post shows the started toast.
			if (GifshowApplication.getPostWorkManager().post(postRequest) >= 0) {
				ToastUtil.info(null, R.string.story_upload_started);
			}
			// Posted whether or not the request was accepted.
			EventBus.getDefault().post(ShareTarget.forStory(null));
		}
	}

	// copies the draft and renders a cover for video drafts
	private ShareProject prepareProject()
	{
		File sourceFile = new File(this.source.getPath());
		// The copy keeps the source's file name, so uploading the same draft twice targets the
		// same file; any earlier copy is deleted first.
		File draftFile = new File(GifshowApplication.filesDir, sourceFile.getName());
		ShareProject shareProject;
		try {
			draftFile.delete();
			FileUtils.copyFile(sourceFile, draftFile);
			// fromPath decides the project type from the copied file; only a LocalVideoProject
			// gets a rendered thumbnail.
			shareProject = ShareProject.fromPath(draftFile.getAbsolutePath());
			if ((shareProject instanceof LocalVideoProject)) {
				LocalVideoProject videoProject = (LocalVideoProject)shareProject;
				// Rendering needs media info with positive width and height. Otherwise the project
				// is returned without thumbnailPath, and the upload keeps getCoverPath as its
				// cover.
				if ((videoProject.mMediaInfo != null) && (videoProject.mMediaInfo.getWidth() > 0) && (videoProject.mMediaInfo.getHeight() > 0)) {
					ThumbnailGenerator generator = null;
					EditorSdk2.VideoEditorProject editorProject = null;
					try {
						AdvEditUtil.loadEditorSdk();
						generator = new ThumbnailGenerator(GifshowApplication.getInstance(), 0.5D, videoProject.mMediaInfo.getWidth(), videoProject.mMediaInfo.getHeight());
						editorProject = EditorSdk2Utils.createProjectWithFile(shareProject.getPath());
						generator.setProject(editorProject);
						// Takes the frame at time 0.0, the start of the video.
						Bitmap thumbnail = generator.getThumbnailAtPts(0.0D, 0);
						// The generator and the editor project are released and nulled as soon as
						// the frame is taken. Nulling them stops the finally block from releasing
						// them a second time.
						generator.release();
						generator = null;
						editorProject.clear();
						editorProject = null;
						// The name is the current time in milliseconds, so each render writes a
						// new JPEG in filesDir, saved at quality 85.
						File thumbnailFile = new File(GifshowApplication.filesDir, System.currentTimeMillis() + ".jpg");
						BitmapUtil.saveToFile(thumbnail, thumbnailFile.getAbsolutePath(), 85);
						videoProject.thumbnailPath = thumbnailFile.getAbsolutePath();
					}
					catch (Throwable th) {
						// Any failure while rendering, including from loading the editor SDK, is
						// only logged. The project is still returned, just without a thumbnail.
						th.printStackTrace();
					}
					finally {
						// Frees the generator and the editor project only when an exception left
						// them set.
						if (generator != null) {
							generator.release();
						}
						if (editorProject != null) {
							editorProject.clear();
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// A failure copying or parsing the draft yields null, which onPostExecute ignores.
			e.printStackTrace();
			shareProject = null;
		}
		return shareProject;
	}
}
