/*
 * Base grid fragment for a tag's photos; subclasses decide through matchesWork which finished
 * uploads belong here, and they supply the play id. onViewCreated puts the spacing, sticky header
 * and divider decorations on the recycler view and registers the upload listener and EventBus
 * subscriptions, which onDestroyView removes. A finished upload is converted in doInBackground and
 * inserted in onPostExecute. Photo, position, feed update and delete events keep the adapter, the
 * page list and the scroll position in step. Click logging attaches an element package, page
 * params and a per-instance uuid to the clicked view.
 */
package com.velbeno.gifshow.tag.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.stat.packet.nano.StatPackets.SharePackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.event.PositionEvent;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.DeleteEvent;
import com.velbeno.gifshow.events.FeedUpdateEvent;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.postwork.PostWorkConverter;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.decoration.GridSpaceItemDecoration;
import com.velbeno.gifshow.tag.TagHost;
import com.velbeno.gifshow.tag.header.TagCountHeaderAdapter;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.gifshow.widget.decoration.StickyHeaderItemDecoration;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.widget.NpaGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TagPhotoListFragment extends BaseRecyclerFragment<Photo> {
  /**
   * Acts only on UPLOAD_COMPLETE while the fragment is added; info changes are ignored.
   */
  public PostWorkManager.PostWorkListener uploadListener = new PostWorkManager.PostWorkListener() {
    @Override public final void onInfoChanged(PostWorkInfo postWorkInfo) {
    }

    @Override public final void onStatusChanged(final PostWorkInfo.Status newStatus, final PostWorkInfo info) {
      if (newStatus == PostWorkInfo.Status.UPLOAD_COMPLETE && isAdded()) {
        new AsyncTask<Void, Void, Photo>() {
          @Override protected final Photo doInBackground(Void... params) {
            return PostWorkConverter.convert(info);
          }

          @Override protected final void onPostExecute(Photo photo) {
            // matchesWork is checked after the conversion, and a null photo is dropped.
            if (photo != null && matchesWork(info)) {

              photo.setPlayId(getPlayId());
              // The empty check comes before the add, because adding makes the adapter non-empty.
              if (adapter.isEmpty()) {
                statusHelper.showContent();
              }
              List<Photo> photos = new ArrayList<>();
              if (adapter instanceof TagCountHeaderAdapter) {
                photos = ((TagCountHeaderAdapter)adapter).photos;

                int count = ((TagCountHeaderAdapter)adapter).count;
                // A count of zero or less is left as it is.
                if (count > 0) {
                  ((TagCountHeaderAdapter)adapter).setCount(count + 1);
                }
              }

              // With a TagCountHeaderAdapter holding photos, the new photo goes at photos.size();
              // after 12 photos it goes at index 12. Otherwise it goes at 0. The adapter and
              // pageList get the same index.
              if (!CollectionUtils.isEmpty(photos)) {
                adapter.add(photos.size(), photo);
                pageList.add(photos.size(), photo);
              } else {
                adapter.add(0, photo);
                pageList.add(0, photo);
              }

              // The wrapped adapter, whose positions include the header views, is the one
              // notified.
              wrappedAdapter.notifyDataSetChanged();
            }
          }
        }.executeOnExecutor(AsyncTask.DEFAULT_EXECUTOR, new Void[0]);
      }
    }
  };

  /**
   * Null until getUuid first creates it.
   */
  private String uuid;

  /**
   * Decides whether a finished upload belongs in this tag's list.
   */
  public abstract boolean matchesWork(PostWorkInfo info);
  public abstract String getPlayId();

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    wrappedAdapter.configureLayoutManager(recyclerView);
    recyclerView.setItemAnimator(null);
    recyclerView.setBackgroundResource(android.R.color.white);
    recyclerView.setVerticalScrollBarEnabled(false);


    final int spacing = getResources().getDimensionPixelSize(R.dimen.tag_item_spacing);
    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
      // Applied only when the recycler view has a staggered layout manager.
      recyclerView.addItemDecoration(new SpacingItemDecoration(2, 0, 0, spacing) {
        @Override
        public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
          super.getItemOffsets(rect, view, parent, state);
          // Header views get no spacing; the first row of items gets none above it.
          if (wrappedAdapter.headerViews.size() > 0) {
            int position = parent.getChildAdapterPosition(view);
            if (position < wrappedAdapter.headerViews.size()) {
              rect.top = 0;
              rect.bottom = 0;
            } else if (position < wrappedAdapter.headerViews.size() + 2) {
              rect.top = 0;
              rect.bottom = spacing;
            } else {
              rect.top = spacing;
              rect.bottom = spacing;
            }
          }
        }
      });
    }

    if (adapter instanceof StickyRecyclerHeadersAdapter) {
      // Sticky headers use the same span count as createLayoutManager's span lookup.
      StickyHeaderItemDecoration decor = new StickyHeaderItemDecoration((StickyRecyclerHeadersAdapter)adapter, getSpanCount());
      decor.wrappedAdapter = wrappedAdapter;
      recyclerView.addItemDecoration(decor);
    }

    if (adapter instanceof TagCountHeaderAdapter) {
      ((TagCountHeaderAdapter)adapter).presenters = wrappedAdapter;
    }

    // This holds the divider height in pixels, which GridSpaceItemDecoration gets as its spacing.
    int dividerResId = getResources().getDimensionPixelSize(R.dimen.tag_divider_height);
    GridSpaceItemDecoration fd = new GridSpaceItemDecoration(dividerResId, getSpanCount());
    fd.wrappedAdapter = wrappedAdapter;
    fd.includeEdge = false;
    recyclerView.addItemDecoration(fd);

    // Removed in onDestroyView, so upload results reach only a fragment that has a view.
    GifshowApplication.getPostWorkManager().addListener(uploadListener);

    // The guard stops a repeated onViewCreated from registering twice, which EventBus rejects with
    // an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onLoadFinished(boolean isEmpty, boolean hasMore) {
    super.onLoadFinished(isEmpty, hasMore);

    // Runs only on an empty load with a TagHost activity. The action bar gets -1 when the page
    // list has no models, and a fixed resource value otherwise.
    if (isEmpty && getActivity() instanceof TagHost) {
      if (CollectionUtils.isEmpty(pageList.getModels())) {
        ((TagHost)getActivity()).updateActionBar(-1);
      } else {
        ((TagHost)getActivity()).updateActionBar(2131297392);
      }
    }
  }

  @Override public final void onStart() {
    super.onStart();
  }

  /**
   * The column count shared by the grid, the span lookup and the decorations; subclasses may
   * override it.
   */
  protected int getSpanCount() {
    return 3;
  }

  @Override public final RecyclerView.LayoutManager createLayoutManager() {
    NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(getActivity(), getSpanCount());
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      // A position whose sticky header id is non-negative takes the whole row. With 3 spans,
      // header id 0 gives span 3 and id -1 gives 1. Without a sticky adapter, every cell spans 1.
      @Override public final int getSpanSize(int position) {
        if (adapter == null || !(adapter instanceof StickyRecyclerHeadersAdapter)) {
          return 1;
        }

        StickyRecyclerHeadersAdapter stickyHeaderAdapter = (StickyRecyclerHeadersAdapter)adapter;
        return stickyHeaderAdapter.getHeaderId(position) >= 0 ? getSpanCount() : 1;
      }
    });
    return layoutManager;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    GifshowApplication.getPostWorkManager().removeListener(uploadListener);
    // Undoes the registrations made in onViewCreated.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(PhotoEvent event) {
    if (event != null && event.photo != null && adapter != null && adapter.items != null) {
      // Found by indexOf, so the event's photo must equal an adapter item under Photo.equals.
      int position = adapter.items.indexOf(event.photo);
      if (position != -1) {
        switch (event.type) {
          // Type 6 removes the photo. Any photo that is found triggers a refresh, even for other
          // types.
          case 6: {
            adapter.removeItemAt(position);
            if (adapter.isEmpty()) {
              statusHelper.showEmpty();
            }
            break;
          }
          default:
            break;
        }

        wrappedAdapter.notifyDataSetChanged();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(PositionEvent event) {
    // Only events aimed at this instance, which is identified by its hashCode, are handled.
    if (event.fragmentHash.equals(hashCode())) {
      int position = pageList.getModels().indexOf(event.photo);
      if (position >= 0) {
        NpaGridLayoutManager layoutManager = (NpaGridLayoutManager)recyclerView.getLayoutManager();
        if (getView() != null && isAdded()) {
          // The index comes from the page list, and the task adds the header count. Because it is
          // posted, the task runs later and checks the fragment state again.
          getView().post(new ScrollToPositionTask(this, layoutManager, position));
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(FeedUpdateEvent event) {
    Photo photo = event.photo;
    if (photo == null || adapter == null) {
      return;
    }
    String title = photo.getTitle();
    String userId = photo.getUserId();
    // Photos are matched by title and user id, not by equals. Only the first match is updated in
    // place, and no adapter is notified here.
    if (title == null || userId == null) {
      return;
    }
    List<Photo> photos = pageList.getModels();
    for (Photo photoCompare : photos) {
      if (title.equals(photoCompare.getTitle()) && userId.equals(photoCompare.getUserId())) {
        photoCompare.copyFrom(photo);
        break;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(DeleteEvent event) {
    // The event's photoId is compared with getTitle. The first match is removed from adapter.items
    // and the same object from the page list. The loop then stops, so the shifted indices are
    // never read.
    List<Photo> photoList = adapter.items;
    for (int i = 0; i < photoList.size(); i++) {
      if (TextUtils.equals(event.photoId, photoList.get(i).getTitle())) {
        ((PagedList) pageList).remove(photoList.remove(i));
        adapter.notifyDataSetChanged();
        break;
      }
    }
  }

  /**
   * Empty by default; subclasses override it to react to a header view.
   */
  public void onHeaderBound(View view){}

  public final void logClick(View view, String eventId, int eventType) {
    // Logs with this page's own source and no share extra.
    logClickWithExtra(view, eventId, eventType, getPageSource(), null);
  }

  public final void logClickWithExtra(View view, String eventId, int eventType,
                                int pageSource, SharePackage shareExtra) {
    ElementPackage eventDetail = new ElementPackage();
    eventDetail.eventId = eventId;
    eventDetail.action = 1;
    eventDetail.eventType = eventType;
    // A share click carries the picked share type as its value.
    if (shareExtra != null) {
      eventDetail.value = shareExtra.shareType;
    }

    ContentPackage params = getPageParams();


    // The chain attaches the element, content and page info to the view, then logs the action.
    GifshowApplication.getLogManager()
        .setElementPackage(view, eventDetail)
        .setViewParams(view, params)
        .setViewPageInfo(view, getPageUrl(), "", getPageEnterType(), pageSource, getUuid())
        .logViewAction(view, 1);

  }

  /** The page's log content (its tag); null when it has none. */
  public ContentPackage getPageParams() {
    // Subclasses override this to return their tag's content; by default no params are attached.
    return null;
  }

  /**
   * Subclasses override the default enter type of 0.
   */
  public int getPageEnterType() {
    return 0;
  }

  public final String getUuid() {
    // Made on the first call and kept, so this page logs under one id.
    if (TextUtils.isEmpty(uuid)) {
      uuid = UUID.randomUUID().toString();
    }
    return uuid;
  }
}
