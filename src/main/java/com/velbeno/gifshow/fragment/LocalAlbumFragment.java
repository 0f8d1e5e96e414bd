/*
 * Shows a three-column grid of the media files found directly inside the external cache directory
 * and the sdcard root directory, newest first, and opens a clicked item in ReviewActivity. Loading
 * runs on a support AsyncTaskLoader that AlbumAdapter creates, and the adapter keeps the last scan
 * and the current selection. reloadPhotos restarts that loader with FORCE so the folders are
 * scanned again. It runs after the storage permission is granted, when the sdcard root's modified
 * time has changed, after a delete, and after either returned activity result. In edit mode, taps
 * toggle a selection that drives the delete and join buttons and the sliding bottom bar, which
 * updateEditUi shows or hides.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ReviewActivity;
import com.velbeno.gifshow.adapter.DataLoadListener;
import com.velbeno.gifshow.adapter.ShareProjectListAdapter;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.media.buffer.MediaPatterns;
import com.velbeno.gifshow.model.LocalImageProject;
import com.velbeno.gifshow.model.LocalVideoProject;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.MultiplePhotosShareProject;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ShareJsonHelper;
import com.velbeno.gifshow.util.ToolbarUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.FileUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class LocalAlbumFragment extends BaseRecyclerFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DataLoadListener<ShareProject> {
    private View rootView;
    public LocalAlbumFragment.AlbumAdapter adapter;

    @BindView(R.id.grid_view) GridView mPhotoView;
    @BindView(R.id.bottom_action) LinearLayout mBottomAction;
    @BindView(R.id.label_tv) TextView mLabelTv;
    @BindView(R.id.empty_view) View mEmptyView;
    @BindView(R.id.btn_delete) Button mDeleteButton;
    @BindView(R.id.btn_to_jointphoto) Button mJointButton;

    private KwaiActionBar actionBar;
    private TextView actionTextView;

    /**
     * Time of the last forced scan, read from the sdcard root's lastModified; -1 means no scan has
     * run yet, and onResume compares against it.
     */
    long lastScanTime = -1L;

    @Override
    public final String getPageName() {
        return "ks://local/";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so binding and adapter setup happen
        // only once per fragment instance.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_local_gride, container, false);
            ButterKnife.bind(this, this.rootView);
            int screenWidth = UiUtils.getScreenWidth(this.getActivity());
            if (screenWidth > 0) {
                // The width available to the grid is the screen minus two 1dp margins.
                screenWidth -= 2 * ViewUtils.dip2px(this.getActivity(), 1.0F);
                // Three columns; fix the width when it doesn't divide evenly
                if (screenWidth % 3 != 0) {
                    // Example: an available width of 1073 px gives 1073 % 3 = 2, so each column is
                    // fixed at 357 px and mode 1 (STRETCH_SPACING) puts the 2 leftover pixels into
                    // the gaps instead of the columns.
                    this.mPhotoView.setColumnWidth(screenWidth / 3);
                    this.mPhotoView.setStretchMode(1);
                }
            }

            this.adapter = new AlbumAdapter(getActivity());
            // Registers the fragment as the adapter's DataLoadListener, so load results reach
            // onDataLoaded.
            this.adapter.listener = this;
            // The grid shows mEmptyView by itself whenever the adapter has no items, which is how
            // the loading and empty labels appear.
            this.mPhotoView.setEmptyView(this.mEmptyView);
            this.mPhotoView.setAdapter(this.adapter);
            this.mPhotoView.setOnItemClickListener(this);
            this.actionBar = (KwaiActionBar) rootView.findViewById(R.id.bm);
            this.actionBar.setLeftIcon(2131297312).setTitleRes(R.string.community_select_pic);
            this.actionTextView = (TextView) actionBar.findViewById(R.id.right_btn);
        } else if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(this.rootView);
        }
        // The scan reads external storage, so the first reload waits for the permission; a denial
        // leaves the grid empty, and errors go to an empty consumer.
        PermissionUtil.request((GifshowActivity) this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer() {
            @Override
            public final void accept(Object result) {
                if (((com.tbruyelle.rxpermissions2.Permission) result).granted) {
                    reloadPhotos();
                }
            }
        }, Functions.emptyConsumer());
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rescans only when nothing has been scanned yet or the sdcard root was modified since the
        // last scan; otherwise the loaded list is kept.
        if (this.lastScanTime == -1L || this.lastScanTime != GifshowApplication.sdcardRootDir.lastModified()) {
            this.reloadPhotos();
        }
    }

    @Override
    public final void onDestroyView() {
        if (this.adapter != null) {
            // Leaving edit mode also clears the selection, so a recreated view starts with nothing
            // selected.
            this.adapter.setEditMode(false);
        }

        this.getLoaderManager().markForRedelivery();
        super.onDestroyView();
    }

    @Override
    @OnClick({R.id.btn_delete, R.id.btn_to_jointphoto, R.id.right_btn})
    public void onClick(View view) {
        // Clicks can arrive after the fragment has been detached or lost its activity, and both
        // cases are ignored.
        if (this.isDetached()) {
            return;
        }
        int id = view.getId();
        if (getActivity() == null) return;
        if (id == R.id.right_btn) {
            toggleEditMode();
        } else if (id == R.id.btn_delete) {
            LocalAlbumFragment.AlbumAdapter adapter = this.adapter;
            // The selection is copied into an array, so the background task deletes a fixed list
            // that later taps cannot change; the loop stops early if the set holds fewer items
            // than its size said.
            final ShareProject[] projects = new ShareProject[adapter.selectedProjects.size()];
            Iterator<ShareProject> iterator = adapter.selectedProjects.iterator();
            for (int i = 0; i < projects.length; ++i) {
                if (!iterator.hasNext()) {
                    break;
                }
                projects[i] = iterator.next();
            }

            // With nothing selected, no confirmation dialog is shown.
            if (projects.length == 0) {
                return;
            }
            // The listener passed here runs the deletion only when the dialog confirms it.
            DialogUtil.showResDialogFull((GifshowActivity) this.getActivity(), 2131166488, 2131165299, 2131166235, 2131165360, DialogStyle.DELETE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DialogUtil.DialogTask task = (new DialogUtil.DialogTask((GifshowActivity) getActivity()) {
                        @Override
                        protected final Object doInBackground(Object[] params) {
                            ShareProject[] toDelete = (ShareProject[]) params;

                            // The cancel flag is checked between files, so a cancel stops before
                            // the next file, and files already deleted stay deleted.
                            for (int i = 0; i < toDelete.length && !cancelled.get(); ++i) {
                                File file = new File(toDelete[i].getFilePath());
                                MediaCacheHelper cacheHelper = MediaCacheHelper.getInstance();
                                GifshowApplication.getAppContext();
                                // The cache entry for the path is dropped before the file goes, so
                                // a removed item is not served from the media cache.
                                cacheHelper.removeCachedFile(file.getAbsolutePath());
                                if (file.isDirectory()) {
                                    // File.delete fails on a directory that still has contents, so
                                    // directories are emptied first.
                                    FileUtils.deleteContents(file);
                                }

                                file.delete();
                                // Progress is reported as the index of the file just handled out
                                // of the total, for the dialog set up with setProgress(0,
                                // projects.length).
                                this.setProgress(i, toDelete.length);
                            }

                            return null;
                        }

                        @Override
                        public final void onPostExecute(Object result) {
                            super.onPostExecute((Void) result);
                            // Rescans after the task finishes, so deleted items leave the grid and
                            // the selection is cleared by the forced load.
                            reloadPhotos();
                        }

                        @Override
                        public final void onPreExecute() {
                            super.onPreExecute();
                            reloadPhotos();
                        }
                    }).setMessage(2131165484).setProgress(0, projects.length);
                    // Lets the user cancel the dialog, and the cancel flag then ends the loop in
                    // doInBackground.
                    task.cancelable = true;
                    task.execute(projects);
                }
            });
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to a rescan only on RESULT_OK; 257 is the code used to start
        // ReviewActivity in onItemClick.
        if (requestCode == 259) {
            if (resultCode == Activity.RESULT_OK) {
                this.reloadPhotos();
            }
        } else if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            this.reloadPhotos();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isDetached()) {
            ShareProject project = (ShareProject) parent.getItemAtPosition(position);
            if (project != null) {
                // Outside edit mode, a tap opens the review screen on the whole list, with the
                // tapped position as the start index.
                if (!adapter.editMode) {
                    Intent intent = new Intent(getActivity(), ReviewActivity.class);
                    ShareJsonHelper.getInstance();
                    // Every project in the adapter is sent as JSON, so the review screen can page
                    // through all of them and not just the tapped one.
                    intent.putExtra("PHOTOS", ShareJsonHelper.toJson(adapter.getAllProjects()));
                    intent.putExtra("INDEX", position);
                    startActivityForResult(intent, 257);
                } else {
                    LocalAlbumFragment.AlbumAdapter albumAdapter = this.adapter;
                    if (albumAdapter.editMode) {
                        // In edit mode, a tap toggles membership. LocalImageProject items are also
                        // tracked in selectedClips, which updateItemState uses to decide whether
                        // joining is allowed.
                        if (albumAdapter.selectedProjects.contains(project)) {
                            albumAdapter.selectedProjects.remove(project);
                            if (project instanceof LocalImageProject) {
                                albumAdapter.selectedClips.remove(project);
                            }
                        } else {
                            albumAdapter.selectedProjects.add(project);
                            if (project instanceof LocalImageProject) {
                                albumAdapter.selectedClips.add(project);
                            }
                        }
                        // Only the tapped cell is redrawn, but updateItemState also updates the
                        // delete and join buttons from the new selection.
                        albumAdapter.updateItemState(project, view);
                    }
                }
            }
        }
    }

    @Override
    public final void onDataLoaded(Collection<ShareProject> collection) {
        View view = mEmptyView;
        // A null or empty result swaps the loading spinner for the empty-folder label; a non-empty
        // result leaves the label alone because the grid hides the empty view.
        if (collection == null || collection.isEmpty()) {
            view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            mLabelTv.setText(R.string.local_empty_text);
            mLabelTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.folder, 0, 0);
        }
        // The action bar and bottom bar depend on whether the adapter is empty, so they are
        // refreshed after each load.
        updateEditUi();
    }

    /**
     * Shows the loading label, then restarts the load with FORCE so loadProjects rescans instead
     * of returning its cached list. Returns early when getActivity() is null.
     */
    final void reloadPhotos() {
        if (getActivity() == null) return;
        mEmptyView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        mLabelTv.setText(R.string.local_labeling);
        mLabelTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putBoolean("FORCE", true);
        // Restarting loader 0 drops any load in progress; the adapter supplies the callbacks, and
        // its new loader receives this bundle.
        this.getLoaderManager().restartLoader(0, bundle, this.adapter);
    }

    public final void toggleEditMode() {
        if (getActivity() == null || adapter == null) {
            return;
        }
        // Turning edit mode off clears the selection inside setEditMode before the bars are
        // updated.
        adapter.setEditMode(!adapter.editMode);
        updateEditUi();
    }

    private void updateEditUi() {
        if (getActivity() == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // With no items there is nothing to edit, so the bottom bar is removed and the right
        // button is made invisible, which keeps its space in the bar.
        if (adapter.isEmpty()) {
            actionBar.setBarResources(2131297312, -1, R.string.community_select_pic);
            mBottomAction.setVisibility(View.GONE);
            actionTextView.setText("");
            actionTextView.setVisibility(View.INVISIBLE);
            return;
        }
        if (adapter.editMode) {
            actionBar.setBarResources(2131297312, -1, R.string.community_select_pic);

            android.support.v4.app.FragmentActivity activity = this.getActivity();
            // The GONE check makes the bar's height get added to the grid's bottom padding only
            // once, so the last row is not covered by the bar.
            if (activity != null && mBottomAction != null && mBottomAction.getVisibility() == View.GONE) {
                this.mPhotoView.setPadding(this.mPhotoView.getPaddingLeft(), this.mPhotoView.getPaddingTop(), this.mPhotoView.getPaddingRight(), this.mPhotoView.getPaddingBottom() + this.mBottomAction.getLayoutParams().height);
                this.mBottomAction.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up_in);
                this.mBottomAction.clearAnimation();
                this.mBottomAction.startAnimation(animation);
            }
            this.actionTextView.setText(R.string.finish);
            this.actionTextView.setVisibility(View.VISIBLE);
        } else {
            ToolbarUtil.setIconAndTitle(this.rootView, 2131297312, R.string.community_select_pic);


            android.support.v4.app.FragmentActivity activity = this.getActivity();
            // The VISIBLE check removes the extra padding only while the bar is showing, which
            // pairs it with the addition made on entering edit mode.
            if (activity != null && mBottomAction != null && mBottomAction.getVisibility() == View.VISIBLE) {
                this.mPhotoView.setPadding(this.mPhotoView.getPaddingLeft(), this.mPhotoView.getPaddingTop(), this.mPhotoView.getPaddingRight(), this.mPhotoView.getPaddingBottom() - this.mBottomAction.getLayoutParams().height);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE is set only when the slide-out ends, so the bar stays visible while
                        // it animates away.
                        mBottomAction.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
                this.mBottomAction.clearAnimation();
                this.mBottomAction.startAnimation(animation);
            }
            this.actionTextView.setText(R.string.edit);
            this.actionTextView.setVisibility(View.VISIBLE);
        }
    }

    public final class AlbumAdapter extends ShareProjectListAdapter<ShareProject> {
        /**
         * Videos from the last forced scan only; loadProjects needs it to be non-null before it
         * will use the cache.
         */
        private List<ShareProject> cachedPhotos;
        /**
         * All projects from the last forced scan, in the comparator's newest-first order; loads
         * without FORCE return this list.
         */
        private List<ShareProject> cachedProjects;
        Set<ShareProject> selectedProjects = new HashSet();
        /**
         * The part of selectedProjects that is LocalImageProject; it is filled and emptied
         * alongside selectedProjects.
         */
        Set<ShareProject> selectedClips = new HashSet();
        public boolean editMode = false;

        AlbumAdapter(Context context) {
            super(context);
        }

        @Override
        public final android.support.v4.content.Loader<Collection<ShareProject>> createLoader(final Bundle bundle) {
            // Each call builds a new loader around the given bundle, so every restartLoader from
            // reloadPhotos gets a fresh firstLoad flag and FORCE value.
            return new android.support.v4.content.AsyncTaskLoader<Collection<ShareProject>>(this.context) {
                private boolean firstLoad = true;

                @Override
                public final Collection<ShareProject> loadInBackground() {
                    return loadProjects(this, bundle);
                }

                @Override
                protected final void onStartLoading() {
                    // Only the first start triggers a load; later starts, such as the fragment
                    // becoming visible again, keep the delivered result.
                    if (firstLoad) {
                        forceLoad();
                        firstLoad = false;
                    }

                }
            };
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            if (convertView == null) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_gride_thumbnail, parent, false);
                // A newly inflated cell starts with the selection mark hidden; updateItemState
                // then sets it for the current edit state.
                itemView.findViewById(R.id.selected).setVisibility(View.INVISIBLE);
            } else {
                itemView = convertView;
            }

            ShareProject project = this.getItem(position);
            KwaiImageView thumbnail = (KwaiImageView) itemView.findViewById(R.id.thumbnail);
            thumbnail.setPlaceHolderImage(R.drawable.feed_place_holder);
            thumbnail.setImageURI(Uri.fromFile(new File(project.getThumbnailPath())));
            this.updateItemState(project, itemView);
            itemView.setTag(R.id.thumbnail, project);
            ImageView markIcon = (ImageView) itemView.findViewById(R.id.mark_icon);
            // Recycled cells may carry another item's icon, so the mark is reset before it is
            // chosen again.
            markIcon.setVisibility(View.GONE);
            int iconRes;
            if (project instanceof LocalImageProject) {
                markIcon.setVisibility(View.VISIBLE);
                iconRes = R.drawable.image_icon;
            } else {
                // Projects that are neither a LocalImageProject nor a MultiplePhotosShareProject
                // with a non-null project get no mark icon.
                if (!(project instanceof MultiplePhotosShareProject) || ((MultiplePhotosShareProject) project).project == null) {
                    return itemView;
                }
                markIcon.setVisibility(View.VISIBLE);
                // The atlas icon is used when the project has an ATLAS output; otherwise the other
                // drawable is used.
                iconRes = ((MultiplePhotosShareProject) project).project.getOutput(MultiplePhotosProject.Type.ATLAS) != null
                        ? R.drawable.icon_atlas_share : 2131297990;
            }

            markIcon.setImageResource(iconRes);
            return itemView;
        }

        @Override
        protected final Collection<ShareProject> loadProjects(android.support.v4.content.AsyncTaskLoader<Collection<ShareProject>> loader, Bundle bundle) {
            Collection<ShareProject> projects;
            boolean force = bundle != null && bundle.getBoolean("FORCE", false);

            // Without FORCE, the last scan is reused, but only when both cached lists exist.
            if (!force && this.cachedProjects != null && this.cachedPhotos != null) {
                projects = this.cachedProjects;
            } else {
                // A rescan can remove files, so the old selection is discarded before the new
                // items are built.
                this.selectedClips.clear();
                this.selectedProjects.clear();
                // Descending by sort key; ties broken by file path hash
                Comparator<ShareProject> comparator = new Comparator<ShareProject>() {
                    @Override
                    public int compare(ShareProject leftP, ShareProject rightP) {
                        // Arguments are reversed to sort newest first. Example: left time 500 and
                        // right time 700 gives Long.compare(700, 500) = 1, so the 700 item comes
                        // first.
                        int result = Long.compare(rightP.getTime(), leftP.getTime());
                        if (result == 0 && !TextUtils.isEmpty(rightP.getFilePath()) && !TextUtils.isEmpty(leftP.getFilePath())) {
                            // TreeSet treats a compare result of 0 as a duplicate, so items with
                            // equal times are ordered by path to keep both. If either path is
                            // empty, the result stays 0 and only one of them is kept.
                            result = Integer.compare(rightP.getFilePath().hashCode(), leftP.getFilePath().hashCode());
                            if (result == 0) {
                                result = rightP.getFilePath().compareTo(leftP.getFilePath());
                            }
                        }

                        return result;
                    }
                };
                // Recorded before the folders are read; onResume compares against this value to
                // decide whether to rescan.
                LocalAlbumFragment.this.lastScanTime = GifshowApplication.sdcardRootDir.lastModified();
                projects = new TreeSet<>(comparator);
                Collection<ShareProject> videos = new TreeSet<>(comparator);

                try {
                    // Only files directly inside the folder are read; subdirectories are not
                    // scanned.
                    File[] caches = GifshowApplication.externalCacheDir.listFiles();
                    if (caches != null) {
                        Pattern pattern = MediaPatterns.getVideoFilePattern();
                        for (File file : caches) {
                            // Once the loader is cancelled, the scan stops, and whatever was found
                            // so far is still cached and returned.
                            if (loader.isLoadInBackgroundCanceled()) {
                                break;
                            }

                            if (file.isFile() && file.canRead()) {
                                // A name matching the video pattern becomes a LocalVideoProject in
                                // both sets, and onProjectLoaded is told about each item as it is
                                // found.
                                if (pattern.matcher(file.getName()).matches()) {
                                    LocalVideoProject video = new LocalVideoProject(file.getAbsolutePath());
                                    projects.add(video);
                                    videos.add(video);
                                    onProjectLoaded(video);
                                }

                                if (FileUtils.isImageFile(file)) {
                                    LocalImageProject image = new LocalImageProject(file.getAbsolutePath());
                                    projects.add(image);
                                    onProjectLoaded(image);
                                }
                            }
                        }
                    }

                    // The same scan is repeated on the sdcard root, adding to the same sorted
                    // sets.
                    File[] photoFiles = GifshowApplication.sdcardRootDir.listFiles();
                    if (photoFiles != null) {
                        Pattern pattern = MediaPatterns.getVideoFilePattern();
                        for (File file : photoFiles) {
                            if (loader.isLoadInBackgroundCanceled()) {
                                break;
                            }

                            if (file.isFile() && file.canRead()) {
                                if (pattern.matcher(file.getName()).matches()) {
                                    LocalVideoProject video = new LocalVideoProject(file.getAbsolutePath());
                                    projects.add(video);
                                    videos.add(video);
                                    onProjectLoaded(video);
                                }

                                if (FileUtils.isImageFile(file)) {
                                    LocalImageProject image = new LocalImageProject(file.getAbsolutePath());
                                    projects.add(image);
                                    onProjectLoaded(image);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failure during the scan is logged, and the projects found before it are
                    // kept.
                    Log.d("@", "fail to iterator files in photo folder", e);
                }

                // Copying the sorted sets into lists keeps the newest-first order for later loads
                // without FORCE.
                this.cachedProjects = new ArrayList<>(projects);
                this.cachedPhotos = new ArrayList<>(videos);
            }

            return projects;
        }

        final ShareProject[] getAllProjects() {
            // Sized to the current count; null items from getItem leave a null entry at that
            // index.
            ShareProject[] projects = new ShareProject[this.getCount()];

            for (int i = 0; i < projects.length; ++i) {
                ShareProject project = this.getItem(i);
                if (project != null) {
                    projects[i] = project;
                }
            }

            return projects;
        }

        final void setEditMode(boolean editMode) {
            if (this.editMode != editMode) {
                this.editMode = editMode;
                // Leaving edit mode empties both selection sets; entering it keeps them, which are
                // empty at that point.
                if (!this.editMode) {
                    this.selectedProjects.clear();
                    this.selectedClips.clear();
                }
                // Every visible cell is rebuilt through getView, so the selection marks and tints
                // follow the new mode.
                notifyDataSetChanged();
            }
        }

        final void updateItemState(ShareProject shareProject, View v) {
            ImageView thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
            TextView selectedMark = (TextView) v.findViewById(R.id.selected);
            if (this.editMode) {
                if (this.selectedProjects.contains(shareProject)) {
                    // A selected item is tinted gray and gets the mark with an empty text.
                    thumbnail.setColorFilter(v.getResources().getColor(R.color.gray));
                    selectedMark.setBackgroundResource(R.drawable.shape_finish_detail);
                    selectedMark.setText("");
                    selectedMark.setVisibility(View.VISIBLE);
                } else {
                    thumbnail.setColorFilter(null);
                    selectedMark.setVisibility(View.INVISIBLE);
                }

                // Delete needs at least one selected item; this is recomputed on every call,
                // including from getView for each cell.
                if (this.selectedProjects.isEmpty()) {
                    LocalAlbumFragment.this.mDeleteButton.setEnabled(false);
                } else {
                    LocalAlbumFragment.this.mDeleteButton.setEnabled(true);
                }

                // Looks for any MultiplePhotosShareProject in the selection, because one of those
                // disables joining.
                Iterator<ShareProject> iterator = this.selectedProjects.iterator();
                boolean hasMultiplePhotos = false;
                while (iterator.hasNext()) {
                    if (iterator.next() instanceof MultiplePhotosShareProject) {
                        hasMultiplePhotos = true;
                        break;
                    }
                }

                // Joining allows one or two selected videos only
                if (!hasMultiplePhotos && this.selectedClips.size() <= 0 && this.selectedProjects.size() <= 2 && this.selectedProjects.size() > 0) {
                    if (mJointButton != null) {
                        mJointButton.setEnabled(true);
                    }
                } else if (mJointButton != null) {
                    mJointButton.setEnabled(false);
                }
            } else {
                // Outside edit mode, recycled cells lose any earlier tint and mark.
                thumbnail.setColorFilter(null);
                selectedMark.setVisibility(View.INVISIBLE);
            }
        }
    }
}
