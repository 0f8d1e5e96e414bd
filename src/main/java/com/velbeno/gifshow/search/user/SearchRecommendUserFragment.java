/*
 * Shows recommended users under the search platform entries, loading pages through
 * RecommendUserPageList. It records the ids of users seen on screen in showedUserIds: once after
 * each load, and again whenever scrolling stops. Those sightings are reported through the app log
 * manager when a load finishes and when the fragment pauses, and the set is cleared on pause.
 * Follow results arrive over EventBus, which the fragment joins in onCreateView and leaves in
 * onDestroyView. Each success updates the matching user and that user's works, then reports the
 * change through the StatusReporter built in onCreate. createAdapter hands that reporter to the
 * adapter, so onCreate has to build it first.
 */
package com.velbeno.gifshow.search.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.UrlPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.TagPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.events.PhotoChangedEvent;
import com.velbeno.gifshow.fragment.RecommendUsersFragment;
import com.velbeno.gifshow.log.event.ShowLogEvent;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ChangeTracker;
import com.velbeno.gifshow.recommend.SourceTypeResolver;
import com.velbeno.gifshow.recommend.identity.BindablePrsidProvider;
import com.velbeno.gifshow.recommend.tracking.ListShowTracker;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.decoration.ViewTypeDecoration;
import com.velbeno.gifshow.recycler.decoration.ViewTypeDividerDecoration;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecommendUserFragment extends BaseRecyclerFragment<RecommendUser> {
    private BindablePrsidProvider recommendRequester;
    private StatusReporter statLogger;
    private ListShowTracker exposureHelper;
    /**
     * Session id taken from the first page's response. It is bound into recommendRequester and
     * sent as the session_id page parameter.
     */
    public String prsid;
    /**
     * A set, so a user seen in several scroll stops or loads is counted once until onPause clears
     * it.
     */
    private Set<String> showedUserIds = new HashSet();

    class SearchRecommendStat implements Serializable {
        private static final long serialVersionUID = 4154663356093116925L;
        @SerializedName("show")
        public boolean mShow;
        @SerializedName("user_id")
        public String mUserId;

        @SerializedName("index")
        public int mIndex;

        SearchRecommendStat() {
        }
    }

    private void reportShowStats() {
        // The emptiness check looks at the raw RecommendUser list, but the loop below walks the
        // flattened display rows through getItem.
        if (this.adapter != null && !CollectionUtils.isEmpty(this.adapter.items)) {
            List arrayList = new ArrayList();
            List arrayList2 = new ArrayList();
            for (int i = 0; i < this.adapter.getItemCount(); i++) {
                Object item = this.adapter.getItem(i);
                if (item instanceof User) {
                    User user = (User) item;
                    // The logged index is one-based over the raw list. Example: the second
                    // recommended user has indexOfUser 1 and logs 2; a user not found also logs 1.
                    int indexOfUser = ((SearchRecommendUserAdapter) this.adapter).indexOfUser(user) + 1;
                    TagPackage tagPackage = new TagPackage();
                    tagPackage.index = indexOfUser;
                    tagPackage.identity = user.getId();
                    tagPackage.type = 1;
                    tagPackage.name = "null";
                    arrayList.add(tagPackage);
                    SearchRecommendStat searchRecommendStat = new SearchRecommendStat();
                    searchRecommendStat.mUserId = user.getId();
                    searchRecommendStat.mShow = this.showedUserIds.contains(user.getId());
                    searchRecommendStat.mIndex = indexOfUser;
                    arrayList2.add(searchRecommendStat);
                }
            }
            // Nothing is logged when no user rows exist. Only the TagPackage list is attached to
            // the event.
            if (arrayList.size() != 0) {
                ShowLogEvent showLogEvent = new ShowLogEvent();
                UrlPackage urlPackage = new UrlPackage();
                // Matches getPageId, and category and params come from the same getters the rest
                // of the fragment uses.
                urlPackage.page = 24;
                urlPackage.category = getCategory();
                urlPackage.params = getPageParams();
                urlPackage.url = "ks://recommendfriend";
                showLogEvent.action = 2;
                showLogEvent.urlPackage = urlPackage;
                showLogEvent.tagPackages = (TagPackage[]) arrayList.toArray(new TagPackage[arrayList.size()]);
                GifshowApplication.getLogManager().log(showLogEvent);
            }
        }
    }

    @Override
    public final int getPageId() {
        return 24;
    }

    @Override
    public final int getCategory() {
        return 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowResultEvent followEvent) {
        // Failed follow attempts change nothing.
        if (followEvent.error == null) {
            Iterator<RecommendUser> it = this.adapter.items.iterator();
            RecommendUser recommendUser;
            // Stops at the first raw entry whose user id matches the event's user. Without a match
            // the method returns and nothing is reported.
            do {
                if (!it.hasNext()) {
                    return;
                }
                recommendUser = it.next();
            } while (!recommendUser.mUser.getId().equals(followEvent.user.getId()));
            recommendUser.mUser.followStatus = followEvent.user.followStatus;
            this.adapter.notifyDataSetChanged();
            // Users without representative works have no photos to update
            if (recommendUser.mRepresentativeWorks != null && recommendUser.mRepresentativeWorks.size() > 0) {
                for (int i = 0; i < recommendUser.mRepresentativeWorks.size(); i++) {
                    recommendUser.mRepresentativeWorks.get(i).meta.user.followStatus = followEvent.user.followStatus;
                }
                EventBus.getDefault().post(new PhotoChangedEvent(recommendUser.mRepresentativeWorks.get(0)));
            }
            // The status is reported only when ChangeTracker.putIfChanged returns true for this id
            // and status. onCreate clears that tracker for each new fragment.
            if (ChangeTracker.putIfChanged(followEvent.user.getId(), followEvent.user.followStatus)) {
                User follow = recommendUser.mUser;
                String source = followEvent.pageFrom;
                SearchRecommendUserAdapter searchRecommendUserAdapter = (SearchRecommendUserAdapter) this.adapter;
                FragmentActivity activity = getActivity();
                // All three are needed: the reporter and position finder to build the request, and
                // an attached activity to read the page URL. pageUrl falls back to "" when the
                // activity is not a GifshowActivity.
                if (searchRecommendUserAdapter.statLogger != null && searchRecommendUserAdapter.recommendUsers != null && activity != null) {
                    String pageUrl = activity instanceof GifshowActivity ? ((GifshowActivity) activity).getPageUrl() : "";
                    // Action 2 if follow.isFollowing(), otherwise 10. The position comes from the
                    // shared RecommendUserPositionFinder.
                    StatusReporter.StatusRequest reportEvent = new StatusReporter.StatusRequest(follow.isFollowing() ? 2 : 10, searchRecommendUserAdapter.recommendUsers.findPosition(follow));
                    // title carries the user id and subType the link type derived from the page
                    // URL and the event's pageFrom.
                    reportEvent.title = follow.getId();
                    reportEvent.subType = SourceTypeResolver.getLinkType(pageUrl, source);
                    searchRecommendUserAdapter.statLogger.report(reportEvent);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The tracker and prsid provider must exist before the StatusReporter that receives them.
        this.exposureHelper = new ListShowTracker();
        this.recommendRequester = new BindablePrsidProvider();
        this.statLogger = new StatusReporter(1, this.recommendRequester, this.exposureHelper);
        ChangeTracker.clear();
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        return new LoadingPresenter(this);
    }

    @Override
    public final PagedList createPageList() {
        return new RecommendUserPageList();
    }

    public final String getPageParams() {
        // Example: prsid abc gives "session_id=abc"; a null or empty prsid gives "".
        return TextUtils.isEmpty(this.prsid) ? "" : "session_id=" + this.prsid;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Report first, then clear, so sightings from this visible period are not carried into the
        // next one.
        reportShowStats();
        this.showedUserIds.clear();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // greenrobot EventBus throws if a subscriber registers while already registered, so a
        // recreated view must not register twice. onDestroyView unregisters to pair with this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final int getLayoutId() {
        return 2131689994;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewTypeDecoration viewTypeDecoration = new ViewTypeDecoration();
        viewTypeDecoration.setDecorator(3, new ViewTypeDecoration.Decorator() {
        });
        this.recyclerView.addItemDecoration(viewTypeDecoration);
        ViewTypeDividerDecoration dividerDecoration = new ViewTypeDividerDecoration();
        // Treating i as the row position, the last platform row gets no divider. Example: with 3
        // platforms, row 2 gets none because the separator follows.
        dividerDecoration.setDividerProvider(2, new ViewTypeDividerDecoration.DividerProvider() {
            private final Drawable divider = ResourcesCompat.getDrawable(SearchRecommendUserFragment.this.getResources(), 2131297680, null);

            @Override
            public final Drawable getDivider(RecyclerView recyclerView, int i) {
                return i == ((SearchRecommendUserAdapter) SearchRecommendUserFragment.this.adapter).platforms.size() - 1 ? null : this.divider;
            }
        });
        dividerDecoration.setDividerProvider(3, new ViewTypeDividerDecoration.DividerProvider() {
            @Override
            public final Drawable getDivider(RecyclerView recyclerView, int i) {
                return null;
            }
        });
        // A user row whose works row comes after it, marked by setList through
        // hasRepresentativeWorks, gets no divider, so the user and their works read as one block.
        // Positions past the end fall back to the divider.
        dividerDecoration.setDividerProvider(1, new ViewTypeDividerDecoration.DividerProvider() {
            private final Drawable divider = ResourcesCompat.getDrawable(SearchRecommendUserFragment.this.getResources(), 2131297948, null);

            @Override
            public final Drawable getDivider(RecyclerView recyclerView, int position) {
                boolean skipDivider = false;
                SearchRecommendUserAdapter searchRecommendUserAdapter = (SearchRecommendUserAdapter) SearchRecommendUserFragment.this.adapter;
                if (searchRecommendUserAdapter.items.size() > position) {
                    Object item = searchRecommendUserAdapter.items.get(position);
                    if ((item instanceof User) && ((User) item).hasRepresentativeWorks) {
                        skipDivider = true;
                    }
                }
                return skipDivider ? null : this.divider;
            }
        });
        dividerDecoration.setDividerProvider(4, new ViewTypeDividerDecoration.DividerProvider() {
            private final Drawable divider = ResourcesCompat.getDrawable(SearchRecommendUserFragment.this.getResources(), 2131297948, null);

            @Override
            public final Drawable getDivider(RecyclerView recyclerView, int i) {
                return this.divider;
            }
        });
        this.recyclerView.addItemDecoration(dividerDecoration);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
                int index = 0;
                super.onScrollStateChanged(recyclerView, i);
                // Once scrolling stops, remember the users that are on screen
                if (i == 0) {
                    int lastVisible;
                    int firstVisible;
                    if (SearchRecommendUserFragment.this.recyclerView == null || SearchRecommendUserFragment.this.recyclerView.getLayoutManager() == null || !(SearchRecommendUserFragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        firstVisible = 0;
                        lastVisible = 0;
                    } else {
                        lastVisible = ((LinearLayoutManager) SearchRecommendUserFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        firstVisible = ((LinearLayoutManager) SearchRecommendUserFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    }
                    // The find methods return -1 (RecyclerView.NO_POSITION) when nothing is laid
                    // out, which this check rejects.
                    if (lastVisible >= 0 && firstVisible >= 0) {
                        if (SearchRecommendUserFragment.this.adapter != null && !CollectionUtils.isEmpty(SearchRecommendUserFragment.this.adapter.items) && lastVisible > 0) {
                            // Clamped to the last row. Example: first 2, last 9 and 8 rows give 7,
                            // so user rows 2 through 7 are recorded. The loop still scans every
                            // row and filters by range.
                            int lastIndex = Math.min(SearchRecommendUserFragment.this.adapter.getItemCount() - 1, lastVisible);
                            while (index < SearchRecommendUserFragment.this.adapter.getItemCount()) {
                                Object item = SearchRecommendUserFragment.this.adapter.getItem(index);
                                if (item instanceof User) {
                                    User user = (User) item;
                                    if (index >= firstVisible && index <= lastIndex) {
                                        SearchRecommendUserFragment.this.showedUserIds.add(user.getId());
                                    }
                                }
                                index++;
                            }
                        }
                    }
                }
            }
        });
        // Attached only now, after the base class has created recyclerView.
        this.exposureHelper.attachFragment(this);
        this.exposureHelper.attachRecyclerView(this.recyclerView);
    }

    @Override
    public final void onLoadFinished(boolean fromUser, boolean firstPage) {
        // This runs before prsid is replaced below, so the logged params still carry the previous
        // session's id.
        reportShowStats();
        if (firstPage) {
            List arrayList = new ArrayList();
            RecommendUsersFragment.ActionStatInfo actionStatInfo = new RecommendUsersFragment.ActionStatInfo();
            actionStatInfo.mType = "refresh";
            if (TextUtils.isEmpty(this.prsid)) {
                actionStatInfo.mManualRefresh = false;
            } else {
                actionStatInfo.mManualRefresh = true;
            }
            arrayList.add(actionStatInfo);
            // Only the first page sets prsid, so later pages keep the session started by that
            // first page.
            this.prsid = ((RecommendUserResponse) this.pageList.getPage()).mPrsid;
            this.recommendRequester.bindPrsid(this.prsid);
        }
        super.onLoadFinished(fromUser, firstPage);
        // Posted to the view's message queue, so visible positions are read after this callback
        // has returned rather than during it. The range rules match the idle-scroll listener.
        this.recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                int lastVisible;
                int firstVisible;
                int firstPosition;
                int index = 0;
                // Remember the users that are on screen after loading
                if (SearchRecommendUserFragment.this.recyclerView == null || SearchRecommendUserFragment.this.recyclerView.getLayoutManager() == null || !(SearchRecommendUserFragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    firstVisible = 0;
                    lastVisible = 0;
                } else {
                    lastVisible = ((LinearLayoutManager) SearchRecommendUserFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    firstPosition = ((LinearLayoutManager) SearchRecommendUserFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    firstVisible = firstPosition;
                }
                if (lastVisible >= 0 && firstVisible >= 0) {
                    if (SearchRecommendUserFragment.this.adapter != null && !CollectionUtils.isEmpty(SearchRecommendUserFragment.this.adapter.items) && lastVisible > 0) {
                        lastVisible = Math.min(SearchRecommendUserFragment.this.adapter.getItemCount() - 1, lastVisible);
                        while (index < SearchRecommendUserFragment.this.adapter.getItemCount()) {
                            Object item = SearchRecommendUserFragment.this.adapter.getItem(index);
                            if (item instanceof User) {
                                User user = (User) item;
                                if (index >= firstVisible && index <= lastVisible) {
                                    SearchRecommendUserFragment.this.showedUserIds.add(user.getId());
                                }
                            }
                            index++;
                        }
                    }
                }
            }
        });
    }

    @Override
    public final RecyclerPresenterAdapter<RecommendUser> createAdapter() {
        // statLogger must already exist here; onCreate builds it before the adapter is requested.
        return new SearchRecommendUserAdapter(this.statLogger);
    }
}
