/*
 * Nearby tab of the home feed. It pages through HomeNearbyPageList, shows nearby ads as the
 * banner, and on each reload may add or refresh a horizontal header of recommended users. Fine
 * location gates the tab: isCurrentPage is false without it, and onFragmentVisible asks for it. A
 * grant seen by LocationPermissionConsumer or onResume triggers a location update and sets
 * pendingRefresh, and the next LocationUpdateEvent then reloads. Recommendation stats flow through
 * recommendHelper, recommendLogger and userLogger, which are built together in onCreate.
 */
package com.velbeno.gifshow.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPacket;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.nearby.NearbyReUserAdapter;
import com.velbeno.gifshow.homepage.helper.ScrollOffsetHelper;
import com.velbeno.gifshow.homepage.http.HomeNearbyPageList;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.location.LocationUpdateEvent;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.card.RecommendCardStatHelper;
import com.velbeno.gifshow.recommend.identity.BindablePrsidProvider;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.gifshow.widget.guide.FeedGuideHelper;
import com.velbeno.gifshow.widget.guide.FeedRemoveEvent;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyHomeFragment extends AbstractHomeItemFragment {
    /**
     * Shared with NearbyMoreLinkListener and NearbyReUserCallback, which report page events
     * through it.
     */
    StatusReporter userLogger;
    private RecyclerView recommendList;
    private NearbyReUserAdapter reUserAdapter;
    private RecommendCardStatHelper recommendHelper;
    private BindablePrsidProvider recommendLogger;
    private HomeFeedResponse feedResponse;
    /**
     * Set when a location update is requested from onResume or LocationPermissionConsumer. It is
     * cleared by the LocationUpdateEvent handler, so only a requested update causes a reload.
     */
    boolean pendingRefresh;
    /**
     * Records whether fine location was already held when the view was created; onResume uses
     * false to notice a grant made later.
     */
    private boolean locationGranted;
    /**
     * The first reload that finds recommendList already built returns early, skipping both the
     * user update and the feedResponse assignment.
     */
    private boolean firstLoad;

    public NearbyHomeFragment() {
        this.pendingRefresh = false;
        this.locationGranted = false;
        this.firstLoad = true;
    }

    /**
     * Sends one type 1 ClientEventStat packet with the given action through the log manager.
     */
    static void logNearbyEvent(String action) {
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.action = action;
        eventStat.type = 1;
        ClientPacket clientPacket = new ClientPacket();
        clientPacket.eventStat = eventStat;
        GifshowApplication.getLogManager().logPacket(clientPacket);
    }

    @Override
    public final PagedList createPageList() {
        return new HomeNearbyPageList();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.recommendHelper = new RecommendCardStatHelper();
        RecommendCardStatHelper recommendHelper = this.recommendHelper;
        // The two stat names map to nearby_top_koin_show and nearby_top_more_show; any other name
        // logs nothing.
        recommendHelper.statListener = new RecommendCardStatHelper.StatListener() {
            @Override
            public final List<String> getStatNames() {
                List<String> appearStat = new ArrayList<>();
                appearStat.add("none");
                appearStat.add("more");
                return appearStat;
            }

            @Override
            public final void onCardShown(String textName) {
                if ("none".equals(textName)) {
                    NearbyHomeFragment.logNearbyEvent("nearby_top_koin_show");
                } else if ("more".equals(textName)) {
                    NearbyHomeFragment.logNearbyEvent("nearby_top_more_show");
                }
            }
        };
        // The stat names are copied once here, so later changes to the listener are not picked up.
        recommendHelper.statNames = recommendHelper.statListener != null ? recommendHelper.statListener.getStatNames() : null;
        this.recommendLogger = new BindablePrsidProvider();
        this.userLogger = new StatusReporter(16, this.recommendLogger, this.recommendHelper);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView.addOnScrollListener(ScrollOffsetHelper.scrollListener);
        // The location update is requested here without setting pendingRefresh, so its
        // LocationUpdateEvent does not trigger a reload.
        if (PermissionUtil.hasPermission((Context) getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("updateLocation").build().call();
            this.locationGranted = true;
            return;
        }
        this.locationGranted = false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.recommendList != null) {
            // Clearing the field makes the next reload build a fresh recommendation header for the
            // new view.
            this.recommendList.setAdapter(null);
            this.recommendList = null;
        }
    }

    @Override
    public final int getPageType() {
        return 9;
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        HomePhotoAdapter homePhotoAdapter = new HomePhotoAdapter(1, 9);
        homePhotoAdapter.guideHelper = new FeedGuideHelper(this);
        return homePhotoAdapter;
    }

    @Override
    protected final List<Advertisement> loadAdvertisements() {
        return GifshowApplication.getAdManager().getAvailableAds(AdType.NEARBY);
    }

    @Override
    public final int getPageId() {
        return 15;
    }

    @Override
    protected final boolean useSideInsets() {
        // Header rows here get no left or right insets.
        return false;
    }

    @Override
    public final boolean isCurrentPage() {
        // Without fine location, the refresh spinner is stopped and the tab reports that it is not
        // current.
        if (!super.isCurrentPage()) {
            return false;
        }
        if (PermissionUtil.hasPermission((Context) getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            return true;
        }
        this.refreshLayout.setRefreshing(false);
        return false;
    }

    @Override
    public final void onLoadFinished(boolean fromReload, boolean empty) {
        super.onLoadFinished(fromReload, empty);
        if (fromReload && empty) {
            // An empty reload leaves the refresh spinner showing.
            this.refreshLayout.setRefreshing(true);
        }
        if (fromReload) {
            UserRecommendResponse userRecommendResponse = ((HomeFeedResponse) this.pageList.getPage()).mUserRecommendResponse;
            // The header is only considered when recommendation is switched on and the response
            // has at least one item.
            if (userRecommendResponse != null && userRecommendResponse.mRecommendOpened && userRecommendResponse.getItems() != null && !userRecommendResponse.getItems().isEmpty()) {
                if (this.recommendList == null) {
                    List<User> users = userRecommendResponse.mUsers;
                    // Walks backwards so removals do not shift indexes not yet visited. Users
                    // already followed are removed from mUsers in place, for example
                    // [a(following), b, c(following)] becomes [b].
                    for (int i = users.size() - 1; i >= 0; i--) {
                        if (users.get(i).isFollowing()) {
                            users.remove(i);
                        }
                    }
                    // If every user is already followed, no header is added and recommendList
                    // stays null, so the next reload tries again.
                    if (!users.isEmpty()) {
                        View recommendHeaderView = EdgeSlopUtils.inflateView(this.recyclerView, R.layout.nearby_recommend_header);
                        TextView header = (TextView) recommendHeaderView.findViewById(2131494916);
                        if (!TextUtils.isEmpty(userRecommendResponse.mLabel)) {
                            header.setText(userRecommendResponse.mLabel);
                        }
                        recommendHeaderView.findViewById(R.id.recommend_more_box).setOnClickListener(new NearbyMoreLinkListener(this));
                        this.recommendLogger.bindPrsid(userRecommendResponse.mPrsid);
                        this.recommendList = (RecyclerView) recommendHeaderView.findViewById(2131495450);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        this.recommendList.setLayoutManager(linearLayoutManager);
                        this.recommendList.setHasFixedSize(true);
                        this.recommendList.addItemDecoration(new SpacingItemDecoration(UiUtils.dpToPx(GifshowApplication.getInstance(), 12.0f), UiUtils.dpToPx(GifshowApplication.getInstance(), 8.0f)));
                        this.reUserAdapter = new NearbyReUserAdapter(this.getActivity(), userRecommendResponse, NearbyReUserAdapter.RecommendSource.FOLLOW, this.recommendList, this.userLogger, new NearbyReUserCallback(this, recommendHeaderView));
                        this.recommendList.setAdapter(this.reUserAdapter);
                        this.recommendHelper.attachFragment(this);
                        this.recommendHelper.attachRecyclerView(this.recommendList);
                        this.recommendHelper.start();
                        this.wrappedAdapter.addHeaderView(recommendHeaderView);
                    }
                } else if (this.firstLoad) {
                    this.firstLoad = false;
                    return;
                } else {
                    ((NearbyReUserAdapter) this.recommendList.getAdapter()).updateUsers(userRecommendResponse.mEditSwitch, userRecommendResponse.getItems());
                    this.recommendList.getAdapter().notifyDataSetChanged();
                }
            }
        }
        if (fromReload) {
            // Keeps the latest reload's response and passes its follow-recommend source to the
            // stat helper.
            this.feedResponse = (HomeFeedResponse) this.pageList.getPage();
            this.recommendHelper.source = this.feedResponse.mFollowRecommendSource;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedRemoveEvent event) {
        List<Photo> items = adapter.items;
        int i = 0;
        while (i < items.size()) {
            // Cancelled events never match; otherwise the first item whose title equals photoId is
            // removed from both the adapter list and pageList.
            if (event.cancelled || !event.photoId.equals(items.get(i).getTitle())) {
                i++;
            } else {
                ((PagedList) this.pageList).remove(items.remove(i));
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeRequest.LikeEvent event) {
        List<Photo> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            // Matching uses Photo.equals; the first match takes the liked and private flags from
            // the event's photo.
            if (event.photo != null && event.photo.equals(items.get(i))) {
                items.get(i).setLiked(event.photo.isLiked());
                items.get(i).setPrivate(event.photo.isPrivate());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationUpdateEvent event) {
        if (this.pendingRefresh) {
            // The flag is cleared before loading so repeated location events cause only one
            // reload.
            this.pendingRefresh = false;
            this.loadData();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Handles permission granted elsewhere while the tab was away. It fires only if permission
        // was missing at view creation, is held now, and the list is empty, and it repeats on each
        // resume while those conditions hold.
        if (!this.locationGranted && PermissionUtil.hasPermission((Context) getActivity(), "android.permission.ACCESS_FINE_LOCATION") && this.pageList != null && this.pageList.isEmpty()) {
            com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("updateLocation").build().call();
            this.pendingRefresh = true;
            this.refreshLayout.setRefreshing(true);
        }
        if (this.reUserAdapter != null) {
            NearbyReUserAdapter reUserAdapter = this.reUserAdapter;
            List<User> users = reUserAdapter.items;
            int index = -1;
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    // Finds the first user whose id is "none". Once UserPrefs.isKoinInfoFilled is
                    // true, that entry is removed.
                    if ("none".equals(users.get(i).getId())) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0 && UserPrefs.isKoinInfoFilled()) {
                reUserAdapter.removeItemAt(index);
                // Rebinds every row from the removed index to the end, so later rows show their
                // shifted data.
                reUserAdapter.notifyItemRangeChanged(index, reUserAdapter.getItemCount());
            }
        }
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
        if (GifshowApplication.entityInfo.isAvailable() && !PermissionUtil.hasPermission((Context) getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            // Asks only when entityInfo is available and permission is missing.
            // LocationPermissionConsumer handles the result, and errors are ignored through the
            // empty consumer.
            PermissionUtil.requestPermission((GifshowActivity) getActivity(), "android.permission.ACCESS_FINE_LOCATION").subscribe(new LocationPermissionConsumer(this), Functions.emptyConsumer());
        }
    }

    @Override
    public final String getPageName() {
        return null;
    }
}
