/*
 * A RecyclerView adapter base class whose items come from the subclass's loadData. loadData runs
 * in an AsyncTask on ExecutorHolder.executor, and its result replaces the current items and is
 * passed to the listener. Only one load runs at a time: startLoad does nothing while a task is
 * held. The task reference is cleared when the task finishes or is cancelled. setValueAndNotify
 * stores a value in a PendingNotifier and posts it to, or removes it from, a main-looper handler.
 */
package com.velbeno.gifshow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.velbeno.gifshow.recycler.widget.ItemListAdapter;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.ExecutorHolder;

import java.util.Collection;

public abstract class AsyncListAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemListAdapter<T, VH> {
    public DataLoadListener<T> listener;
    /**
     * Null when no load is held; onPostExecute and onCancelled reset it so that the next startLoad
     * can begin a new task.
     */
    AsyncTask<Bundle, Integer, Collection<T>> loadTask;
    private Context context;
    private Handler handler;
    private PendingNotifier pendingUpdate;

    public AsyncListAdapter(Context context) {
        this.handler = new Handler(context.getMainLooper());
        this.pendingUpdate = new PendingNotifier(this);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Does nothing when no listener is set; a null value cancels a pending post instead of posting
     * one.
     */
    public final void setValueAndNotify(T value) {
        if (this.listener != null) {
            this.pendingUpdate.setPendingValue(value);
            if (value == null) {
                this.handler.removeCallbacks(this.pendingUpdate);
            } else {
                this.handler.post(this.pendingUpdate);
            }
        }
    }

    public final void startLoad() {
        // A new task is created only when none is held or the held one is cancelled, so a call
        // during a running load is a no-op.
        if (this.loadTask == null || this.loadTask.cancelled.get()) {
            this.loadTask = new AsyncTask() {
                @Override
                protected final Object doInBackground(Object[] params) {
                    return AsyncListAdapter.this.loadData(this);
                }

                @Override
                protected final void onPostExecute(Object result) {
                    Collection collection = (Collection) result;
                    // The cancelled flag is checked here so that a cancelled load never overwrites
                    // the items; the reference is cleared either way.
                    if (!this.cancelled.get()) {
                        AsyncListAdapter.this.onDataLoaded(collection);
                    }
                    AsyncListAdapter.this.loadTask = null;
                }

                @Override
                protected final void onCancelled() {
                    AsyncListAdapter.this.loadTask = null;
                }
            };
            // The task runs on the shared executor with a single null Bundle as its parameter.
            this.loadTask.executeOnExecutor(ExecutorHolder.executor, new Bundle[]{null});
        }
    }

    public final void cancelLoad() {
        if (this.loadTask != null) {
            this.loadTask.cancel();
        }
    }

    /**
     * The old items are cleared before the new ones are added, and the listener receives the same
     * collection.
     */
    public void onDataLoaded(Collection<T> data) {
        clear();
        addItems(data);
        if (this.listener != null) {
            this.listener.onDataLoaded(data);
        }
    }

    /**
     * Receives the running task itself as its argument.
     */
    public abstract Collection<T> loadData(AsyncTask<Bundle, Integer, Collection<T>> asyncTask);
}
