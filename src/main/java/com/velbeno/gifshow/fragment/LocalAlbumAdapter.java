/*
 * Scans only the top level of App.sdcardRootDir on a background loader. It keeps readable files
 * whose names match the video pattern or that are JPEGs, sorted by FileTimeComparator. The scan
 * result is cached, so later loads reuse it unless the bundle sets FORCE. getView binds one
 * thumbnail per file and calls bindItemState, which tints selected rows and enables the fragment's
 * delete and joint buttons while select mode is on. setSelectMode switches that mode and clears
 * both sets when leaving it.
 */
package com.velbeno.gifshow.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.adapter.BaseLoaderAdapter;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.MediaFileUtils;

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

/**
 * Lists readable video and JPEG files from App.sdcardRootDir through a loader, and holds the
 * select-mode state: the selected files and the pending files.
 */
public final class LocalAlbumAdapter extends BaseLoaderAdapter<File> {
    /**
     * Cleared on every fresh scan and whenever select mode is turned off; read by getSelectedPaths
     * and bindItemState.
     */
    Set<File> selectedFiles = new HashSet<>();
    /**
     * Any entry here disables the joint button in bindItemState; it is cleared together with
     * selectedFiles.
     */
    Set<File> pendingFiles = new HashSet<>();
    final LocalAlbumFragment fragment;
    /**
     * Full sorted result of the last scan, returned unchanged by later non-forced loads.
     */
    private List<File> cachedFiles;
    /**
     * Video-only result of the last scan; within this class only its being non-null is checked.
     */
    private List<File> cachedSortedFiles;

    LocalAlbumAdapter(LocalAlbumFragment localAlbumFragment, Context context) {
        super(context);
        this.fragment = localAlbumFragment;
    }

    /**
     * Returns one path per adapter position, in list order; a null item leaves a null entry at its
     * index.
     */
    final String[] getAllPaths() {
        int i = 0;
        String[] strArr = new String[getCount()];
        while (i < strArr.length) {
            File file = getItem(i);
            if (file != null) {
                strArr[i] = file.getAbsolutePath();
            }
            i++;
        }
        return strArr;
    }

    /**
     * Path order follows HashSet iteration, so it can differ from the order shown on screen.
     */
    final String[] getSelectedPaths() {
        int i = 0;
        String[] strArr = new String[selectedFiles.size()];
        Iterator it = selectedFiles.iterator();
        while (i < strArr.length && it.hasNext()) {
            strArr[i] = ((File) it.next()).getAbsolutePath();
            i++;
        }
        return strArr;
    }

