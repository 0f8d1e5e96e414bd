/*
 * Loads the device's albums through the shared AlbumLoader, passing null, and wraps the list in
 * one AlbumListResponse when called.
 */
package com.velbeno.gifshow.media.album;

import com.velbeno.gifshow.entity.AlbumListResponse;
import com.velbeno.gifshow.util.album.AlbumLoader;

import java.util.concurrent.Callable;

/** The device's photo albums, as one page. */
public final class AlbumQuery implements Callable<AlbumListResponse> {
    @Override
    public AlbumListResponse call() {
        return new AlbumListResponse(AlbumLoader.getInstance().loadAlbums(null));
    }
}
