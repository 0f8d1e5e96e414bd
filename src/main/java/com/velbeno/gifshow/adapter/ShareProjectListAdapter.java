package com.velbeno.gifshow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.Collection;

/**
 * A list adapter that fills itself through a loader: the subclass makes the loader
 * (createLoader) and reads the items (loadProjects) off the main thread; a finished load
 * replaces the items and tells the listener.
 */
public abstract class ShareProjectListAdapter<T> extends ListAdapter2<T> implements LoaderManager.LoaderCallbacks<Collection<T>> {
    public final Context context;
    public DataLoadListener<T> listener;

    public ShareProjectListAdapter(Context context) {
        this.context = context;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    private final Handler mainHandler;

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Called off the main thread for each item as the load finds it; the list shows it at once. */
    protected final void onProjectLoaded(final T item) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!items.contains(item)) {
                    add(item);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /** A loader that runs loadProjects off the main thread once, with the arguments it was made with. */
    public Loader<Collection<T>> createLoader(final Bundle args) {
        return new AsyncTaskLoader<Collection<T>>(this.context) {
            private boolean firstLoad = true;

            @Override
            public Collection<T> loadInBackground() {
                return loadProjects(this, args);
            }

            @Override
            protected void onStartLoading() {
                if (this.firstLoad) {
                    forceLoad();
                    this.firstLoad = false;
                }
            }
        };
    }

    protected abstract Collection<T> loadProjects(AsyncTaskLoader<Collection<T>> loader, Bundle args);

    @Override
    public final Loader<Collection<T>> onCreateLoader(int id, Bundle args) {
        return createLoader(args);
    }

    @Override
    public final void onLoadFinished(Loader<Collection<T>> loader, Collection<T> data) {
        clear();
        if (data != null) {
            addAll(data);
        }
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onDataLoaded(data);
        }
    }

    @Override
    public final void onLoaderReset(Loader<Collection<T>> loader) {
        clear();
        notifyDataSetChanged();
    }
}
