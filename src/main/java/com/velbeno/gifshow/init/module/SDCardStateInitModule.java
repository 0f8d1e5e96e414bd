/*
 * On context attach, schedules registration of a media-mount receiver five seconds later. It also
 * starts loading the default album on a background thread. Any Throwable from registration is
 * logged rather than rethrown. Each album item reaches a callback that discards it, so this code
 * uses none of the loaded data.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.MediaMountReceiver;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.album.AlbumLoader;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Log;

public class SDCardStateInitModule extends AppInitTask {

    @Override
    public final void onAttachContext(GifshowApplication application) {
        runDelayed5s(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMountReceiver mediaMountReceiver = new MediaMountReceiver();
                    GifshowApplication.getInstance().registerReceiver(mediaMountReceiver, MediaMountReceiver.createIntentFilter());
                } catch (Throwable throwable) {
                    Log.d("@", "fail to register SDCardStateReceiver", throwable);
                }
            }
        });
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // The album is chosen by the default album's label, and a null AsyncTask argument
                // is passed.
                AlbumLoader.getInstance().load(AlbumLoader.getInstance().getDefaultAlbum().label, (AsyncTask) null,
                        new AlbumLoader.ItemCallback() {
                    @Override
                    public final void onItemLoaded(Object object) {
                    }
                });
            }
        });
    }
}
