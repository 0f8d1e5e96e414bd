/*
 * Shows a grid of MediaItems read in the background. startLoad cancels any running read, asks
 * AlbumLoader for the album's label, and converts each snapshot. On the main thread it replaces
 * the items, carries the selection over by path, redraws, and tells the listener. setSelectedItem
 * redraws only the old and new selected cells. init must be called once to attach the scroll
 * listener that pauses the Fresco pipeline. A cell click goes to clickListener with the position
 * captured when the cell was bound.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.DataLoadListener;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.ItemSnapshot;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.recycler.widget.ItemListAdapter;
import com.velbeno.gifshow.util.album.AlbumLoader;
import com.velbeno.utility.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The slideshow picker's grid: the photos and videos of one album (all of them when the album has
 * no path), read off the main thread through AlbumLoader, with one selected cell drawn framed.
 */
final class PhotoGridAdapter2 extends ItemListAdapter<MediaItem, PhotoGridItemViewHolder> {
    final Context context;
    final RecyclerView recyclerView;
    final int itemSize;
    final ItemClickListener<RecyclerView.ViewHolder> clickListener;
    /**
     * A null album makes the load path null.
     */
    CollatedItem album;
    DataLoadListener<MediaItem> listener;
    /**
     * Holds the position found when the selection was made. A negative position is skipped when
     * cells are redrawn.
     */
    Selection selectedItem;
    private AsyncTask<Void, Void, List<MediaItem>> task;

    /** The selected item and its position in the grid. */
    static final class Selection {
        final MediaItem item;
        final int position;

        Selection(MediaItem item, int position) {
            this.item = item;
            this.position = position;
        }
    }

    PhotoGridAdapter2(Context context, RecyclerView recyclerView, int itemSize, ItemClickListener<RecyclerView.ViewHolder> clickListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.itemSize = itemSize;
        this.clickListener = clickListener;
    }

    /** Images are not decoded while the grid flings. */
    final void init() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView view, int newState) {
                // Only SCROLL_STATE_IDLE resumes the pipeline; dragging and settling both pause
                // it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
    }

    final void setSelectedItem(MediaItem item) {
        // The old selection is kept so that the old cell is redrawn without its frame as well as
        // the new cell with one.
        Selection old = selectedItem;
        selectedItem = item == null ? null : new Selection(item, indexOf(item));
        if (old != null && old.position >= 0) {
            notifyItemChanged(old.position);
        }
        if (selectedItem != null && selectedItem.position >= 0) {
            notifyItemChanged(selectedItem.position);
        }
    }

    /** Reads the album again; the selection follows its file into the new list. */
    final void startLoad() {
        // Cancelling first means a slower, older read cannot overwrite the result of this one.
        cancelLoad();
        final String path = album != null ? album.label : null;
        task = new AsyncTask<Void, Void, List<MediaItem>>() {
            @Override
            protected final List<MediaItem> doInBackground(Void... params) {
                Collection<ItemSnapshot> snapshots = AlbumLoader.getInstance().load(path, this, null);
                List<MediaItem> result = new ArrayList<>(snapshots.size());
                for (ItemSnapshot snapshot : snapshots) {
                    result.add(new MediaItem(snapshot.userId, snapshot.name, snapshot.createdTime, snapshot.updatedTime, snapshot.type));
                }
                return result;
            }

            @Override
            protected final void onPostExecute(List<MediaItem> result) {
                // Cleared on completion, so a later cancelLoad does not act on a finished task.
                task = null;
                setItems(result);
                MediaItem selected = null;
                // The loop does not stop at a match. If several items share the selected path, the
                // last one becomes the selection.
                for (MediaItem item : result) {
                    if (selectedItem != null && item.path.equals(selectedItem.item.path)) {
                        selected = item;
                    }
                }
                // The selection is rebuilt with its index in the new list, because the old
                // position may no longer fit. If no item has the path, the selection is cleared.
                selectedItem = selected == null ? null : new Selection(selected, indexOf(selected));
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDataLoaded(result);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.BACKGROUND_EXECUTOR);
    }

    final void cancelLoad() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public final PhotoGridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_pick_grid_item, parent, false);
        view.getLayoutParams().height = itemSize;
        return new PhotoGridItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final PhotoGridItemViewHolder holder, final int position) {
        MediaItem item = getItem(position);
        holder.preview.setImageFile(new File(item.path), itemSize, itemSize);
        // This is an identity comparison. It works because onPostExecute replaces the selection
        // with the matching object from the current list.
        holder.previewBorder.setVisibility(selectedItem != null && selectedItem.item == item ? View.VISIBLE : View.GONE);
        if (item.type == 1) {
            holder.videoMarker.setVisibility(View.VISIBLE);
            long seconds = item.duration / 1000;
            // Example: a duration of 75500 ms gives 75 s, shown as "1:15".
            holder.label.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        } else {
            holder.videoMarker.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is fixed at bind time. notifyDataSetChanged after each load
                    // rebinds the cells, so the position matches the new list.
                    clickListener.onItemClick(view, position, holder);
                }
            }
        });
    }
}
