/*
 * Shows the hot home feed from HomeHotPageList in a home tab with dislike gestures and the
 * discovery advertisement. A dislike event removes the first matching item from both the adapter
 * and the data source. A like event copies the liked flag onto the matching photo. A first page
 * served from cache shows the refresh spinner.
 */
package com.velbeno.gifshow.homepage;

import android.os.Bundle;
import android.view.View;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.helper.ScrollOffsetHelper;
import com.velbeno.gifshow.homepage.http.HomeHotPageList;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.widget.dislike.DislikeEvent;
import com.velbeno.gifshow.widget.dislike.DislikeTouchListener;
import com.velbeno.networking.page.PageLoader;

import java.util.List;

public class HomeHotFragment extends HomeItemFragment {
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView.a(ScrollOffsetHelper.DEFAULT);
    }

    @Override
    public final RecyclerAdapter<Photo> createAdapter() {
        // Adapter type 2, the same one GuestFragment uses for this feed.
        HomeFeedAdapter homeFeedAdapter = new HomeFeedAdapter(2, getPageId());
        homeFeedAdapter.extraPresenter = new DislikeTouchListener(this);
        return homeFeedAdapter;
    }

    @Override
    public final PageLoader<?, Photo> createDataSource() {
        return new HomeHotPageList();
    }

    @Override
    public final String getEmptyHint() {
        return null;
    }

    @Override
    public final int getListType() {
        return 3;
    }

    @Override
    public final void onLoadStateChanged(boolean firstPage, boolean fromCache) {
        super.onLoadStateChanged(firstPage, fromCache);
        if (firstPage && fromCache) {
            this.refreshLayout.setRefreshing(true);
        }
    }

    /**
     * A normal item matches by title and a live one by live stream id. For example, a live event
     * with id X removes only the first photo whose live stream id equals X.
     */
    public void onEventMainThread(DislikeEvent dislikeEvent) {
        List items = this.listAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            if ((!dislikeEvent.isLive && dislikeEvent.id.equals(((Photo) items.get(i)).getTitle())) || (dislikeEvent.isLive && dislikeEvent.id.equals(((Photo) items.get(i)).getLiveStreamId()))) {
                ((PageLoader) this.dataSource).removeItem(items.remove(i));
                this.listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Stops at the first photo equal to the event's photo; a null event photo skips the update.
     */
    public void onEventMainThread(LikeEvent likeEvent) {
        List items = this.listAdapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (likeEvent.photo != null && likeEvent.photo.equals(items.get(i))) {
                ((Photo) items.get(i)).setLiked(likeEvent.photo.isLiked());
                this.listAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    protected final Advertisement createAdvertisement() {
        return App.getAdManager().getAdvertisement(AdType.DISCOVERY);
    }

    @Override
    public int getPageId() {
        // Page id 8 matches GuestFragment, which shows the same hot feed.
        return 8;
    }
}
