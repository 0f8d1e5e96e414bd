/*
 * Lists local drafts, video and image files found in the external cache directory and the sdcard
 * root, for a list with sticky headers. createLoader gives a loader that runs loadProjects once.
 * loadProjects scans both directories, sorts the projects newest first, caches them and returns
 * the cache until a FORCE flag asks for a rescan. getView binds each row's cover and date, and a
 * row tap opens ReviewActivity with every item. Only the first row gets an upload button, which
 * starts a DraftUploadTask. All rows share one header, which is collapsed to zero height. Row taps
 * read fragment.inEditMode, so fragment must be set before a row is tapped.
 */
package com.velbeno.gifshow.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ReviewActivity;
import com.velbeno.gifshow.adapter.ShareProjectListAdapter;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.media.buffer.MediaPatterns;
import com.velbeno.gifshow.model.LocalImageProject;
import com.velbeno.gifshow.model.LocalVideoProject;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.util.ShareJsonHelper;
import com.velbeno.gifshow.util.ViewHolder;
import com.velbeno.gifshow.util.emoji.EmojiHelper;
import com.velbeno.gifshow.util.emoji.EmojiTrie.EmojiMatcher;
import com.velbeno.gifshow.widget.SizeAdjustableTextView;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

final class LocalDraftAdapter extends ShareProjectListAdapter<ShareProject>
    implements StickyListHeadersAdapter
{
	/**
	 * Caps the header's text views at 45 dp; the value is converted to pixels once, when the class
	 * loads.
	 */
	private static final int maxTextWidth = UiUtils.dpToPx(GifshowApplication.getInstance(), 45.0F);
	/**
	 * Sorted result of the last full scan; while it and cachedFiles are non-null, unforced loads
	 * return it without rescanning.
	 */
	private List<ShareProject> cachedProjects;
	/**
	 * Only the video entries of the last scan; if it is null, the next load rescans.
	 */
	private List<ShareProject> cachedFiles;
	/**
	 * Emptied at the start of each full rescan.
	 */
	private Set<ShareProject> shownProjects = new HashSet();
	private Set<ShareProject> removedProjects = new HashSet();
	/**
	 * Formats the project time as year-month-day for the row's date line.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	GifshowActivity activity;
	ProfileFragment fragment;

	LocalDraftAdapter(Context context)
	{
		super(context);
		// The context must be a GifshowActivity, or this cast throws.
		this.activity = ((GifshowActivity)context);
	}

	@Override
	public final Loader<Collection<ShareProject>> createLoader(final Bundle args)
	{
		return new AsyncTaskLoader(this.context) {
			private boolean firstLoad = true;

			@Override
			public final Object loadInBackground() {
				// Runs on the loader's background thread. It passes the loader so the scan can
				// check for cancellation, and the args so it can read FORCE.
				return LocalDraftAdapter.this.loadProjects(this, args);
			}

			// Starts the load only on the first start and never again for this loader.
			@Override
			protected final void onStartLoading() {
				if (this.firstLoad) {
					forceLoad();
					this.firstLoad = false;
				}
			}
		};
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent)
	{
		// Reuses a recycled row when one is given; otherwise it inflates draft_item.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_item, parent, false);
		}
		final ShareProject project = getItem(position);
		ViewHolder held = ViewHolder.get(convertView);
		held.position = position;
		ViewHolder.get(convertView).getView(R.id.play_symbol);
		ViewHolder.get(convertView).getView(R.id.cover);
		KwaiImageView thumbnailView = (KwaiImageView)ViewHolder.get(convertView).getView(R.id.thumbnail);
		TextView dateText = (TextView)ViewHolder.get(convertView).getView(R.id.date);
		ViewHolder.get(convertView).getView(R.id.upload_container);
		final TextView uploadButton = (TextView)ViewHolder.get(convertView).getView(R.id.upload);

		thumbnailView.setPlaceHolderImage(R.drawable.bg_st_default_2);
		// Loads the cover from a file URI built from getCoverPath; the placeholder shows until
		// then.
		thumbnailView.setImageURI(Uri.fromFile(new File(project.getCoverPath())));
		// The date line is the label text, a space, and the project time in dateFormat.
		dateText.setText(this.context.getResources().getString(R.string.local_video_modify_time) + " " + this.dateFormat.format(Long.valueOf(project.getTime())));

		// only the first draft offers the upload button
		if (position == 0) {
			uploadButton.setVisibility(View.VISIBLE);
			uploadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					// Each tap starts a new task on the thread pool, so repeated taps queue
					// separate copies and uploads.
					new DraftUploadTask(LocalDraftAdapter.this, project).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					// While the fragment is in edit mode, row taps do nothing.
					if (!fragment.inEditMode) {
						Intent intent = new Intent(activity, ReviewActivity.class);
						ShareJsonHelper.getInstance();
						// Sends every item as JSON together with the tapped index, under request
						// code 257.
						intent.putExtra("PHOTOS", ShareJsonHelper.toJson(getProjectArray()));
						intent.putExtra("INDEX", position);
						LocalDraftAdapter.this.activity.startActivityForResult(intent, 257);
					}
				}
			});

			return convertView;
		}

		// A recycled row may have been the first row, so its button is hidden and its listener
		// cleared here.
		uploadButton.setVisibility(View.GONE);
		uploadButton.setOnClickListener(null);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				if (!fragment.inEditMode) {
					Intent intent = new Intent(activity, ReviewActivity.class);
					ShareJsonHelper.getInstance();
					intent.putExtra("PHOTOS", ShareJsonHelper.toJson(getProjectArray()));
					intent.putExtra("INDEX", position);
					LocalDraftAdapter.this.activity.startActivityForResult(intent, 257);
				}
			}
		});
		return convertView;
	}

	/**
	 * Builds an array of all getCount items in adapter order; a null item leaves its slot null.
	 */
	private ShareProject[] getProjectArray() {
    	ShareProject[] projects = new ShareProject[getCount()];
        for (int i = 0; i < projects.length; i++)
        {
        	ShareProject projectItem = getItem(i);
        	if (projectItem != null) {
            	projects[i] = projectItem;
        	}
        }
        return projects;
    }

	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		// If no activity is set, falls back to the parent's context, which must be a
		// GifshowActivity.
		if (this.activity == null) {
			this.activity = ((GifshowActivity)parent.getContext());
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_header_item, parent, false);
			// Below Android 4.3 the header background's corners are set in code: 20 dp on the
			// top-left and bottom-left corners, none on the others.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				float f = UiUtils.dpToPx(this.context, 20.0F);
				((GradientDrawable)(convertView.findViewById(R.id.header_container).getBackground())).setCornerRadii(new float[] { f, f, 0, 0, 0, 0, f, f });
			}
			((SizeAdjustableTextView) convertView.findViewById(R.id.header_upload)).setMaxWidth(maxTextWidth);
			((SizeAdjustableTextView) convertView.findViewById(R.id.edit)).setMaxWidth(maxTextWidth);
		}
		// the header is kept but hidden
		ViewGroup headerGroup = (ViewGroup)convertView;
		// Hides every child, then sets the layout height to 0 so the header takes no space. The
		// loop exits only through that return.
		for (int i = 0;; i++) {
			if (i >= headerGroup.getChildCount()) {
				convertView.getLayoutParams().height = 0;
				return convertView;
			}
			headerGroup.getChildAt(i).setVisibility(View.GONE);
		}
	}

	@Override
	public final long getHeaderId(int position) {
		// Every row shares header id 0, so all rows sit under one header.
		return 0L;
	}

	@Override
	protected final Collection<ShareProject> loadProjects(AsyncTaskLoader<Collection<ShareProject>> saLoader, Bundle data)
	{
		boolean bool;
		// FORCE in the loader args requests a rescan; missing args or a missing flag count as
		// false.
		if (data != null) {
			bool = data.getBoolean("FORCE", false);
		}
		else {
			bool = false;
		}
		// A rescan also runs when either cache is null, as on the first load.
		if (bool || (this.cachedProjects == null) || (this.cachedFiles == null)) {
			this.removedProjects.clear();
			this.shownProjects.clear();
			// newest first, ties broken by the path's hash
			Comparator<Object> comparator = new Comparator<Object>() {
				@Override
				public final int compare(Object obj1, Object obj2) {
					ShareProject shareProject1 = (ShareProject)obj1;
					ShareProject shareProject2 = (ShareProject)obj2;
					// The arguments are swapped so the larger time sorts first. For example, times
					// 200 and 100 put the 200 project before the 100 one.
					int ret = Long.compare(shareProject2.getTime(), shareProject1.getTime());
					// With equal times and both paths non-empty only one path yields 0, so the
					// TreeSet keeps both entries of two paths. If either path is empty, a tie
					// returns 0 and the later entry is dropped.
					if (ret == 0 && !TextUtils.isEmpty(shareProject2.getPath()) && !TextUtils.isEmpty(shareProject1.getPath())) {
						// Hash codes, not names, decide ties, in reversed order like the time
						// comparison.
						ret = Integer.compare(shareProject2.getPath().hashCode(), shareProject1.getPath().hashCode());
						if (ret == 0) {
							ret = shareProject2.getPath().compareTo(shareProject1.getPath());
						}
					}
					return ret;
				}
			};
			// progectTree collects videos and images, while fileTree collects only videos. Both
			// use the same comparator, so each is ordered newest first.
			TreeSet<ShareProject> progectTree = new TreeSet<ShareProject>(comparator);
			TreeSet<ShareProject> fileTree = new TreeSet<ShareProject>(comparator);
			try
			{
				// listFiles gives null when the directory cannot be listed, and the cache scan is
				// then skipped.
				File[] dirFiles = GifshowApplication.externalCacheDir.listFiles();
				if (dirFiles != null)
				{
					// A file counts as a video when its name matches the media pattern.
					Pattern pattern = MediaPatterns.getPattern();
					for (File file : dirFiles) {
						// Stop scanning once the loader's load is cancelled. Projects found so far are
						// still returned, but not cached.
						if (saLoader.isLoadInBackgroundCanceled()) {
							break;
						}
						// Only readable regular files count; directories are skipped.
						if (file.isFile() && file.canRead()) {
							File projectFile;
							if (pattern.matcher(file.getName()).matches()) {
								// strip emoji from the file name, renaming the file
								Set<String> magicEmoji = new HashSet<String>();
								EmojiMatcher emojiMatcher = EmojiHelper.createEmojiSpan(file.getName());
								while (emojiMatcher.find()) {
									magicEmoji.add(emojiMatcher.match);
								}
								// Names with no emoji are used unchanged.
								if (!magicEmoji.isEmpty())
								{
									String string1 = file.getName();
									for (String emoji : magicEmoji) {
										string1 = string1.replace(emoji, "");
									}
									projectFile = new File(file.getParentFile(), string1);
									// If the stripped name is taken, random UUID prefixes are
									// tried until a free name is found.
									while (projectFile.exists()) {
										projectFile = new File(file.getParentFile(), UUID.randomUUID().toString() + "-" + string1);
									}
									// A failed rename skips the file completely: it is neither
									// listed as a video nor checked as an image.
									if (!file.renameTo(projectFile)) {
										continue;
									}
								}
								else
								{
									projectFile = file;
								}
								LocalVideoProject videoProject = new LocalVideoProject(projectFile.getAbsolutePath());
								progectTree.add(videoProject);
								fileTree.add(videoProject);
								// Each found project is also reported through onProjectLoaded as
								// the scan runs.
								onProjectLoaded(videoProject);
							}
							else
							{
								projectFile = file;
							}
							// The image check runs on every readable file, including ones already
							// added as videos. After a rename it checks the renamed file.
							if (FileUtils.isImageFile(projectFile)) {
								LocalImageProject imageProject = new LocalImageProject(projectFile.getAbsolutePath());
								progectTree.add(imageProject);
								onProjectLoaded(imageProject);
							}
						}
					}
				}
				File[] sdcardFiles = GifshowApplication.sdcardRootDir.listFiles();
				// The sdcard root is scanned only when it differs from the cache directory, so the
				// same files are not listed twice. Emoji names are kept as found here.
				if (!GifshowApplication.sdcardRootDir.equals(GifshowApplication.externalCacheDir) && sdcardFiles != null)
				{
					Pattern pattern = MediaPatterns.getPattern();
					for (File file : sdcardFiles) {
						if (saLoader.isLoadInBackgroundCanceled()) {
							break;
						}
						if (file.isFile() && file.canRead()) {
							if (pattern.matcher(file.getName()).matches()) {
								LocalVideoProject videoProject = new LocalVideoProject(file.getAbsolutePath());
								progectTree.add(videoProject);
								fileTree.add(videoProject);
								onProjectLoaded(videoProject);
							}
							if (FileUtils.isImageFile(file)) {
								LocalImageProject imageProject = new LocalImageProject(file.getAbsolutePath());
								progectTree.add(imageProject);
								onProjectLoaded(imageProject);
							}
						}
					}
				}
			}
			catch ( final java.lang.Throwable throwable ) {
				// Any error during either scan is logged and ends scanning. Projects found before
				// it are still sorted, cached and returned.
				Log.d("@", "fail to iterator files in photo folder", throwable);
			}
			if (saLoader.isLoadInBackgroundCanceled()) {
				return progectTree;
			}
			// The caches are copied from the trees in sorted order; the tree itself is what this
			// call returns.
			this.cachedProjects = new ArrayList<ShareProject>(progectTree);
			this.cachedFiles = new ArrayList<ShareProject>(fileTree);
			return progectTree;
		}
		// Returns the cached list as is, without looking at the file system.
		return cachedProjects;
	}

}
