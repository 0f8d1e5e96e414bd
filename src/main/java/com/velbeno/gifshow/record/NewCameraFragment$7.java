/*
 * Queries the default album's media with no task or listener; mayRefreshGlobalAlbumCache runs it
 * on the async scheduler and hands the result to NewCameraFragment$6.
 */
package com.velbeno.gifshow.record;

import com.velbeno.gifshow.util.album.AlbumManager;
import com.velbeno.utility.AsyncTask;

import java.util.concurrent.Callable;

final class NewCameraFragment$7 implements Callable {
    final NewCameraFragment fragment;

    NewCameraFragment$7(NewCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() {
        return AlbumManager.getInstance().queryMedia(AlbumManager.getInstance().getDefaultAlbum().label, (AsyncTask) null, (AlbumManager.QueryListener) null);
    }
}
