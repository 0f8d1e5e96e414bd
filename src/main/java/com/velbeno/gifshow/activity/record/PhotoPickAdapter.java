/*
 * Feeds the album picking grid. fetchData loads snapshots for the current category through
 * AlbumLoader, and holders that implement PhotoPickBindable do the binding; position 0 always gets
 * its own view type and a TakePictureViewHolder. Items of type 1 that pass through the add
 * overrides are recorded in selectedItems, keyed by list position. onDataLoaded clears that map
 * before the base class takes the new collection, and once rebuildSelection has run, each later
 * load strips the recorded items out again. scheduleRefresh and refreshTask send a payload change
 * over all rows instead of a full rebind, and scrolling pauses the Fresco image pipeline until the
 * list is idle.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velbeno.gifshow.adapter.AsyncDataAdapter;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.adapter.ItemLongClickListener;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.ItemSnapshot;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.album.AlbumLoader;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.async.BaseTask;

import java.util.Collection;
import java.util.List;

/**
 * Album grid adapter. Items of type 1 are also recorded by position in selectedItems so that
 * rebuildSelection can take them out again.
 */
public class PhotoPickAdapter extends AsyncDataAdapter {
    /**
     * Posted on the main thread by scheduleRefresh. The non-empty payload makes onBindViewHolder
     * send every bound row to bindWithPayloads instead of a full bind.
     */
    final Runnable refreshTask = new BaseTask() {
        @Override
        protected final void doRun() {
            AppUtils.cancelMainThreadCallback(this);
            // Skipped on an empty list, so a refresh that runs before data arrives notifies
            // nothing.
            if (PhotoPickAdapter.this.getItemCount() > 0) {
                PhotoPickAdapter.this.notifyItemRangeChanged(0, PhotoPickAdapter.this.getItemCount(), Integer.valueOf(0));
            }
        }
    };
    /**
     * Its label selects what AlbumLoader loads; when this is null, a null label is passed.
     */
    CollatedItem category;
    final PhotoPickFragment fragment;
    /**
     * Built only while the long-press guide has not been shown; null after that.
     */
    PhotoPickVideoViewHolder.VideoViewConfig videoViewConfig;
    ItemFilter filter;
    boolean headerEnabled = true;
    final ItemClickListener<RecyclerView.ViewHolder> clickListener;
    final ItemLongClickListener<RecyclerView.ViewHolder> longClickListener;
    /**
     * Keys are list positions at insertion time. They are not shifted when other rows are inserted
     * or removed before them, so a key can drift from the item's current position.
     */
    private final SparseArray<ItemSnapshot> selectedItems = new SparseArray<>();
    /**
     * Stays true until the first rebuildSelection call; until then, onDataLoaded leaves type-1
     * items in the list.
     */
    private boolean pendingRebuild = true;
    int spanCount;
    /**
     * Last snapshot passed to scheduleRefresh.
     */
    ItemSnapshot pendingItem;

    public interface ItemFilter {
        boolean matches(ItemSnapshot itemSnapshot);
    }


