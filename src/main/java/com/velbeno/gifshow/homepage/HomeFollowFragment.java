/*
 * Shows the followed-users feed from FollowingPageList in a home tab with dislike gestures, and
 * keeps it in step with app events. A dislike removes the matching item, a like updates its liked
 * flag, and a successful follow refreshes an empty list. On resume it refreshes when there are new
 * updates or a new live message. Each load state change dismisses the live-message notice. On a
 * first page it builds a recommended-users view once the response carries recommendation items.
 */
package com.velbeno.gifshow.homepage;

import android.os.Bundle;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.fragment.LoadCallback;
import com.velbeno.gifshow.homepage.helper.FollowTipsHelper;
import com.velbeno.gifshow.homepage.helper.ScrollOffsetHelper;
import com.velbeno.gifshow.homepage.http.FollowingPageList;
import com.velbeno.gifshow.homepage.wiget.RecommendUsersView;
import com.velbeno.gifshow.homepage.wiget.VideoUploadingListView;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.follow.LikeRequest.LikeEvent;
import com.velbeno.gifshow.widget.dislike.DislikeEvent;
import com.velbeno.gifshow.widget.dislike.DislikeTouchListener;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.utility.ViewUtils;

import java.util.List;

public class HomeFollowFragment extends HomeItemFragment {
    private RecommendUsersView recommendView;

    @Override
    public final int getLayoutResId() {
        return R.layout.c8;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView.a(ScrollOffsetHelper.DEFAULT);
        ((VideoUploadingListView) view.findViewById(R.id.nk)).setFragment(this);
    }

    @Override
    public final RecyclerAdapter<Photo> createAdapter() {
        // Adapter type 3 marks this feed, whereas the hot feeds use 2.
        HomeFeedAdapter homeFeedAdapter = new HomeFeedAdapter(3, getPageId());
        homeFeedAdapter.extraPresenter = new DislikeTouchListener(this);
        return homeFeedAdapter;
    }

    @Override
    public final PageLoader<?, Photo> createDataSource() {
        return new FollowingPageList();
    }

    @Override
    public final String getEmptyHint() {
        return null;
    }

    @Override
    public final int getListType() {
        return 2;
    }

    @Override
    protected final LoadCallback createTipsHelper() {
        return new FollowTipsHelper(this);
    }

    /**
     * A normal item matches by title and a live one by live stream id. Only the first match is
     * removed: the removed photo returned by items.remove goes to the data source's removeItem,
     * and then the list is redrawn.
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
     * Copies the liked flag onto the first listed photo equal to the event's photo; an event with
     * a null photo changes nothing.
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

    public void onEventMainThread(FollowResultEvent followEvent) {
        // Refreshes only after a follow that succeeded and left the user followed or requested,
        // and only while the list is empty.
        if (!followEvent.failed && followEvent.user.isFollowingOrFollowRequesting() && this.listAdapter.isEmpty()) {
            this.dataSource.refresh();
        }
    }

    @Override
    protected final Advertisement createAdvertisement() {
        return App.getAdManager().getAdvertisement(AdType.FOLLOW);
    }

    @Override
    public int getPageId() {
        // Page id 16 identifies this tab and is passed to the adapter.
        return 16;
    }

    @Override
    public final void onResume() {
        super.onResume();
        NotifyManager instance = NotifyManager.getInstance();
        // Refreshes when the new-update count is above zero or a new live message is pending.
        if (instance.getCount(NotifyType.NEW_UPDATE) > 0 || instance.hasMessage(NotifyType.NEW_LIVE_MESSAGE)) {
            refreshData();
        }
    }

    @Override
    public final void onLoadStateChanged(boolean firstPage, boolean fromCache) {
        super.onLoadStateChanged(firstPage, fromCache);
        // Shows the refresh spinner while the first page comes from cache.
        if (firstPage && fromCache) {
            this.refreshLayout.setRefreshing(true);
        }
        // Dismissed on every load state change, whether it is a first page or not.
        NotifyManager.getInstance().dismiss(NotifyType.NEW_LIVE_MESSAGE);
        // The view is built at most once per fragment. If a response has no recommendation items
        // it stays null, so a later first page can still create it.
        if (firstPage && this.recommendView == null) {
            UserRecommendResponse userRecommendResponse = ((HomeFeedResponse) this.dataSource.latestResponse).mUserRecommendResponse;
            if (userRecommendResponse != null && userRecommendResponse.getItems() != null && !userRecommendResponse.getItems().isEmpty()) {
                this.recommendView = (RecommendUsersView) ViewUtils.inflate(this.recyclerView, R.layout.bl);
                this.recommendView.setFollowFragment(this);
                this.recommendView.setUserRecommendResponse(userRecommendResponse);
            }
        }
    }
}
