/*
 * Fills the photo picker grid. loadPhotos queries the media store on an io thread for the album's
 * images, newest first. It places a placeholder item at index 0 for the camera cell, so list
 * indices match adapter positions. Binding sizes each cell, shows the photo, numbers selected
 * photos by their order in selectedItemList, and masks the others once 9 are selected.
 */
package com.velbeno.gifshow.message.photo;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.adapter.OnItemClickListener;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The picker grid: the camera cell first, then the photos of the chosen album, newest first.
 * Taps on a cell's preview or its select button go to the item listener; up to 9 are selected.
 */
public final class MessagePickPhotoAdapter extends BaseRecyclerAdapter<MediaItem, MessagePickPhotoItemViewHolder> {
    final List<MediaItem> selectedItemList = new ArrayList<>();
    private final Activity activity;
    private final int cellSize;
    private final OnItemClickListener listener;
    private CollatedItem album;

    public MessagePickPhotoAdapter(Activity activity, RecyclerView recyclerView, int cellSize, OnItemClickListener listener) {
        this.activity = activity;
        this.cellSize = cellSize;
        this.listener = listener;
    }

    public void setAlbum(CollatedItem album) {
        this.album = album;
    }

    public void reload() {
        loadPhotos();
    }

    /**
     * Reads the album's photos from the media store off the main thread, then shows them.
     */
    public void loadPhotos() {
        // The folder is read on the calling thread, so a setAlbum during the query doesn't change
        // a load already running. With no album, every image is listed.
        final String folder = album != null ? album.label : null;
        Observable.fromCallable(() -> queryPhotos(folder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(photos -> {
                    List<MediaItem> list = new ArrayList<>();
                    // The camera-cell placeholder that keeps position 0 free for the camera.
                    list.add(new MediaItem(0L, null, 0L, 0L, 0));
                    list.addAll(photos);
                    setList(list);
                    notifyDataSetChanged();
                }, Throwable::printStackTrace);
    }

    private List<MediaItem> queryPhotos(String folder) {
        List<MediaItem> photos = new ArrayList<>();
        // LIKE with folder + "/%" matches the folder and its subfolders: "/sdcard/DCIM" matches
        // "/sdcard/DCIM/a.jpg" and "/sdcard/DCIM/Camera/b.jpg".
        String selection = folder == null ? null : MediaStore.Images.Media.DATA + " LIKE ?";
        String[] args = folder == null ? null : new String[]{folder + File.separator + "%"};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED},
                selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Cursor columns 0, 1 and 2 follow the projection order: _ID, DATA and
                    // DATE_MODIFIED.
                    photos.add(new MediaItem(cursor.getLong(0), cursor.getString(1), 0L, cursor.getLong(2), 0));
                }
            } finally {
                cursor.close();
            }
        }
        return photos;
    }

    @Override
    public MessagePickPhotoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessagePickPhotoItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_pick_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessagePickPhotoItemViewHolder holder, int position) {
        holder.itemView.getLayoutParams().width = cellSize;
        holder.itemView.getLayoutParams().height = cellSize;
        // The preview and the select button report the same click. The listener tells them apart
        // by the view it is given.
        View.OnClickListener click = v -> listener.onItemClick(v, holder.getAdapterPosition(), holder);
        holder.mPreviewWrapper.setOnClickListener(click);
        holder.mSelectWrapper.setOnClickListener(click);
        if (position == 0) {
            // the camera cell
            holder.mPreview.setResourceImage(R.drawable.message_pick_camera);
            holder.mSelectWrapper.setVisibility(View.GONE);
            holder.mDisableMask.setVisibility(View.GONE);
            // The camera cell has no select button or mask, and returns before any photo lookup.
            return;
        }
        MediaItem item = getItem(position);
        holder.mPreview.setImageFile(new File(item.path), cellSize, cellSize);
        int index = selectedItemList.indexOf(item);
        holder.mSelectWrapper.setVisibility(View.VISIBLE);
        if (holder.mSelectBtn != null) {
            holder.mSelectBtn.setSelected(index >= 0);
            // A selected photo shows its place in selection order: the third one picked shows "3",
            // and an unselected one shows an empty label.
            holder.mSelectBtn.setText(index >= 0 ? String.valueOf(index + 1) : "");
        }
        // With 9 selected, the other photos are masked and can't be previewed.
        holder.mDisableMask.setVisibility(index < 0 && selectedItemList.size() >= 9 ? View.VISIBLE : View.GONE);
    }
}
