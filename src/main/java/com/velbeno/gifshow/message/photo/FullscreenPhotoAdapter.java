/*
 * Shows the chat's image messages as full-screen pages. Each bind resets the page and loads the
 * image at screen size. A tap reports the holder's current position to the item listener, and a
 * long press hands the bound message to the menu listener. Other code fills mPhotos.
 */
package com.velbeno.gifshow.message.photo;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.imsdk.message.BaseMessage;
import com.kwai.imsdk.message.ImageMessage;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.adapter.OnItemClickListener;
import com.velbeno.gifshow.message.media.MediaSaveHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the chat photo preview, one image message each: a tap goes to the item listener,
 * a long press opens the photo menu.
 */
public final class FullscreenPhotoAdapter extends RecyclerView.Adapter<FullscreenPhotoViewHolder> {
    final List<BaseMessage> mPhotos = new ArrayList<>();
    private final OnItemClickListener itemClickListener;
    private final PhotoMenuListener menuListener;

    public FullscreenPhotoAdapter(OnItemClickListener itemClickListener, PhotoMenuListener menuListener) {
        this.itemClickListener = itemClickListener;
        this.menuListener = menuListener;
    }

    public int getCount() {
        return mPhotos.size();
    }

    public BaseMessage getItem(int position) {
        return mPhotos.get(position);
    }

    /**
     * List.indexOf gives -1 when the message is not in the preview.
     */
    public int getPosition(BaseMessage message) {
        return mPhotos.indexOf(message);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    @Override
    public FullscreenPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FullscreenPhotoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_fullscreen_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FullscreenPhotoViewHolder holder, int position) {
        final BaseMessage message = mPhotos.get(position);
        // Holders are recycled, so a failure label left visible by an earlier page is hidden
        // before the new load.
        holder.mTvDownloadFailed.setVisibility(View.GONE);
        if (message instanceof ImageMessage) {
            View root = holder.itemView;
            // The display's full width and height are passed to loadImage as the target size.
            Point size = new Point(root.getResources().getDisplayMetrics().widthPixels,
                    root.getResources().getDisplayMetrics().heightPixels);
            MediaSaveHelper.loadImage((ImageMessage) message, holder.mPreview, holder.mTvDownloadFailed, size);
        }
        holder.mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the position now, not at bind time, so inserts or
                // removals since the bind don't misreport it.
                itemClickListener.onItemClick(v, holder.getAdapterPosition(), holder);
            }
        });
        holder.mPreview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The message is the one captured at bind time. Returning true consumes the long
                // press, so no click follows it.
                menuListener.showPhotoMenu(message);
                return true;
            }
        });
    }

    public interface PhotoMenuListener {
        void showPhotoMenu(BaseMessage message);
    }
}
