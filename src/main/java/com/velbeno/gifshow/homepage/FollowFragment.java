/*
 * Shows the following home feed, with an optional header row of recommended users, and puts the
 * user's just-uploaded posts at its top. When the post-work manager reports a completed upload,
 * the work is converted to a Photo off the main thread and kept in pendingPosts. If this tab is
 * the host's current page, the Photo is also inserted at the head of the page list and pushed to
 * the adapter by updateBanner. onLoadFinished matches pendingPosts against fetched models, then
 * builds, refreshes or removes the recommendation header and applies a daily display limit kept in
 * preferences. A refresh that fails on an empty feed sets pendingRefresh, which onResume acts on.
 */
package com.velbeno.gifshow.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.RecommendUsersActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.follow.LikeRequest;
import com.velbeno.gifshow.fragment.RecommendUserAdapter;
import com.velbeno.gifshow.homepage.helper.FollowTipHelper;
import com.velbeno.gifshow.homepage.helper.ScrollOffsetHelper;
import com.velbeno.gifshow.homepage.http.HomeFollowPageList;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.model.response.UserRecommendResponse;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.postwork.PostWorkConverter;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.recommend.identity.BindablePrsidProvider;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.tracking.ListShowTracker;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.TimeFormatter;
import com.velbeno.gifshow.widget.ScrollToTopHelper;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.gifshow.widget.reduce.ReduceEvent;
import com.velbeno.gifshow.widget.reduce.ReduceHelper;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends AbstractHomeItemFragment implements PostWorkManager.PostWorkListener {
    private static final String TAG = FollowFragment.class.getSimpleName();
    /**
     * Replaced on each showRecommendUsers call. It becomes null when the header is dropped for
     * lack of recommendations or the view is destroyed, and the next load then goes through
     * showRecommendUsers.
     */
    private RecommendUserAdapter recommendUserAdapter;
    /**
     * Created together with the header; while it is non-null, the header view and its layout
     * manager are already set up and are reused.
     */
    private RecyclerView recommendRecyclerView;
    private StatusReporter recommendLogger;
    /**
     * Bound to the response's prsid when the header is first built, and read through the logger.
     */
    private BindablePrsidProvider prsidTracker;
    /**
     * Set when a refresh fails on an empty feed. onResume consumes it, and the start of any
     * load clears it.
     */
    private boolean pendingRefresh = false;
    /**
     * Photos converted from completed uploads; onLoadFinished drops each one once the fetched copy
     * has cover URLs or is missing.
     */
    private List<Photo> pendingPosts = new ArrayList<Photo>();
    private boolean firstLoad = true;
    /**
     * Kept so it can be added to, checked in and removed from wrappedAdapter across loads.
     */
    private View headerView;
    /**
     * The same object createStatusHelper returns as the status helper, kept with its own type so
     * the follow handler can read followTipView.
     */
    private FollowTipHelper tipsHelper;
    private HomeFeedResponse homeFeedResponse;
    /**
     * Records which recommended users were shown; its source is set from the latest response in
     * onLoadFinished.
     */
    private ListShowTracker recommendStat;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_homepage_follow;
    }

    @Override
    public final int getHomeTab() {
        return 2;
    }

    protected final boolean isAutoRefreshEnabled() {
        return false;
    }

    @Override
    public final PagedList createPageList() {
        return new HomeFollowPageList();
    }

    @Override
    public final RecyclerPresenterAdapter<Photo> createAdapter() {
        HomePhotoAdapter homePhotoAdapter = new HomePhotoAdapter(3, 16);
        homePhotoAdapter.reduceHelper = new ReduceHelper(this);
        return homePhotoAdapter;
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        // The helper is stored before it is returned, so tipsHelper is non-null once the base
        // class has created the status helper.
        this.tipsHelper = new FollowTipHelper(this);
        return this.tipsHelper;
    }

    @Override
    protected final List<Advertisement> loadAdvertisements() {
        return GifshowApplication.getAdManager().getAvailableAds(AdType.FOLLOW);
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // Created in onCreate, so the tracker, prsid provider and logger outlive a recreated view;
        // the logger takes both of the others.
        this.recommendStat = new ListShowTracker();
        this.prsidTracker = new BindablePrsidProvider();
        this.recommendLogger = new StatusReporter(4, this.prsidTracker, this.recommendStat);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView.addOnScrollListener(ScrollOffsetHelper.scrollListener);
        // Paired with removeListener in onDestroyView, so the manager holds this fragment only
        // while it has a view.
        GifshowApplication.getPostWorkManager().addListener(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes the next view build the header again through showRecommendUsers,
        // since that method reuses a non-null recommendRecyclerView.
        if (this.recommendRecyclerView != null) {
            this.recommendRecyclerView.setAdapter(null);
            this.recommendRecyclerView = null;
        }
        this.headerView = null;
        this.recommendUserAdapter = null;
        GifshowApplication.getPostWorkManager().removeListener(this);
    }

    @Override
    public final void onError(boolean isRefresh, Throwable throwable) {
        super.onError(isRefresh, throwable);
        // Only a refresh error on an empty adapter sets the flag, and not when the throwable is
        // the networking exception type carrying error code 13.
        if ((!(throwable instanceof KwaiException) || ((KwaiException) throwable).mErrorCode != 13) && isRefresh && this.adapter.isEmpty()) {
            this.pendingRefresh = true;
        }
    }

    @Override
    public final void onLoadStarted(boolean init, boolean refresh) {
        super.onLoadStarted(init, refresh);
        this.pendingRefresh = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReduceEvent event) {
        // Removes only the first item whose photo id equals event.photo, from both the adapter
        // list and the page list. Removing it from the page list keeps a later resync from
        // bringing it back. An event that only shows the notice (visible) removes nothing.
        List<Photo> list = this.adapter.items;
        int i = 0;
        while (i < list.size()) {
            if (event.visible || !event.title.equals(list.get(i).getTitle())) {
                i++;
            } else {
                ((PagedList) this.pageList).remove(list.remove(i));
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeRequest.LikeEvent event) {
        // Copies the like count and liked flag onto the first item equal to event.photo; a null
        // photo matches nothing.
        List<Photo> list = this.adapter.items;
        int i = 0;
        while (i < list.size()) {
            if (event.photo == null || !event.photo.equals(list.get(i))) {
                i++;
            } else {
                list.get(i).meta.likeCount = event.photo.meta.likeCount;
                list.get(i).setLiked(event.photo.isLiked());
                this.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowController.FollowResultEvent event) {
        // After a successful follow that leaves the user following, an empty feed is refreshed,
        // unless the follow tip view is visible (visibility 0 is View.VISIBLE) or the tips helper
        // does not exist yet.
        if (!event.failed && event.user.isFollowing() && this.adapter.isEmpty() && this.tipsHelper != null) {
            FollowTipHelper followTipHelper = this.tipsHelper;
            if (!(followTipHelper.followTipView != null && followTipHelper.followTipView.getVisibility() == 0)) {
                this.pageList.refresh();
            }
        }
    }

    @Override
    public final int getPageId() {
        return 16;
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
        NotifyManager notifyManager = NotifyManager.getInstance();
        // Reloads only when there are new-update notices or a live message; onLoadFinished
        // dismisses the live message notice afterwards.
        if (notifyManager.getCount(NotifyType.NEW_UPDATE) > 0 || notifyManager.hasMessage(NotifyType.NEW_LIVE_MESSAGE)) {
            loadData();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is not cleared here; onLoadStarted clears it when this refresh begins.
        if (this.pendingRefresh) {
            this.pageList.refresh();
        }
    }

    private void showRecommendUsers(UserRecommendResponse recommends) {
        // Already-followed users are removed walking backwards, so a removal never shifts an index
        // still to be visited. Example: [A following, B] keeps B at i = 1 and removes A at i = 0.
        // If no users remain, no header is added.
        int i = recommends.mUsers.size() - 1;
        while (i >= 0) {
            if (recommends.mUsers.get(i).isFollowing()) {
                recommends.mUsers.remove(i);
            }
            i--;
        }
        if (!recommends.mUsers.isEmpty()) {
            // The header and its list are built only once; later calls reuse them and only replace
            // the adapter.
            if (this.recommendRecyclerView == null) {
                this.headerView = UiUtils.inflateView(this.recyclerView, R.layout.layout_follow_recommend_users);
                TextView promptView = (TextView) this.headerView.findViewById(R.id.description_title);
                // The label replaces the layout's own title text only when it is non-empty.
                if (!TextUtils.isEmpty(recommends.mLabel)) {
                    promptView.setText(recommends.mLabel);
                }
                this.headerView.findViewById(R.id.recommend_user_more_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        FollowFragment.this.recommendLogger.reportPageEvent("view_all");
                        FollowFragment.this.getActivity().startActivity(new Intent(FollowFragment.this.getActivity(), RecommendUsersActivity.class));
                    }
                });
                this.prsidTracker.bindPrsid(recommends.mPrsid);
                this.recommendRecyclerView = (RecyclerView) this.headerView.findViewById(R.id.recommend_user_recycler_view);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.scrollToPosition(0);
                this.recommendRecyclerView.setLayoutManager(layoutManager);
                this.recommendRecyclerView.setHasFixedSize(true);
                this.recommendRecyclerView.addItemDecoration(new SpacingItemDecoration(ViewUtils.dip2px(GifshowApplication.getInstance(), 12.0f), ViewUtils.dip2px(GifshowApplication.getInstance(), 8.0f)));
            }
            // When the adapter loses its last user, the whole header is taken out of the wrapped
            // adapter.
            this.recommendUserAdapter = new RecommendUserAdapter(getActivity(), recommends, RecommendUserAdapter.RecommendSource.FOLLOW, this.recommendRecyclerView, new RecommendUserAdapter.OnAllRemovedListener() {
                @Override
                public final void onAllRemoved() {
                    FollowFragment.this.wrappedAdapter.removeHeaderView(FollowFragment.this.headerView);
                }
            }, this.recommendLogger);
            this.recommendRecyclerView.setAdapter(this.recommendUserAdapter);
            // The tracker is attached to this fragment and the recommendation list before it
            // starts.
            this.recommendStat.attachFragment(this);
            this.recommendStat.attachRecyclerView(this.recommendRecyclerView);
            this.recommendStat.start();
            this.wrappedAdapter.addHeaderView(this.headerView);
        }
    }

    @Override
    public final void onLoadFinished(boolean isEmpty, boolean isHead) {
        String currentDisplayCountDateStr;
        super.onLoadFinished(isEmpty, isHead);
        // When both flags are set, the refresh spinner is switched on.
        if (isEmpty && isHead) {
            this.refreshLayout.setRefreshing(true);
        }
        // Each pending post takes the fetched copy's data through copyFrom. While that copy has no
        // cover URLs the local Photo replaces it at the same index; once it has them, or when no
        // equal model exists, the post leaves pendingPosts. updateBanner then pushes the page list
        // to the adapter.
        if (isEmpty && !this.pendingPosts.isEmpty()) {
            List<Photo> list = this.pageList.getModels();
            Iterator<Photo> iter = this.pendingPosts.iterator();
            while (iter.hasNext()) {
                Photo photo = iter.next();
                if (list.contains(photo)) {
                    int index = list.indexOf(photo);
                    Photo cachedPhoto = list.get(index);
                    photo.copyFrom(cachedPhoto);
                    if (cachedPhoto.meta.coverUrls == null) {
                        this.pageList.set(index, photo);
                    } else {
                        iter.remove();
                    }
                } else {
                    iter.remove();
                }
            }
            updateBanner();
        }
        NotifyManager.getInstance().dismiss(NotifyType.NEW_LIVE_MESSAGE);
        if (isEmpty) {
            int currentDisplayCount;
            int followRecommendDisplayCount = AppPreferences.getFollowRecommendDisplayCount();
            Log.d(TAG, "followRecommendDisplayCount: " + followRecommendDisplayCount);
            HomeFeedResponse mHomeFeedResponse = (HomeFeedResponse) this.pageList.getPage();
            UserRecommendResponse userRecommendResponse = mHomeFeedResponse.mUserRecommendResponse;
            // Without recommendations the header is removed if present, and the adapter is dropped
            // so the next response with items goes through showRecommendUsers.
            if (userRecommendResponse == null || userRecommendResponse.getItems() == null || userRecommendResponse.getItems().isEmpty()) {
                if (!(this.headerView == null || !this.wrappedAdapter.containsHeaderView(this.headerView))) {
                    this.wrappedAdapter.removeHeaderView(this.headerView);
                    this.recommendUserAdapter = null;
                }
            } else if (this.recommendRecyclerView == null || this.recommendUserAdapter == null) {
                showRecommendUsers(userRecommendResponse);
            } else {
                if (this.firstLoad) {
                    this.firstLoad = false;
                }
                // An existing adapter gets the items as received, without the filtering of
                // followed users done in showRecommendUsers.
                this.recommendUserAdapter.setItems(userRecommendResponse.getItems());
                this.recommendUserAdapter.notifyDataSetChanged();
            }
            // Daily limit example: with a limit of 3 and a record of 3 made on an earlier day, the
            // count restarts at 0, becomes 1 and is saved with the current time. With 3 made today
            // the header is removed. With a limit of 0 the header is always removed.
            if (this.wrappedAdapter.containsHeaderView(this.headerView)) {
                currentDisplayCount = 0;
                // Stored as "<count>_<timestamp>"; the count restarts on a new day.
                currentDisplayCountDateStr = AppPreferences.getFollowRecommendDisplayRecord();
                if (!TextUtils.isEmpty(currentDisplayCountDateStr)) {
                    String[] displayCountAndDate = currentDisplayCountDateStr.split("_");
                    currentDisplayCount = Integer.parseInt(displayCountAndDate[0]);
                    long lastDisplayDate = Long.parseLong(displayCountAndDate[1]);
                    if (!TimeFormatter.isSameDay(new Date(), new Date(lastDisplayDate))) {
                        currentDisplayCount = 0;
                    }
                }
                if (currentDisplayCount < followRecommendDisplayCount) {
                    currentDisplayCount++;
                    Log.d(TAG, "currentDisplayCount： " + currentDisplayCount);
                    AppPreferences.setFollowRecommendDisplayRecord(currentDisplayCount + "_" + System.currentTimeMillis());
                } else {
                    this.wrappedAdapter.removeHeaderView(this.headerView);
                }
            }
        }
        if (isEmpty) {
            // The latest page response is cached, and its recommend source is given to the
            // tracker.
            this.homeFeedResponse = (HomeFeedResponse) this.pageList.getPage();
            this.recommendStat.source = this.homeFeedResponse.mFollowRecommendSource;
        }
    }

    public final String getPageParams() {
        return null;
    }

    @Override
    public final void onStatusChanged(PostWorkInfo.Status state, PostWorkInfo info) {
        // Conversion runs on the background executor and the result is handled on the main thread.
        // The Photo always goes into pendingPosts; it enters the page list right away only when
        // the host's current page is this fragment, and otherwise waits for onLoadFinished.
        if (info.getStatus() == PostWorkInfo.Status.UPLOAD_COMPLETE) {
            final PostWorkInfo postWorkInfo = info;
            new AsyncTask() {
                @Override
                protected final Object doInBackground(Object[] params) {
                    return PostWorkConverter.convert(postWorkInfo);
                }

                @Override
                protected final void onPostExecute(Object res) {
                    Photo photo = (Photo) res;
                    if (photo != null && FollowFragment.this.isPageAdded()) {
                        photo.meta.expTag = "p6";
                        photo.meta.user.followStatus = 0;
                        if (FollowFragment.this.pageList.isEmpty()) {
                            FollowFragment.this.statusHelper.showContent();
                        }
                        FollowFragment.this.pendingPosts.add(photo);
                        if ((FollowFragment.this.getParentFragment() instanceof HomeTabHostFragment) && ((HomeTabHostFragment) FollowFragment.this.getParentFragment()).getCurrentFragment() == FollowFragment.this) {
                            FollowFragment.this.pageList.add(0, photo);
                            FollowFragment.this.updateBanner();
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.BACKGROUND_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Progress updates are ignored; this tab shows an upload only after it completes.
     */
    @Override
    public final void onInfoChanged(PostWorkInfo info) {
    }

    /**
     * Copies the page list's models into the adapter, notifies both adapters and scrolls to the
     * top so an inserted post is visible.
     */
    private void updateBanner() {
        this.adapter.setList(this.pageList.getModels());
        this.adapter.notifyDataSetChanged();
        this.wrappedAdapter.notifyDataSetChanged();
        ScrollToTopHelper.scrollToTop(this.recyclerView);
    }
}
