package com.velbeno.gifshow.util.album;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.utility.AsyncTask;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The photo albums of the device: an album is a CollatedItem whose label is its folder (none for
 * the default album, all photos).
 */
public final class AlbumManager {
    private static final AlbumManager INSTANCE = new AlbumManager();

    public static AlbumManager getInstance() {
        return INSTANCE;
    }

    private AlbumManager() {
    }

    public CollatedItem getDefaultAlbum() {
        return new CollatedItem(GifshowApplication.getAppContext().getString(R.string.all_photos), null);
    }

    /** Told of each item as a query finds it. */
    public interface QueryListener {
        void onItemFound(MediaItem item);
    }

    /**
     * The photos (type 0) and videos (type 1) of the album in the folder path (all of them when
     * path is null), newest first. A cancelled task ends the query early.
     */
    public Collection<MediaItem> queryMedia(String path, AsyncTask task, QueryListener listener) {
        List<MediaItem> items = new ArrayList<>();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, path, task, listener, items);
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1, path, task, listener, items);
        Collections.sort(items, (a, b) -> Long.compare(b.modified, a.modified));
        return items;
    }

    private static void query(Uri uri, int type, String path, AsyncTask task, QueryListener listener,
                              List<MediaItem> items) {
        String[] columns = {"_id", "_data", type == 1 ? "duration" : "_id", "date_modified"};
        try (Cursor cursor = GifshowApplication.getAppContext().getContentResolver().query(uri, columns,
                path == null ? null : "_data LIKE ?", path == null ? null : new String[]{path + "/%"}, null)) {
            while (cursor != null && cursor.moveToNext() && (task == null || !task.cancelled.get())) {
                MediaItem item = new MediaItem(cursor.getLong(0), cursor.getString(1),
                        type == 1 ? cursor.getLong(2) : 0, cursor.getLong(3) * 1000, type);
                items.add(item);
                if (listener != null) {
                    listener.onItemFound(item);
                }
            }
        }
    }
}
