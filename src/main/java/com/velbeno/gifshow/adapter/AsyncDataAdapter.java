/*
 * Base for RecyclerView adapters whose items come from a background load. clear() starts an
 * AsyncTask that calls the subclass's fetchData; when that task finishes without being cancelled,
 * onDataLoaded replaces the adapter contents and passes the same collection to callback. The task
 * field also marks a load in flight: it is set when a load starts and nulled when the load
 * finishes or is cancelled. Separately, scheduleUpdate posts one shared runnable, carrying the
 * newest value, to the context's main looper.
 */
package com.velbeno.gifshow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.ThreadPools;

import java.util.Collection;

public abstract class AsyncDataAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH> {
    public LoadCallback<T> callback;
    public Context context;
    /**
     * Non-null only while a load is in flight; both completion callbacks reset it to null.
     */
    AsyncTask<Bundle, Integer, Collection<T>> task;
    private Handler handler;
    private PendingUpdate updater;

    private final class PendingUpdate implements Runnable {
        private T value;

        PendingUpdate() {
        }

        public final synchronized void setValue(T domain) {
            this.value = domain;
        }

        @Override
        public final synchronized void run() {
        }
    }

    public AsyncDataAdapter(Context c) {
        // Bound to the main looper, so posted updates run on the UI thread.
        this.handler = new Handler(c.getMainLooper());
        this.updater = new PendingUpdate();
        this.context = c;
    }

    /**
     * Does nothing without a callback. The value is stored on the one shared runnable, so every
     * post made before it runs sees the newest value; passing null withdraws any pending post.
     */
    public final void scheduleUpdate(T domain) {
        if (this.callback != null) {
            this.updater.setValue(domain);
            if (domain == null) {
                this.handler.removeCallbacks(this.updater);
            } else {
                this.handler.post(this.updater);
            }
        }
    }

    public final void clear() {
        // Starts a load only when none is running or the running one was cancelled, so calls made
        // during a load are ignored.
        if (this.task == null || this.task.cancelled.get()) {
            this.task = new AsyncTask<Bundle, Integer, Collection<T>>() {
                @Override
                protected final Collection<T> doInBackground(Bundle... params) {
                    // The task itself is passed so that fetchData can consult it while loading.
                    return AsyncDataAdapter.this.fetchData(this);
                }

                @Override
                protected final void onPostExecute(Collection<T> result) {
                    // Results of a load that was cancelled after it started are dropped instead of
                    // shown.
                    if (!this.cancelled.get()) {
                        AsyncDataAdapter.this.onDataLoaded(result);
                    }
                    AsyncDataAdapter.this.task = null;
                }

                @Override
                protected final void onCancelled() {
                    AsyncDataAdapter.this.task = null;
                }
            };
            this.task.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR, new Bundle[]{null});
        }
    }

    public final void cancelLoad() {
        if (this.task != null) {
            this.task.cancel();
        }
    }

    public void onDataLoaded(Collection<T> result) {
        // super.clear() is the base adapter's clear; this class's own clear() would start another
        // load instead.
        super.clear();
        addAll(result);
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    public interface LoadCallback<T> {
        void onResult(Collection<T> collection);
    }

    public abstract Collection<T> fetchData(AsyncTask<Bundle, Integer, Collection<T>> asyncTask);
}