    PhotoPickAdapter(Context context, RecyclerView recyclerView, int spanCount2, ItemClickListener<RecyclerView.ViewHolder> itemClickListener, ItemLongClickListener<RecyclerView.ViewHolder> itemLongClickListener, ItemFilter itemFilter, PhotoPickFragment photoPickFragment) {
        super(context);
        this.fragment = photoPickFragment;
        this.spanCount = spanCount2;
        this.clickListener = itemClickListener;
        this.longClickListener = itemLongClickListener;
        this.filter = itemFilter;
        this.videoViewConfig = !AppPreferences.isAtlasLongPressGuideShown() ? new PhotoPickVideoViewHolder.VideoViewConfig() : null;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Dragging and settling both pause
                // Fresco's pipeline, and it resumes once the list stops.
                switch (newState) {
                    case 0:
                        Fresco.getImagePipeline().resume();
                        return;
                    default:
                        Fresco.getImagePipeline().pause();
                        return;
                }
            }
        });
    }

    public final void scheduleRefresh(ItemSnapshot itemSnapshot) {
        pendingItem = itemSnapshot;
        AppUtils.runOnMainThread(refreshTask);
    }

    @Override
    public final BaseRecyclerAdapter add(Object obj) {
        return addItem((ItemSnapshot) obj);
    }

    /**
     * Appends first, then looks the item up again to get its position; a negative index records
     * nothing.
     */
    private AsyncDataAdapter<ItemSnapshot, RecyclerView.ViewHolder> addItem(ItemSnapshot item) {
        super.add(item);
        if (item.type == 1) {
            int indexOf = indexOf(item);
            if (indexOf >= 0) {
                this.selectedItems.put(indexOf, item);
            }
        }
        return this;
    }

    @Override
    public final BaseRecyclerAdapter remove(Object obj) {
        ItemSnapshot itemSnapshot = (ItemSnapshot) obj;
        int indexOf;
        // SparseArray.indexOfValue matches by identity, and removeAt takes that slot index in the
        // map, not a list position.
        if (!(itemSnapshot == null || itemSnapshot.type != 1 || (indexOf = this.selectedItems.indexOfValue(itemSnapshot)) < 0)) {
            this.selectedItems.removeAt(indexOf);
        }
        return (PhotoPickAdapter) super.remove(itemSnapshot);
    }

    @Override
    public final BaseRecyclerAdapter add(int i, Object obj) {
        return addItemAt(i, (ItemSnapshot) obj);
    }

    /**
     * Recorded under i directly. An existing entry at key i is replaced, and entries at higher
     * keys keep their old keys.
     */
    private AsyncDataAdapter<ItemSnapshot, RecyclerView.ViewHolder> addItemAt(int i, ItemSnapshot item) {
        super.add(i, item);
        if (item.type == 1) {
            this.selectedItems.put(i, item);
        }
        return this;
    }

    @Override
    public final BaseRecyclerAdapter removeItemAt(int i) {
        // Reads the item before removal, because after super.removeItemAt a different row sits at
        // position i.
        ItemSnapshot item = (ItemSnapshot) getItem(i);
        if (item != null && item.type == 1) {
            this.selectedItems.remove(i);
        }
        return (PhotoPickAdapter) super.removeItemAt(i);
    }

    @Override
    public final BaseRecyclerAdapter addAll(Collection collection) {
        // Passed to AlbumLoader as its callback in fetchData.
        return super.addAll(collection);
    }

    /**
     * With the header enabled, a placeholder snapshot goes in at position 0 before the given items
     * are appended through addItem, so type-1 items among them are recorded.
     */
    public final AsyncDataAdapter<ItemSnapshot, RecyclerView.ViewHolder> addItems(Collection<ItemSnapshot> itemSnapshots) {
        if (isHeaderEnabled()) {
            addItemAt(0, new ItemSnapshot(0, "", 0, 0, -1));
        }
        for (ItemSnapshot item : itemSnapshots) {
            addItem(item);
        }
        return this;
    }

    @Override
    public final long getItemId(int i) {
        ItemSnapshot itemSnapshot = (ItemSnapshot) getItem(i);
        // Falls back to the position when no item exists there.
        return itemSnapshot != null ? itemSnapshot.userId : (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Depends only on position, so row 0 gets the first type whether or not it holds the
        // header. The type value is also the layout handed to inflateView.
        return i == 0 ? 2131689923 : 2131689925;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View inflateView = UiUtils.inflateView(viewGroup, type);
        return type == 2131689923 ? new TakePictureViewHolder(inflateView, this) : new PhotoPickVideoViewHolder(inflateView, this);
    }

    @Override
    public final void a(RecyclerView.ViewHolder holder) {
        // Lets bindable holders release their state when the base class runs this hook.
        super.a(holder);
        if (holder instanceof PhotoPickBindable) {
            ((PhotoPickBindable) holder).onRecycle();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemSnapshot item = (ItemSnapshot) getItem(position);
        if (item != null && (holder instanceof PhotoPickBindable)) {
            ((PhotoPickBindable) holder).bind(position, item, this);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        ItemSnapshot item = (ItemSnapshot) getItem(position);
        if (item != null) {
            // A null or empty payload list means a full bind; a non-empty one, such as the 0 sent
            // by refreshTask, goes to bindWithPayloads.
            if (list == null || list.isEmpty()) {
                onBindViewHolder(holder, position);
            } else if (holder instanceof PhotoPickBindable) {
                ((PhotoPickBindable) holder).bindWithPayloads(position, item, list, this);
            }
        }
    }

    @Override
    protected final Collection fetchData(AsyncTask asyncTask) {
        // Runs under the given async task, and this adapter's addAll is handed over as the
        // loader's callback.
        return AlbumLoader.getInstance().load(this.category != null ? this.category.label : null, asyncTask, this::addAll);
    }

    @Override
    public final void b(RecyclerView recyclerView) {
        super.b(recyclerView);
        // Resumes the pipeline in case a scroll left it paused.
        Fresco.getImagePipeline().resume();
    }

    @Override
    public final void onDataLoaded(Collection collection) {
        // Cleared before the base class takes the new collection, so keys from the previous data
        // set cannot remove rows of the new one.
        this.selectedItems.clear();
        super.onDataLoaded(collection);
        if (!this.pendingRebuild) {
            rebuildSelection();
        }
    }

    public final void rebuildSelection() {
        // Cleared first, so every later onDataLoaded repeats this removal, even when the list is
        // empty now.
        this.pendingRebuild = false;
        if (getItemCount() > 0) {
            // Take the remembered entries out of the list, highest position first.
            for (int i = this.selectedItems.size() - 1; i >= 0; i--) {
                // Goes through super.remove, bypassing this class's remove, so selectedItems is
                // not changed while it is being walked; the map keeps its entries afterwards.
                super.remove((ItemSnapshot) this.selectedItems.valueAt(i));
            }
        }
    }
}
