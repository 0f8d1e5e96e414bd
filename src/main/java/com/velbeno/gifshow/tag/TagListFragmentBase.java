/*
 * Abstract three-column photo grid shown in one tag tab. It keeps its page list and adapter in
 * step with app-wide EventBus events, registering when its view is created and unregistering when
 * the view is destroyed. On every resume of the current page it refreshes or requests more data.
 * getStatPackage turns the loaded photos into a logging package, which onFragmentVisible reports
 * each time the tab becomes visible.
 */
package com.velbeno.gifshow.tag;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoListPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.PhotoPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.DeleteEvent;
import com.velbeno.gifshow.events.FeedUpdateEvent;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.fragment.VisibilityListener;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.decoration.GridSpaceItemDecoration;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TagListFragmentBase extends BaseRecyclerFragment<Photo> implements VisibilityListener {

    /**
     * Set true in onCreate and false on each onResume.
     */
    private ResumeState state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        state = new ResumeState();
        state.resumed = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wrappedAdapter.configureLayoutManager(recyclerView);
        // With no item animator, removals caused by events redraw at once instead of animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setBackgroundResource(android.R.color.white);
        recyclerView.setVerticalScrollBarEnabled(false);

        // 1 dp gaps across the 3 columns; e.g. on a 2x screen each gap is 2 px.
        GridSpaceItemDecoration llexLineDivider = new GridSpaceItemDecoration(UiUtils.dpToPx(GifshowApplication.getInstance(), 1F), 3);
        recyclerView.addItemDecoration(llexLineDivider);

        // onViewCreated can run again for a new view on the same fragment, and EventBus throws
        // when an object registers twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        // Unlike TagDetailLoadingPresenter, the base LoadingPresenter's loading and error display
        // applies here.
        return new LoadingPresenter(this);
    }

    private final class ResumeState {
        public boolean resumed = true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        state.resumed = false;
        // Only the tab currently showing reloads. An empty list, or one with no more pages, is
        // refreshed from the start; otherwise the next page is requested. E.g. 30 photos with more
        // to come calls request(), while 0 photos calls refresh().
        if (pageList != null && isCurrentPage()) {
            if (CollectionUtils.isEmpty(pageList.getModels()) || !pageList.hasMore()) {
                pageList.refresh();
            } else {
                pageList.request();
            }
        }
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        // Three columns, matching the decoration's span count of 3.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public final void onDestroyView() {
        // Balances the register in onViewCreated, so a destroyed view receives no events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEvent event) {
        // Events for photos not in the adapter are ignored; indexOf relies on Photo.equals.
        if (event == null || event.photo == null || adapter.items == null) {
            return;
        }
        int index = adapter.items.indexOf(event.photo);
        if (index == -1) {
            return;
        }

        switch (event.type) {
            // Only this type removes the photo, showing the empty state if it was the last one;
            // every matching event still redraws the list.
            case 6:
                adapter.removeItemAt(index);
                if (adapter.isEmpty()) {
                    statusHelper.showEmpty();
                }
                break;
        }
        wrappedAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUpdateEvent event) {
        Photo photo = event.photo;
        if (photo == null || adapter == null) {
            return;
        }
        String title = photo.getTitle();
        String userId = photo.getUserId();
        // Photos are matched by both title and user id; the first match takes the new fields in
        // place.
        if (title == null || userId == null) {
            return;
        }
        for (Photo photo2 : pageList.getModels()) {
            if (!title.equals(photo2.getTitle()) || !userId.equals(photo2.getUserId())) {
                continue;
            }
            photo2.copyFrom(photo);
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeEvent event) {
        List<Photo> photos = adapter.items;
        // Only the liked flag of the first equal photo is updated, then the whole list redraws.
        for (int i = 0; i < photos.size(); i ++) {
            if ((event.photo != null) && (event.photo.equals(photos.get(i)))) {
                photos.get(i).setLiked(event.photo.isLiked());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        List<Photo> photos = adapter.items;
        for (int i = 0; i < photos.size(); i ++) {
            // The event id is compared with getTitle, and the first match is removed from both the
            // adapter items and the paged list so the two stay in step.
            if ((StringUtils.equals(event.photoId, photos.get(i).getTitle()))) {
                ((PagedList)pageList).remove(photos.remove(i));
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public final int getPageId() {
        return 15;
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
        ErrorLogger.logShow(1, null, getStatPackage());
    }

    public final ContentPackage getStatPackage() {
        List<PhotoPackage> items = new ArrayList<PhotoPackage>();
        // Each loaded photo becomes a PhotoPackage of type 1, with its title as identity and its
        // list position as index; a missing or empty list yields a package holding an empty array.
        List<Photo> user_data = pageList != null ? pageList.getModels() : null;
        if (user_data != null && user_data.size() > 0) {
            for (int idx = 0; idx < user_data.size(); idx++) {
                PhotoPackage stat_photo = new PhotoPackage();
                stat_photo.type = 1;
                stat_photo.identity = user_data.get(idx).getTitle();
                // User ids are numeric strings, e.g. "1024" gives 1024; a photo with no user gets
                // author 0.
                stat_photo.authorId = Long.valueOf(user_data.get(idx).meta.user != null ? user_data.get(idx).meta.user.getId() : "0");
                stat_photo.index = idx;
                items.add(stat_photo);
            }
        }
        PhotoPackage[] items_array = new PhotoPackage[items.size()];
        items.toArray(items_array);
        PhotoListPackage stat_packet = new PhotoListPackage();
        stat_packet.photoPackages = items_array;
        ContentPackage clientPacket = new ContentPackage();
        clientPacket.photoListPackage = stat_packet;
        return clientPacket;
    }
}
