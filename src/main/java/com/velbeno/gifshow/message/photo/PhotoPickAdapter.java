/*
 * Shows the picker's photos as full-screen pages. setItems replaces the whole list and redraws.
 * Each bind loads its photo scaled to the display size and sends taps, with the holder's current
 * position, to the click listener.
 */
package com.velbeno.gifshow.message.photo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.image.KwaiImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the full-screen picker, one photo each, shown at screen size; a tap goes to the
 * click listener.
 */
public final class PhotoPickAdapter extends RecyclerView.Adapter<PhotoPickAdapter.PageHolder> {
    private final List<MediaItem> items = new ArrayList<>();
    private final ItemClickListener<RecyclerView.ViewHolder> listener;
    private final Activity activity;

    public PhotoPickAdapter(ItemClickListener<RecyclerView.ViewHolder> listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void setItems(List<MediaItem> list) {
        // The caller's items are copied into this list, so later changes to the caller's list
        // don't reach the adapter until setItems is called again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public MediaItem getItem(int position) {
        return items.get(position);
    }

    public int indexOf(MediaItem item) {
        // List.indexOf gives -1 when the item is not among the pages.
        return items.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_pick_photo_page, parent, false));
    }

    @Override
    public void onBindViewHolder(final PageHolder holder, int position) {
        // The display size is passed as the load size so each page's photo fills the screen.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        holder.image.setImageFile(new File(items.get(position).path), width, height);
        // getAdapterPosition reports the page's position at tap time rather than the position it
        // was bound at.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition(), holder));
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final KwaiImageView image;

        PageHolder(View itemView) {
            super(itemView);
            image = (KwaiImageView) itemView.findViewById(R.id.preview_image);
        }
    }
}
