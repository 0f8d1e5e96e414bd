/*
 * Runs LocalAlbumAdapter.loadItems on a background thread with the bundle given at creation. It
 * passes itself so the scan can check for cancellation.
 */
package com.velbeno.gifshow.fragment;

import android.content.Context;
import android.os.Bundle;

final class LocalAlbumLoader extends android.support.v4.content.AsyncTaskLoader {
    final Bundle args;
    final LocalAlbumAdapter owner;
    /**
     * Set to false after the first forceLoad, and nothing here sets it back.
     */
    private boolean needsLoad = true;

    LocalAlbumLoader(LocalAlbumAdapter owner, Context context, Bundle args) {
        super(context);
        this.owner = owner;
        this.args = args;
    }

    @Override
    protected final void onStartLoading() {
        // only the first start triggers a load
        if (this.needsLoad) {
            forceLoad();
            this.needsLoad = false;
        }
    }

    @Override
    public final Object loadInBackground() {
        return owner.loadItems(this, this.args);
    }
}
