package com.velbeno.gifshow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.Collection;

/** A list of local projects (drafts) that a loader of the subclass's making fills. */
public abstract class ShareProjectListAdapter<T> extends ItemListAdapter<T>
    implements LoaderManager.LoaderCallbacks<Collection<T>> {

    public ShareProjectListAdapter(Context context) {
        super(context);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract Loader<Collection<T>> createLoader(Bundle args);

    /** The scan createLoader's loader runs off the main thread; its result replaces the items. */
    protected abstract Collection<T> loadProjects(AsyncTaskLoader<Collection<T>> loader, Bundle args);

    /** A project the scan just found: listed at once, on the main thread, before the scan ends. */
    protected void onProjectLoaded(final T project) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!items.contains(project)) {
                    items.add(project);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Loader<Collection<T>> onCreateLoader(int id, Bundle args) {
        return createLoader(args);
    }

    @Override
    public void onLoadFinished(Loader<Collection<T>> loader, Collection<T> data) {
        setItems(data);
    }

    @Override
    public void onLoaderReset(Loader<Collection<T>> loader) {
        setItems(null);
    }
}
