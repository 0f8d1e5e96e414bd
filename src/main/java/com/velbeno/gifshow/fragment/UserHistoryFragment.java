/*
 * Shows the user-search history as a paged list of strings fetched through a SearchUserTabRequest.
 * Pull-to-refresh is off, and the loading controller ignores load starts. After each load, a
 * clear-history footer is shown only while the list has entries. Tapping the footer empties the
 * adapter, removes the footer and logs the event. The list starts invisible and is revealed 300 ms
 * after the view is created.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.widget.UserSearchLogger;
import com.velbeno.networking.ApiRequest;
import com.velbeno.networking.page.PageLoader;

public class UserHistoryFragment extends PageFragment<String> {
    View footerView;
    public TextSelectionCallback historyAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected final PageLoader<?, String> createDataLoader() {
        return new PagedRequest<SearchUserTabResult, String>() {
            @Override
            protected final ApiRequest<SearchUserTabResult> createRequest() {
                return new SearchUserTabRequest(this, this);
            }
        };
    }

    @Override
    protected final LoadCallback createStatusHelper() {
        // onLoadStart is a no-op, so the controller does nothing when a load begins.
        return new ListLoadingController(this) {
            @Override
            public final void onLoadStart() {
            }
        };
    }

    @Override
    public final boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    protected final HolderListAdapter<String> createAdapter() {
        return new UserHistoryAdapter(this);
    }

    @Override
    public final String getUrl() {
        return "ks://addfriend";
    }

    @Override
    public final void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        // 4 is INVISIBLE: the list keeps its layout space but is not drawn until the delayed
        // runnable sets it to VISIBLE.
        this.pullToRefresh.setVisibility(4);
        ((ListView) this.pullToRefresh.getRefreshableView()).setDividerHeight(0);
        // Keep the list hidden briefly after creation, then reveal it
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                UserHistoryFragment.this.pullToRefresh.setVisibility(0);
            }
        }, 300L);
    }

    @Override
    public final void onLoadFinished(boolean refreshed, boolean hasMore) {
        super.onLoadFinished(refreshed, hasMore);
        ListView listView = (ListView) this.pullToRefresh.getRefreshableView();
        // The footer is built once, on the first finished load, and reused for every later load.
        if (this.footerView == null) {
            this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ax, listView, false);
            this.footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UserSearchLogger.logEvent("search_user_tab");
                    ListView refreshableView = (ListView) UserHistoryFragment.this.pullToRefresh.getRefreshableView();
                    if (UserHistoryFragment.this.footerView != null) {
                        refreshableView.removeFooterView(UserHistoryFragment.this.footerView);
                    }
                    // Only the adapter's items are cleared. notifyDataSetChanged then redraws the
                    // now empty list.
                    UserHistoryFragment.this.adapter.clear();
                    UserHistoryFragment.this.adapter.notifyDataSetChanged();
                    StatLogger.logEvent("ks://addfriend", "clear_search_history");
                }
            });
        }
        if (this.footerView != null) {
            // Removing the footer before adding it keeps it from being stacked twice across loads.
            // It is added back only when the adapter has entries.
            listView.removeFooterView(this.footerView);
            if (!this.adapter.isEmpty()) {
                listView.addFooterView(this.footerView);
            }
        }
    }

    @Override
    public final void onLoadError(boolean empty, VolleyError error) {
        super.onLoadError(empty, error);
        ListView listView = (ListView) this.pullToRefresh.getRefreshableView();
        // After an error with no loaded data, the footer is removed so it is not left under an
        // empty list.
        if (this.dataLoader.isEmpty() && this.footerView != null) {
            listView.removeFooterView(this.footerView);
        }
    }
}