    @Override
    public final Collection<File> loadItems(android.support.v4.content.AsyncTaskLoader<Collection<File>> loader, Bundle bundle) {
        Collection collection;
        // Reuse needs both caches set and no FORCE flag, and a null bundle counts as not forced.
        // For example, the first load has null caches and scans, and a later load whose bundle
        // lacks FORCE returns cachedFiles.
        boolean useCache = (bundle == null || !bundle.getBoolean("FORCE")) && this.cachedFiles != null && this.cachedSortedFiles != null;
        if (useCache) {
            collection = this.cachedFiles;
        } else {
            // A fresh scan can drop files, so earlier selections are cleared before the list is
            // rebuilt.
            this.pendingFiles.clear();
            this.selectedFiles.clear();
            Comparator comparator = new FileTimeComparator(this);
            // Stores the directory's modification time on the fragment when the scan starts.
            this.fragment.lastScanTime = App.sdcardRootDir.lastModified();
            // Both sets share the comparator, so they iterate newest first, and files comparing as
            // 0 collapse to one entry.
            Collection treeSet = new TreeSet(comparator);
            Collection videoFiles = new TreeSet(comparator);
            try {
                // File.listFiles returns null when the path is not a directory or listing fails,
                // and then both lists stay empty.
                File[] listFiles = App.sdcardRootDir.listFiles();
                if (listFiles != null) {
                    Pattern videoPattern = MediaFileUtils.getVideoPattern();
                    for (File file : listFiles) {
                        // The loop stops once the load is cancelled. Files gathered so far are still
                        // cached and returned.
                        if (loader.isLoadInBackgroundCanceled()) {
                            break;
                        }
                        if (file.isFile() && file.canRead()) {
                            // matching files go into both lists, JPEG files only into the full one
                            if (videoPattern.matcher(file.getName()).matches()) {
                                treeSet.add(file);
                                videoFiles.add(file);
                                scheduleUpdate(file);
                            }
                            // A file that also matched the video pattern is added again, but the
                            // TreeSet still holds it once; scheduleUpdate is called for it a
                            // second time.
                            if (MediaFileUtils.isJpegFile(file)) {
                                treeSet.add(file);
                                scheduleUpdate(file);
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                // Any failure during the scan is reported, and the files gathered until then are
                // still cached below.
                Log.reportError();
            }
            // The ArrayList copies keep the sorted order and serve later non-forced loads.
            this.cachedFiles = new ArrayList(treeSet);
            this.cachedSortedFiles = new ArrayList(videoFiles);
            // A fresh scan returns the TreeSet itself, while a cached load returns the ArrayList.
            collection = treeSet;
        }
        return collection;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled view is passed in, and the nc view is hidden once at that
        // point.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d9, parent, false);
            view.findViewById(R.id.nc).setVisibility(View.INVISIBLE);
        }
        File file = getItem(position);
        KwaiImageView kwaiImageView = (KwaiImageView) view.findViewById(R.id.qs);
        kwaiImageView.setPlaceHolderImage(R.drawable.qz);
        // The thumbnail loads straight from the file URI, with the placeholder shown until it
        // arrives.
        kwaiImageView.setImageURI(Uri.fromFile(file));
        bindItemState(file, view);
        // The file is stored as a tag under the qs id, so it can be read back from the row view.
        view.setTag(R.id.qs, file);
        // Recycled rows carry the last state, so the jx view is set on every bind: visible for
        // JPEGs, gone otherwise.
        if (MediaFileUtils.isJpegFile(file)) {
            view.findViewById(R.id.jx).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.jx).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final android.support.v4.content.Loader<Collection<File>> onCreateLoader(int i, Bundle bundle) {
        // Each loader keeps the bundle, whose FORCE flag loadItems reads.
        return new LocalAlbumLoader(this, this.context, bundle);
    }

    public boolean selectMode = false;

    /**
     * Does nothing when the mode is unchanged. Leaving select mode clears both sets before the
     * redraw, so every row loses its tint.
     */
    final void setSelectMode(boolean enabled) {
        if (this.selectMode != enabled) {
            this.selectMode = enabled;
            if (!this.selectMode) {
                this.selectedFiles.clear();
                this.pendingFiles.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Runs for every bound row, so the fragment's buttons are recomputed from the sets on each
     * bind while select mode is on.
     */
    final void bindItemState(File file, View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.qs);
        TextView textView = (TextView) view.findViewById(R.id.qt);
        if (!this.selectMode) {
            imageView.setColorFilter(null);
            textView.setVisibility(View.INVISIBLE);
            // Outside select mode the fragment's buttons are left as they were.
            return;
        }
        if (this.selectedFiles.contains(file)) {
            imageView.setColorFilter(view.getResources().getColor(R.color.d9));
            textView.setBackgroundResource(R.drawable.a0g);
            textView.setText("");
            textView.setVisibility(View.VISIBLE);
        } else {
            imageView.setColorFilter(null);
            textView.setVisibility(View.INVISIBLE);
        }
        // Delete is enabled whenever at least one file is selected.
        if (this.selectedFiles.isEmpty()) {
            this.fragment.mDeleteButton.setEnabled(false);
        } else {
            this.fragment.mDeleteButton.setEnabled(true);
        }
        // Joint is enabled only for one or two selected files with none pending. For example, 2
        // selected and 0 pending enables it, while 3 selected or 1 pending disables it.
        if (this.pendingFiles.size() > 0 || this.selectedFiles.size() > 2 || this.selectedFiles.size() <= 0) {
            if (this.fragment.mJointButton != null) {
                this.fragment.mJointButton.setEnabled(false);
            }
        } else if (this.fragment.mJointButton != null) {
            this.fragment.mJointButton.setEnabled(true);
        }
    }
}
