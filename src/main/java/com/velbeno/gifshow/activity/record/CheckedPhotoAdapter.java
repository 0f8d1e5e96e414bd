/*
 * RecyclerView adapter over MediaFileHolder items that shows the picked photos in order, numbers
 * each row from 1 and loads each thumbnail through Fresco at a fixed square size. Removals go
 * through ItemListAdapter and then, on the main thread, refresh the rows that follow, so their
 * numbers and captured click positions are rebound. Clicks go to the ItemClickListener passed to
 * the constructor, and getPaths returns the files' absolute paths in list order.
 */
package com.velbeno.gifshow.activity.record;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.recycler.widget.ItemListAdapter;

import java.util.ArrayList;

final class CheckedPhotoAdapter extends ItemListAdapter {
    final ItemClickListener<CheckedPhotoAdapter$ViewHolder> listener;

    public CheckedPhotoAdapter(ItemClickListener<CheckedPhotoAdapter$ViewHolder> listener) {
        this.listener = listener;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckedPhotoAdapter$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.e0, parent, false));
    }

    @Override
    public final ItemListAdapter removeItem(Object object) {
        MediaFileHolder mediaFileHolder = (MediaFileHolder) object;
        // The index and count are read before the removal, and the refresh uses the count after
        // it. With 5 items and index 2, rows 2 and 3 are rebound (start 2, count 4 - 2 = 2).
        int index = this.indexOf(mediaFileHolder);
        int count = this.getItemCount();
        super.removeItem(mediaFileHolder);
        if (index <= count - 1) {
            // Off the main thread the list still changes, but no notification is sent from here.
            if (isMainThread()) {
                // Removing the first row redraws everything instead of a range.
                if (index == 0) {
                    this.notifyDataSetChanged();
                } else {
                    this.notifyItemRangeChanged(index, this.getItemCount() - index);
                }
            }
        }

        return this;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CheckedPhotoAdapter$ViewHolder holder = (CheckedPhotoAdapter$ViewHolder) viewHolder;
        // A null item leaves the recycled row's old label and image as they were, but the click
        // listener below is still replaced.
        MediaFileHolder item = (MediaFileHolder) this.getItem(position);
        if (item != null) {
            holder.label.setText(String.valueOf(position + 1));
            holder.label.setVisibility(View.VISIBLE);
            // ResizeOptions caps the decode at a square of this dimension, so thumbnails do not
            // decode photos at full size.
            int imageSize = holder.photo.getResources().getDimensionPixelSize(R.dimen.bw);
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(item.file));
            builder.setResizeOptions(new ResizeOptions(imageSize, imageSize));
            ImageRequest request = builder.build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.photo.getController()).setImageRequest(request).build();
            holder.photo.setController(controller);
        }

        // The listener captures this bind's position; the range refresh after a removal is what
        // rebinds it with a new one.
        holder.itemView.setOnClickListener(new CheckedPhotoAdapter$1(this, position, holder));
    }

    @Override
    public final synchronized long getItemId(int position) {
        MediaFileHolder item = (MediaFileHolder) this.getItem(position);
        if (item != null) {
            return item.hashCode();
        }
        return position;
    }

    @Override
    public final ItemListAdapter<MediaFileHolder, CheckedPhotoAdapter$ViewHolder> removeItemAt(int position) {
        // Computed before the removal: with 5 items and position 1, rows 1 to 3 of the remaining 4
        // are refreshed. Removing the last row skips the refresh because no rows follow it.
        boolean notLast = position < this.getItemCount() - 1;
        super.removeItemAt(position);
        if (notLast) {
            if (isMainThread()) {
                if (position == 0) {
                    this.notifyDataSetChanged();
                } else {
                    this.notifyItemRangeChanged(position, this.getItemCount() - position);
                }
            }
        }

        return this;
    }

    /**
     * Null items are skipped, so the array can be shorter than getItemCount. The method
     * synchronizes on the adapter, as getItemId does.
     */
    final synchronized String[] getPaths() {
        ArrayList arrayList = new ArrayList(this.getItemCount());
        int i = 0;
        while (i < this.getItemCount()) {
            MediaFileHolder item = (MediaFileHolder) this.getItem(i);
            if (item != null) {
                arrayList.add(item.file.getAbsolutePath());
            }
            i++;
        }

        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }
}
