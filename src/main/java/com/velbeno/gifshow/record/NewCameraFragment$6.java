/*
 * Picks one media item from an album query result and shows it as the album button's thumbnail,
 * running on the main scheduler as the subscriber in mayRefreshGlobalAlbumCache. The result must
 * be a Collection of MediaItem, and an item whose type is neither 0 nor 1 is never chosen.
 */
package com.velbeno.gifshow.record;

import android.net.Uri;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.utility.ViewUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

final class NewCameraFragment$6 implements Consumer {
    final NewCameraFragment fragment;

    NewCameraFragment$6(NewCameraFragment fragment) {
        this.fragment = fragment;
    }

    // Shows the first item of type 1 in the album button, else the first item of type 0.
    @Override
    public final void accept(Object result) {
        Collection items = (Collection) result;
        MediaItem target = null;
        Iterator it = items.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MediaItem mediaItem = (MediaItem) it.next();
            if (mediaItem.type == 1) {
                target = mediaItem;
                break;
            }
        }
        // The second pass runs only when no type-1 item exists, e.g. types [0, 2, 0] pick the
        // first item.
        if (target == null) {
            Iterator it2 = items.iterator();
            while (true) {
                if (it2.hasNext()) {
                    MediaItem tempItem = (MediaItem) it2.next();
                    if (tempItem.type == 0) {
                        target = tempItem;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // An empty collection, or one with no type 0 or 1 item, leaves the current thumbnail
        // untouched.
        if (target != null) {
            this.fragment.mAlbumView.setImageUri(Uri.fromFile(new File(target.path)), 0, 0);
            // 10 dp is converted to pixels for the current density, e.g. 30 px at density 3.
            int padding = ViewUtils.dipToPx(GifshowApplication.getAppContext(), 10.0f);
            this.fragment.mAlbumView.setPadding(padding, padding, padding, padding);
        }
    }
}
