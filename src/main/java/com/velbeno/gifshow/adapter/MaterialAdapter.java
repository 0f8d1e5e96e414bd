/*
 * Shows stickers as square ImageViews built in code, with no layout file. A tap posts
 * MaterialSelectedEvent on the default EventBus, so any subscriber can react. The adapter itself
 * keeps no selection state.
 */
package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbeno.gifshow.events.MaterialSelectedEvent;
import com.velbeno.gifshow.recycler.widget.ItemListAdapter;
import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The sticker editor's list of stickers, each shown by its icon in a square of itemSize pixels. A
 * tap posts MaterialSelectedEvent with the sticker and its place.
 */
public class MaterialAdapter extends ItemListAdapter<Sticker, MaterialAdapter.ViewHolder> {
    /**
     * The width and height in pixels of every cell.
     */
    private final int itemSize;

    public MaterialAdapter(List<Sticker> stickers, int itemSize) {
        this.itemSize = itemSize;
        setItems(stickers);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(parent.getContext());
        // RecyclerView.LayoutParams is used because the ImageView is itself the item root.
        icon.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        // FIT_CENTER fits the whole icon inside the square and keeps its aspect ratio.
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(icon);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Sticker sticker = getItem(position);
        holder.icon.setImageDrawable(sticker.getIcon());
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound. It can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                EventBus.getDefault().post(new MaterialSelectedEvent(sticker, holder.getAdapterPosition()));
            }
        });
    }

    /**
     * The holder keeps the ImageView so each bind skips a lookup.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        ViewHolder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
