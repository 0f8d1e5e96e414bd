/*
 * Fragment that lists recommended nearby users. Pages come from UserRecommendSource, rows from
 * NearbyUserAdapter and tips from NearbyStateHandler. Between onCreateView and onDestroyView it
 * listens on the event bus for follow results, updates matching rows and reports changes through a
 * StatusReporter created in onCreate. After each finished load it posts ShowEmptyTipsTask to add
 * an empty-state header. reloadFromPage removes that header, clears the rows and reloads from an
 * offset that the source reads as pageOffset.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kwai.mercury.R;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.recommend.ChangeTracker;
import com.velbeno.gifshow.recommend.SourceTypeResolver;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.tracking.ListShowTracker;
import com.velbeno.gifshow.recommend.identity.EmptyPrsidProvider;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.ListDividerDecoration;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.networking.paging.PagedList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyUserFragment extends BaseRecyclerFragment<User> {
    /**
     * Highest adapter position attached so far. It is set to -1 each time the view is created.
     */
    int maxVisiblePosition;
    /**
     * Written by UserRecommendSource from the first page's response.
     */
    public String prsId;
    private ListShowTracker attacher;
    /**
     * Header inflated on demand by ShowEmptyTipsTask and reused on later loads. reloadFromPage
     * removes it.
     */
    View emptyView;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs the
     * fragment. It is used to delay ShowEmptyTipsTask.
     */
    private Handler handler = new Handler();
    /**
     * Offset sent with every request by UserRecommendSource. It starts at 0 and is changed only by
     * reloadFromPage.
     */
    int pageOffset = 0;
    private StatusReporter statusReporter;

    @Override
    public final PagedList createPageList() {
        return new UserRecommendSource(this);
    }

    protected static String getPageName2() {
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.attacher = new ListShowTracker();
        this.statusReporter = new StatusReporter(17, new EmptyPrsidProvider(), this.attacher);
        // ChangeTracker is static state that onEvent checks through putIfChanged. Clearing it here
        // resets what counts as a changed follow status for this screen.
        ChangeTracker.clear();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if a subscriber registers twice, so the check guards against the view
        // being created again before onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        return new NearbyStateHandler(this);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ListDividerDecoration itemDecoration = new ListDividerDecoration(false, true);
        itemDecoration.divider = ResourcesCompat.getDrawable(getResources(), R.drawable.horizontal_line_f0f0f0_shape, null);
        this.recyclerView.addItemDecoration(itemDecoration);
        // getChildAdapterPosition returns -1 for a view with no adapter position, so starting at
        // -1 lets Math.max ignore such views.
        this.maxVisiblePosition = -1;
        // Track the highest adapter position that has been attached so far
        this.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public final void onChildViewAttachedToWindow(View view) {
                NearbyUserFragment.this.maxVisiblePosition = Math.max(NearbyUserFragment.this.maxVisiblePosition, NearbyUserFragment.this.recyclerView.getChildAdapterPosition(view));
            }

            @Override
            public final void onChildViewDetachedFromWindow(View view) {
            }
        });
        // The show tracker is the same object the StatusReporter was given in onCreate.
        this.attacher.attachFragment(this);
        this.attacher.attachRecyclerView(this.recyclerView);
    }

    @Override
    public final RecyclerPresenterAdapter<User> createAdapter() {
        return new NearbyUserAdapter(this.statusReporter);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final int getPageSource() {
        return 156;
    }

    @Override
    public final void onLoadFinished(boolean isReload, boolean isEmpty) {
        // A load that finishes after the activity is gone or finishing changes nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            RecyclerPresenterAdapter<User> adapter = this.adapter;
            RecyclerView.Adapter wrappedAdapter = this.wrappedAdapter;
            PageStatusHelper statusHelper = this.statusHelper;
            List<PageListener> listeners = this.pageListeners;

            this.pageList.getModels();
            // An empty result after rows were already shown keeps the old rows and shows a failure
            // toast. Any other result, including an empty one on an empty adapter, replaces the
            // adapter's list.
            if (this.pageList.getModels().isEmpty() && !adapter.isEmpty()) {
                ToastUtil.alert(R.string.nearby_user_loading_failed, new Object[0]);
            } else {
                adapter.setList(this.pageList.getModels());
            }
            wrappedAdapter.notifyDataSetChanged();
            statusHelper.hideLoading();
            if (!adapter.isEmpty()) {
                statusHelper.showContent();
            }
            // NearbyStateHandler does nothing for loading-more and no-more, so only the empty case
            // changes what is shown here.
            if (adapter.isEmpty()) {
                statusHelper.showEmpty();
            } else if (this.pageList.hasMore()) {
                statusHelper.showLoadingMore();
            } else {
                statusHelper.showNoMore();
            }
            // On a reload, the pull-to-refresh spinner is stopped only when refreshing is enabled
            // and the layout exists.
            if (isReload && isRefreshEnabled() && this.refreshLayout != null) {
                this.refreshLayout.setRefreshing(false);
            }
            // Page listeners are told only after the adapter and tips have been updated.
            for (PageListener listener : listeners) {
                listener.onLoadFinished(isReload, isEmpty);
            }
            if (isReload && (getActivity() instanceof GifshowActivity)) {
                ((GifshowActivity) getActivity()).onPageLoaded(1);
            }
            // The header task is posted after every finished load, empty or not, and runs 350 ms
            // later.
            this.handler.postDelayed(new ShowEmptyTipsTask(this), 350);
        }
    }

    public final void updateSource(String source) {
        this.statusReporter.reportPageEvent(source);
    }

    /**
     * pageOffset is stored before loadData so that the new request uses it. The header is removed
     * and the rows cleared so old content disappears before the reload.
     */
    public final void reloadFromPage(int pageOffset) {
        this.pageOffset = pageOffset;
        if (this.emptyView != null) {
            this.wrappedAdapter.removeHeaderView(this.emptyView);
        }
        this.adapter.setList(new ArrayList());
        this.wrappedAdapter.notifyDataSetChanged();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowResultEvent event) {
        // A successful follow copies the new status onto the first row with the same user id and
        // stops. A failed follow leaves the rows unchanged.
        if (event.error == null) {
            Iterator it = this.adapter.items.iterator();
            while (it.hasNext()) {
                User user = (User) it.next();
                if (user.getId().equals(event.user.getId())) {
                    user.followStatus = event.user.followStatus;
                    this.wrappedAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Reporting does not depend on the error. It runs whenever ChangeTracker records a new
        // status for this user id.
        if (ChangeTracker.putIfChanged(event.user.getId(), event.user.followStatus)) {
            NearbyUserAdapter adapter = (NearbyUserAdapter) this.adapter;
            User followedUser = event.user;
            String pageFrom = event.pageFrom;
            // The host activity must be a GifshowActivity, or this cast throws.
            GifshowActivity activity = (GifshowActivity) getActivity();
            if (!(adapter.reporter == null || adapter.listHelper == null)) {
                // The request type is 2 when the user is now followed and 10 otherwise. The
                // position comes from the adapter's current position finder.
                StatusReporter.StatusRequest request = new StatusReporter.StatusRequest(followedUser.isFollowing() ? 2 : 10, adapter.listHelper.findPosition(followedUser));
                request.subType = SourceTypeResolver.getLinkType(activity.getUrl(), pageFrom);
                request.title = followedUser.getId();
                adapter.reporter.report(request);
            }
        }
    }
}
