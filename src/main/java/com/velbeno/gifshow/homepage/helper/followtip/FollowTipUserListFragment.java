/*
 * Pages recommended users into a FollowEmptyUserRecommendAdapter and keeps their follow state
 * current. onCreate builds a status reporter that shares a prsid provider and a list show tracker.
 * The adapter gets that reporter, the tracker is attached to this fragment and its recycler view,
 * and each finished load binds the page's prsid into the shared provider. Follow results delivered
 * on the main thread through EventBus update the matching user and redraw the list. When
 * putIfChanged accepts the new status, the fragment also reports it along with the user's position
 * in the list.
 */
package com.velbeno.gifshow.homepage.helper.followtip;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.recommend.ChangeTracker;
import com.velbeno.gifshow.recommend.SourceTypeResolver;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.identity.BindablePrsidProvider;
import com.velbeno.gifshow.recommend.tracking.ListShowTracker;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.SectionItemDecoration;
import com.velbeno.gifshow.search.user.SearchUserStatePresenter;
import com.velbeno.networking.paging.PagedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowTipUserListFragment extends BaseRecyclerFragment<User> {
    private StatusReporter exposureLogger;
    private BindablePrsidProvider prsidTracker;
    private ListShowTracker pageTracker;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pageTracker = new ListShowTracker();
        this.prsidTracker = new BindablePrsidProvider();
        // The reporter holds the same provider and tracker the fragment updates later. It is
        // handed to the adapter in createAdapter, so it must exist before the adapter is created.
        this.exposureLogger = new StatusReporter(3, this.prsidTracker, this.pageTracker);
    }

    @Override
    public final PagedList<?, User> createPageList() {
        return new UserRecommendPageList();
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        return new SearchUserStatePresenter(this);
    }

    @Override
    public final int getLayoutId() {
        return 2131689992;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The guard prevents a second registration when the view is created again; EventBus throws
        // on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SectionItemDecoration sectionItemDecoration = new SectionItemDecoration();
        sectionItemDecoration.addSection(4, new SectionItemDecoration.Section() {
        });
        this.recyclerView.addItemDecoration(sectionItemDecoration);
        this.pageTracker.attachFragment(this);
        this.pageTracker.attachRecyclerView(this.recyclerView);
    }

    @Override
    public final void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop once the view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final RecyclerPresenterAdapter<User> createAdapter() {
        return new FollowEmptyUserRecommendAdapter(this.exposureLogger);
    }

    @Override
    public final void loadData() {
        // Before a fresh load, the old rows are cleared and the redraw goes through the wrapped
        // adapter. This step is skipped while no adapter exists yet.
        if (this.adapter != null) {
            this.adapter.clear();
            this.wrappedAdapter.notifyDataSetChanged();
        }
        super.loadData();
    }

    @Override
    public final void onLoadFinished(boolean firstPage, boolean fromCache) {
        super.onLoadFinished(firstPage, fromCache);
        // Casts the page list to the UserRecommendPageList returned by createPageList and its
        // latest page to a UsersResponse. That response's prsid is bound into the provider the
        // reporter was built with.
        this.prsidTracker.bindPrsid(((UsersResponse) ((UserRecommendPageList) this.pageList).page).mPrsid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowResultEvent followResultEvent) {
        // Events that carry an error change nothing.
        if (followResultEvent.error == null) {
            for (User user : this.adapter.items) {
                // Only the first user with a matching id is updated. The return below ends the
                // scan whether or not a report is sent.
                if (user.getId().equals(followResultEvent.user.getId())) {
                    user.followStatus = followResultEvent.user.followStatus;
                    this.adapter.notifyDataSetChanged();
                    // The report runs only when putIfChanged returns true for this id and status.
                    if (ChangeTracker.putIfChanged(followResultEvent.user.getId(), followResultEvent.user.followStatus)) {
                        FollowEmptyUserRecommendAdapter followEmptyUserRecommendAdapter = (FollowEmptyUserRecommendAdapter) this.adapter;
                        User followedUser = followResultEvent.user;
                        String pageFrom = followResultEvent.pageFrom;
                        FragmentActivity activity = getActivity();
                        if (followEmptyUserRecommendAdapter.eventLogger != null && followEmptyUserRecommendAdapter.listWrapper != null && activity != null) {
                            // Only the app's base activity type supplies a URL. Any other activity
                            // passes an empty string to the link type lookup.
                            String url = activity instanceof GifshowActivity ? ((GifshowActivity) activity).getUrl() : "";
                            // The status code depends on whether the user now counts as followed.
                            // The position comes from the finder built at the adapter's last
                            // setList.
                            StatusReporter.StatusRequest statusRequest = new StatusReporter.StatusRequest(followedUser.isFollowing() ? 2 : 10, followEmptyUserRecommendAdapter.listWrapper.findPosition(followedUser));
                            statusRequest.title = followedUser.getId();
                            statusRequest.subType = SourceTypeResolver.getLinkType(url, pageFrom);
                            followEmptyUserRecommendAdapter.eventLogger.report(statusRequest);
                        }
                    }
                    return;
                }
            }
        }
    }
}
