/*
 * Shows a paged list of recommended users beneath a block of header rows, each linking to a source
 * of friends: the phone's contacts or a third-party login platform. Header rows are built from the
 * friend sources saved in preferences, then filtered by a build flag, the region and which apps
 * are installed. Each row is tagged with a FriendSourceItem whose open() runs when the row is
 * clicked. Each page request sends the session token and the forwarded login tokens, plus the
 * previous page's cursor when loading further pages, while a LoadCallback swaps the empty, retry,
 * error and footer views as loads start, finish or fail. Between onCreate and onDestroy the
 * fragment listens on EventBus for follow results and updates follow status in the loaded list.
 */
package com.velbeno.gifshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.config.BuildFlags;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.ContactsListActivity;
import com.velbeno.gifshow.activity.PlatformFriendsActivity;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.follow.FollowController.FollowResultEvent;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.share.ShareRegistry;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.users.http.UserPageRequest;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.LoadingView;
import com.velbeno.networking.ApiRequest;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.utility.util.PackageUtils;
import com.velbeno.widget.StateViewHelper;
import com.velbeno.widget.ViewPaddingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SearchRecommendUserFragment extends PageFragment<QUser> {
    /**
     * Shows one state view at a time over the pull-to-refresh widget; it is created in
     * createStatusHelper, and onPause2 uses it without a null check.
     */
    StateViewHelper stateHelper;
    LoadingView emptyView;
    LoadingView footerLoadingView;
    View retryView;
    View errorView;
    /**
     * When a follow result event arrives, onStart is called on this fragment once and the field is
     * then cleared.
     */
    ProgressFragment progressFragment;

    /**
     * Created along with the fragment and returned by createAdapter, so the fragment holds a
     * direct reference to the list adapter.
     */
    private SearchRecommendUserAdapter userAdapter = new SearchRecommendUserAdapter(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call creates listView and wrapperAdapter, which the header code below
        // needs.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ((ListView) this.listView).setDividerHeight(0);
        ((ListView) this.listView).setDivider(null);

        // The source list is built again for each row inside the loop; every build reads the same
        // preferences and flags, so index i picks the same source each time.
        int count = buildFriendSourceItems().size();
        for (int i = 0; i < count; i++) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.d2, listView, false);
            // The ne view shows only on the first row and nh hides only on the last; with three
            // rows, row 0 shows both, row 1 shows only nh and row 2 shows neither.
            item.findViewById(R.id.ne).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            item.findViewById(R.id.nh).setVisibility(i == count-1 ? View.GONE : View.VISIBLE);

            FriendSourceItem s = buildFriendSourceItems().get(i);
            ((ImageView) item.findViewById(R.id.ql)).setImageResource(s.iconRes);
            ((TextView) item.findViewById(R.id.qm)).setText(s.labelRes);
            // The click listener finds the source through this tag.
            item.setTag(s);
            this.wrapperAdapter.addHeaderView(item);
        }

        // One extra header row after the source rows; it has no tag, so clicks on it do nothing.
        View item2 = LayoutInflater.from(getActivity()).inflate(R.layout.e6, listView, false);
        this.wrapperAdapter.addHeaderView(item2);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
                VdsAgent.onItemClick(this, adapterView, view, n, l);
                // Only the friend source header rows carry an item tag
                if (n < wrapperAdapter.getCount() && view.getTag() != null && view.getTag() instanceof FriendSourceItem) {
                    ((FriendSourceItem) view.getTag()).open();
                }
            }
        });

        return view;
    }

    @Override
    protected final PageLoader<?, QUser> createDataLoader() {
        return new UserPageRequest<UsersResponse, QUser>() {
            @Override
            protected final ApiRequest<UsersResponse> createRequest() {
                // The forwarded login objects travel as a single JSON array string in the
                // third_platform_tokens parameter.
                JSONArray friendSource = ShareRegistry.getForwardLoginObjects(getActivity());
                Map<String, String> params = new HashMap<>();
                params.put("token", App.entityInfo.getToken());
                params.put("third_platform_tokens", friendSource.toString());
                // The cursor is sent only when continuing past a page already loaded; a reload, or
                // the first request when currentPage is null, goes out without pcursor.
                if (!this.isReloading() && this.currentPage != null) {
                    params.put("pcursor", ((UsersResponse) this.currentPage).getCursor());
                }
                // The loader is passed as both the success and the error listener, so it receives
                // the response either way.
                return new JsonRequest<UsersResponse>(ApiEndpoints.userRecommend, params, this, this) {};
            }
        };
    }

    @Override
    protected final LoadCallback createStatusHelper() {
        AbsListView listView = this.pullToRefresh.getRefreshableView();
        this.emptyView = new LoadingView(listView.getContext());
        this.emptyView.showLoading(true, "");
        this.retryView = LayoutInflater.from(listView.getContext()).inflate(R.layout.ic, null);
        this.errorView = LayoutInflater.from(listView.getContext()).inflate(2130968914, null);
        this.stateHelper = new StateViewHelper(this.pullToRefresh);
        // State views are pushed down by five times the bi dimension; the getActivity check skips
        // this when the fragment is detached, because getResources needs an attached fragment.
        this.stateHelper.paddingListener = new ViewPaddingListener() {
            @Override
            public final void applyPadding(View view) {
                if (SearchRecommendUserFragment.this.getActivity() != null) {
                    view.setPadding(0, SearchRecommendUserFragment.this.getResources().getDimensionPixelSize(R.dimen.bi) * 5, 0, 0);
                }
            }
        };
        // The small footer spinner starts hidden and is shown only while a later page loads.
        this.footerLoadingView = new LoadingView(listView.getContext());
        this.footerLoadingView.setLoadingSize(LoadingView.LoadingSize.SMALL);
        this.footerLoadingView.showLoading(false, null);
        this.wrapperAdapter.addFooterView(this.footerLoadingView);
        return new LoadCallback() {
            @Override
            public final void onLoadStart() {
                // Pull-to-refresh is disabled while a load runs; the retry view's click handler
                // turns pull-from-start back on and calls refreshIfNeeded.
                SearchRecommendUserFragment.this.pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                SearchRecommendUserFragment.this.stateHelper.hideView(SearchRecommendUserFragment.this.emptyView);
                SearchRecommendUserFragment.this.stateHelper.showView(SearchRecommendUserFragment.this.retryView);
                SearchRecommendUserFragment.this.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        SearchRecommendUserFragment.this.pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        SearchRecommendUserFragment.this.refreshIfNeeded();
                    }
                });
            }

            @Override
            public final void onLoadFinish(boolean fromNetwork) {
                // Three cases. When the flag is true, pull is enabled and the adapter has items,
                // the refresh spinner is shown. When the flag is true otherwise, pull is disabled
                // and emptyView, which shows a loading indicator, appears. When the flag is false,
                // only the footer spinner is shown.
                SearchRecommendUserFragment.this.stateHelper.reset();
                if (fromNetwork) {
                    if (SearchRecommendUserFragment.this.isPullToRefreshEnabled() && !SearchRecommendUserFragment.this.adapter.isEmpty()) {
                        SearchRecommendUserFragment.this.pullToRefresh.setRefreshing(true);
                        return;
                    }
                    SearchRecommendUserFragment.this.pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                    SearchRecommendUserFragment.this.stateHelper.showView(SearchRecommendUserFragment.this.emptyView);
                    return;
                }
                SearchRecommendUserFragment.this.footerLoadingView.showLoading(true, null);
            }

            @Override
            public final void onRefresh() {
                // A refresh starting removes the retry view that onLoadStart put up.
                SearchRecommendUserFragment.this.stateHelper.hideView(SearchRecommendUserFragment.this.retryView);
            }

            @Override
            public final void onLoadComplete() {
                // Undoes the load-time state: pull-from-start is restored, state views are cleared
                // and the footer spinner is hidden.
                SearchRecommendUserFragment.this.pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                SearchRecommendUserFragment.this.stateHelper.reset();
                SearchRecommendUserFragment.this.footerLoadingView.showLoading(false, null);
            }

            @Override
            public final void onLoadError(boolean fromNetwork, VolleyError volleyError) {
                SearchRecommendUserFragment.this.pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                SearchRecommendUserFragment.this.stateHelper.reset();
                // Items are cleared on every error, a failed later page included, so only the
                // state view or toast remains.
                SearchRecommendUserFragment.this.adapter.clearItems();
                SearchRecommendUserFragment.this.adapter.notifyDataSetChanged();
                String msg = null;
                // A message is taken only from the app's own error type; any other VolleyError
                // leaves msg null.
                if (volleyError instanceof KwaiError) {
                    msg = ((KwaiError) volleyError).mErrorMessage;
                }
                // When the flag is true, the error view appears and its a6r child retries by
                // restoring pull, hiding the error view and calling refreshIfNeeded; when it is
                // false, msg, which may be null, goes to a toast.
                if (fromNetwork) {
                    SearchRecommendUserFragment.this.stateHelper.showView(SearchRecommendUserFragment.this.errorView);
                    SearchRecommendUserFragment.this.errorView.findViewById(R.id.a6r).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public final void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            SearchRecommendUserFragment.this.pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            SearchRecommendUserFragment.this.stateHelper.hideView(SearchRecommendUserFragment.this.errorView);
                            SearchRecommendUserFragment.this.refreshIfNeeded();
                        }
                    });
                    // The yt text is replaced only by a non-empty message; otherwise it keeps
                    // whatever it showed before.
                    if (!TextUtils.isEmpty(msg)) {
                        ((TextView) SearchRecommendUserFragment.this.errorView.findViewById(R.id.yt)).setText(msg);
                        return;
                    }
                    return;
                }
                ToastUtil.alert(msg);
            }
        };
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The isRegistered check stops a second registration if onCreate runs again on the same
        // instance, and registering happens before super.onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected final HolderListAdapter<QUser> createAdapter() {
        return this.userAdapter;
    }

    @Override
    public final void onPause2() {
        // Dropping the listener means reset and any later state change stop applying padding while
        // paused; this assumes createStatusHelper has already set stateHelper.
        this.stateHelper.paddingListener = null;
        this.stateHelper.reset();
        super.onPause2();
    }

    @Override
    public final void onDestroy() {
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method on the main thread because of its name. A failed follow, where
     * error is non-null, leaves the list unchanged but still releases progressFragment. On success
     * only the first user with a matching id gets the new status, followed by one adapter refresh.
     */
    public void onEventMainThread(FollowResultEvent event) {
        if (event.error == null) {
            Iterator<QUser> it = this.adapter.items.iterator();
            while (it.hasNext()) {
                QUser next = it.next();
                if (next.getId().equals(event.user.getId())) {
                    next.setFollowStatus(event.user.getFollowStatus());
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (this.progressFragment != null) {
            this.progressFragment.onStart();
            this.progressFragment = null;
        }
    }

    /**
     * Rows follow the order of the saved friend sources. Enum values without a case add nothing,
     * and every case ends in break, so no case falls through into the next.
     */
    private List<FriendSourceItem> buildFriendSourceItems() {
        List<FriendSourceItem> arrayList = new ArrayList<FriendSourceItem>();
        boolean restrictedMode = BuildFlags.restrictedMode;
        for (StartupResponse.FriendSource friendSource2 : AppPreferences.getFriendSources()) {
            // In restricted mode only contacts and Facebook are offered
            if (!restrictedMode || friendSource2 == StartupResponse.FriendSource.CONTACTS || friendSource2 == StartupResponse.FriendSource.FACEBOOK) {
                switch (friendSource2) {
                    case WEIBO:
                        // For WEIBO the row is added in China, and outside China only when the
                        // named package is installed.
                        if (!AppPreferences.isInChina()) {
                            if (PackageUtils.isPackageInstalled(App.getInstance(), "com.sina.weibo")) {
                                arrayList.add(new FriendSourceItem(R.string.sm, R.drawable.rl) {

                                    @Override
                                    final void open() {
                                        openFriendSource(PluginProvider.getAuthorizePlugin().newSinaWeiboAdapter(getActivity()), StartupResponse.FriendSource.WEIBO);
                                    }
                                });
                                break;
                            } else break;
                        } else {
                            arrayList.add(new FriendSourceItem(R.string.sm, R.drawable.rl) {

                                @Override
                                final void open() {
                                    openFriendSource(PluginProvider.getAuthorizePlugin().newSinaWeiboAdapter(getActivity()), StartupResponse.FriendSource.WEIBO);
                                }
                            });
                            break;
                        }
                    case QQ:
                        // Same region and package test as WEIBO, including the same package name,
                        // but the row opens the Tencent adapter.
                        if (!AppPreferences.isInChina()) {
                            if (PackageUtils.isPackageInstalled(App.getInstance(), "com.sina.weibo")) {
                                arrayList.add(new FriendSourceItem(R.string.ou, R.drawable.pe) {

                                    @Override
                                    final void open() {
                                        openFriendSource(PluginProvider.getAuthorizePlugin().newTencentAdapter(getActivity()), StartupResponse.FriendSource.QQ);
                                    }
                                });
                                break;
                            } else break;
                        } else {
                            arrayList.add(new FriendSourceItem(R.string.ou, R.drawable.pe) {

                                @Override
                                final void open() {
                                    openFriendSource(PluginProvider.getAuthorizePlugin().newTencentAdapter(getActivity()), StartupResponse.FriendSource.QQ);
                                }
                            });
                            break;
                        }
                    case TWITTER:
                        // For TWITTER the package check applies only inside China; outside China
                        // the row is always added.
                        if (AppPreferences.isInChina()) {
                            if (PackageUtils.isPackageInstalled(App.getInstance(), "com.twitter.android")) {
                                arrayList.add(new FriendSourceItem(R.string.u8, R.drawable.rk) {

                                    @Override
                                    final void open() {
                                        openFriendSource(PluginProvider.getAuthorizePlugin().newTwitterAdapter(getActivity()), StartupResponse.FriendSource.TWITTER);
                                    }
                                });
                                break;
                            } else break;
                        } else {
                            arrayList.add(new FriendSourceItem(R.string.u8, R.drawable.rk) {

                                @Override
                                final void open() {
                                    openFriendSource(PluginProvider.getAuthorizePlugin().newTwitterAdapter(getActivity()), StartupResponse.FriendSource.TWITTER);
                                }
                            });
                            break;
                        }
                    case FACEBOOK:
                        // For FACEBOOK the row is always added outside China; in China it needs
                        // the named package installed.
                        if (!AppPreferences.isInChina()) {
                            arrayList.add(new FriendSourceItem(R.string.ga, R.drawable.rh) {

                                @Override
                                final void open() {
                                    FacebookPlatform platform = new FacebookPlatform(getActivity());
                                    openFriendSource(platform, StartupResponse.FriendSource.FACEBOOK);
                                }
                            });
                            break;
                        } else if (PackageUtils.isPackageInstalled(App.getInstance(), "com.facebook.katana")) {
                            arrayList.add(new FriendSourceItem(R.string.ga, R.drawable.rh) {

                                @Override
                                final void open() {
                                    FacebookPlatform platform = new FacebookPlatform(getActivity());
                                    openFriendSource(platform, StartupResponse.FriendSource.FACEBOOK);
                                }
                            });
                            break;
                        } else break;
                    case CONTACTS:
                        // CONTACTS is added with no region or package test and opens
                        // ContactsListActivity directly.
                        arrayList.add(new FriendSourceItem(R.string.el, R.drawable.rg) {

                            @Override
                            final void open() {
                                Intent intent = new Intent(getActivity(), ContactsListActivity.class);
                                SearchRecommendUserFragment.this.startActivity(intent);
                            }
                        });
                        break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Opens the friend list for a source, logging in first when needed. Facebook needs both a
     * login and the friends permission, so a user who is logged in without that permission still
     * goes through login. For other platforms, being logged in is enough.
     */
    final void openFriendSource(final LoginPlatform platform, final StartupResponse.FriendSource source) {
        if (platform instanceof FacebookPlatform) {
            FacebookPlatform fp = (FacebookPlatform) platform;
            if (!fp.isLogined() || !fp.hasFriendsPermission()) {
                // The result code and intent are ignored; the callback checks both conditions
                // again on the platform and opens the friend list only if both now hold, so a
                // cancelled login does nothing.
                fp.login(getActivity(), new ActivityResultCallback() {
                    @Override
                    public final void onResult(int result, Intent data) {
                        if (platform.isLogined() && ((FacebookPlatform) platform).hasFriendsPermission()) {
                            PlatformFriendsActivity.startPlatformFriends(SearchRecommendUserFragment.this.getActivity(), source);
                        }
                    }
                }, true);
            } else {
                PlatformFriendsActivity.startPlatformFriends(getActivity(), source);
            }
        } else if (!platform.isLogined()) {
            // For non-Facebook platforms the callback opens the friend list only if isLogined is
            // true once login returns.
            platform.login(getActivity(), new ActivityResultCallback() {
                @Override
                public final void onResult(int result, Intent data) {
                    if (platform.isLogined()) {
                        PlatformFriendsActivity.startPlatformFriends(SearchRecommendUserFragment.this.getActivity(), source);
                    }
                }
            });
        } else {
            PlatformFriendsActivity.startPlatformFriends(getActivity(), source);
        }
    }

}
