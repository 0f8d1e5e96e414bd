package com.velbeno.gifshow.util.album;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.CollatedItem;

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
}
