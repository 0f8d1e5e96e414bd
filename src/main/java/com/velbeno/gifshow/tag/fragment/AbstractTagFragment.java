/*
 * Base for tag photo grids shown as a two-column staggered list. Once the view exists, it listens
 * for post-work status changes and for EventBus photo events, and it drops both when the view is
 * destroyed. A finished upload is turned into photo JSON on a pool thread. If the subclass accepts
 * it, the JSON is parsed, stamped with getSource() and inserted at the top of the list. A type 6
 * photo event removes a shown photo.
 */
package com.velbeno.gifshow.tag.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager.PostWorkListener;
import com.velbeno.gifshow.postwork.PostWorkUtils;
import com.velbeno.gifshow.recycler.RecyclerFragment;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.widget.decoration.GridSpacingItemDecoration;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public abstract class AbstractTagFragment extends RecyclerFragment<Photo> {

  @Override
  public final RecyclerView.LayoutManager createLayoutManager() {
    // Two spans stacked vertically. GAP_HANDLING_NONE stops the manager from moving items between
    // spans to fill gaps.
    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL);
    manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    return manager;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerAdapter.configureLayoutManager(recyclerView);
    // With no item animator, the inserts and removals made below redraw without animation.
    recyclerView.setItemAnimator(null);

    int spacing = getResources().getDimensionPixelSize(R.dimen.p);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, 0, spacing));

    // Added here and removed in onDestroyView, so the listener lives only as long as the view. The
    // isRegistered check avoids a second registration, which EventBus rejects.
    App.getPostWorkManager().addListener(postWorkListener);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  protected abstract String getSource();

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    App.getPostWorkManager().removeListener(postWorkListener);

    EventBus.getDefault().unregister(this);
  }

  /**
   * Acts only on UPLOAD_COMPLETE, and only while the fragment is still attached.
   */
  protected PostWorkListener postWorkListener = new PostWorkListener() {
    @Override
    public void onStatusChanged(PostWorkInfo.Status status, final PostWorkInfo info) {
      if (status == PostWorkInfo.Status.UPLOAD_COMPLETE && isAdded()) {
        // The JSON is built off the main thread, and onPostExecute then touches the adapters back
        // on the main thread.
        new AsyncTask<Void, Void, JSONObject>() {
          @Override
          protected JSONObject doInBackground(Void[] params) {
            return PostWorkUtils.buildPhotoJson(info);
          }

          @Override
          protected void onPostExecute(JSONObject prepare) {
            // A null result means no photo could be built from the upload, so nothing is inserted.
            if (prepare == null) {
              return;
            }

            if (!acceptPostWork(info)) {
              return;
            }

            Photo item = JsonRequest.GSON.fromJson(prepare.toString(), Photo.class);
            item.setPlayId(getSource());

            // Emptiness is checked before the insert. A list that had no items gets a refresh call
            // on its loading helper first.
            boolean empty = listAdapter.isEmpty();

            if (empty) {
              loadingHelper.onRefresh();
            }

            // Index 0 puts the newest upload at the top of the grid.
            listAdapter.insertItem(0, item);
            listAdapter.notifyDataSetChanged();
          }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }

    @Override
    public void onInfoChanged(PostWorkInfo info) {
    }
  };

  protected abstract boolean acceptPostWork(PostWorkInfo info);

  public void onEventMainThread(PhotoEvent event) {
    if (event == null || event.photo == null || listAdapter == null
            || listAdapter.items == null) {
      return;
    }
    // indexOf compares with equals. A result of -1 means the photo is not in this list, and the
    // event is ignored.
    int index = listAdapter.items.indexOf(event.photo);
    if (index == -1) {
      return;
    }
    switch (event.type) {
      case 6: {
        listAdapter.removeItemAt(index);
        // Removing the last photo leaves the list empty, so the loading helper is restarted.
        if (listAdapter.isEmpty()) {
          loadingHelper.onLoadStart();
        }
        break;
      }
    }
    // Runs for every photo found in the list, whatever the event type.
    recyclerAdapter.wrappedAdapter.notifyDataSetChanged();
  }
}
