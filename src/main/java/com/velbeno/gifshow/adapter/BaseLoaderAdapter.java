/*
 * A list adapter that also acts as its own LoaderManager callbacks. onCreateLoader returns an
 * AsyncTaskLoader whose loadInBackground delegates to the subclass's loadItems with the loader's
 * args. onLoadFinished replaces the items, notifies observers and passes the collection to the
 * listener. onLoaderReset empties the list. scheduleUpdate works like
 * AsyncListAdapter.setValueAndNotify, using PendingUpdate.
 */
package com.velbeno.gifshow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.Collection;

public abstract class BaseLoaderAdapter<T> extends ListBaseAdapter<T> implements LoaderManager.LoaderCallbacks {
    public Context context;
    public DataLoadListener<T> listener;
    private Handler mainHandler;
    private PendingUpdate notifier;

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // An unchecked cast: the loader result must be a Collection, or this throws
        // ClassCastException.
        Collection collection = (Collection) data;
        clearItems();
        addAll(collection);
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onDataLoaded(collection);
        }
    }

    public BaseLoaderAdapter(Context context) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.notifier = new PendingUpdate(this);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing without a listener; null removes a pending post, and any other value posts the
     * notifier.
     */
    public final void scheduleUpdate(T data) {
        if (this.listener != null) {
            this.notifier.setPendingValue(data);
            if (data == null) {
                this.mainHandler.removeCallbacks(this.notifier);
            } else {
                this.mainHandler.post(this.notifier);
            }
        }
    }

    @Override
    public Loader<Collection<T>> onCreateLoader(final int id, final Bundle args) {
        // The id is ignored, so every loader id gets the same kind of loader; args is captured for
        // the background call.
        return new AsyncTaskLoader<Collection<T>>(this.context) {
            @Override
            public final Collection<T> loadInBackground() {
                return BaseLoaderAdapter.this.loadItems(this, args);
            }
        };
    }

    public abstract Collection<T> loadItems(AsyncTaskLoader<Collection<T>> loader, Bundle args);

    @Override
    public final void onLoaderReset(Loader loader) {
        // A reset empties the list so that no rows from the discarded loader stay on screen.
        clearItems();
        notifyDataSetChanged();
    }
}
