package com.velbeno.gifshow.fragment;

import android.content.Context;
import android.os.Bundle;

/**
 * Loader whose work runs in the owning adapter, with the arguments fixed at construction.
 */
final class LocalAlbumLoader extends android.support.v4.content.a_2 {
    final Bundle args;
    final LocalAlbumAdapter owner;
    private boolean needsLoad = true;

    LocalAlbumLoader(LocalAlbumAdapter owner, Context context, Bundle args) {
        super(context);
        this.owner = owner;
        this.args = args;
    }

    @Override
    protected final void e() {
        // only the first start triggers a load
        if (this.needsLoad) {
            g();
            this.needsLoad = false;
        }
    }

    /**
     * Passes this loader along, so the scan can check its flag and stop early.
     */
    @Override
    public final Object d() {
        return owner.loadItems(this, this.args);
    }
}
