/*
 * Shows location search results in a paged list and returns the tapped location to the activity
 * that opened it. The adapter and the LocationSearchLoader created here are handed to the base
 * page fragment through its create methods. Loading needs both a non-empty searchKeyword and a
 * current location from the map plugin. With an empty keyword, refreshIfNeeded empties the list
 * instead of querying, so clearing the query clears the results.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.adapter.LocationAdapter;
import com.velbeno.gifshow.model.response.LocationResponse;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.networking.page.PageLoader;

public class LocationSearchFragment extends PageFragment<LocationResponse.Location> {
    /**
     * Query text set from outside. Null or empty blocks auto-loading, and refreshIfNeeded then
     * clears the list instead of refreshing.
     */
    public String searchKeyword;
    /**
     * Anonymous subclass so each row can be wired to finish the activity with its location;
     * binding the row itself is left to LocationAdapter.
     */
    public LocationAdapter locationAdapter = new LocationAdapter() {
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View itemView = super.getView(position, convertView, parent);
            // Looked up on every getView call, so a recycled convertView gets a new listener bound
            // to the item now at this position.
            final LocationResponse.Location item = locationAdapter.getItem(position);

            // Picking a location returns it to the calling activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Activity activity = LocationSearchFragment.this.getActivity();
                    // -1 is Activity.RESULT_OK. With a null item the activity still finishes, but
                    // no result is set here.
                    if (item != null) {
                        activity.setResult(-1, new Intent().putExtra("location", item));
                    }
                    activity.finish();
                }
            });
            return itemView;
        }
    };

    @Override
    protected final HolderListAdapter<LocationResponse.Location> createAdapter() {
        return locationAdapter;
    }

    @Override
    protected final PageLoader<?, LocationResponse.Location> createDataLoader() {
        return new LocationSearchLoader(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected final boolean shouldAutoLoad() {
        // Returning false means no load starts, so the refresh indicator is ended explicitly here.
        if (StringUtils.isEmpty(this.searchKeyword)) {
            this.pullToRefresh.onRefreshComplete();
            return false;
        } else if (PluginProvider.getMapPlugin().getLocation() == null) {
            this.pullToRefresh.onRefreshComplete();
            ToastUtil.alert(R.string.rz, new Object[0]);
            return false;
        }
        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) this.listView;
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        // Queries on creation only when a keyword was set before the view existed.
        if (!StringUtils.isEmpty(this.searchKeyword)) {
            refreshIfNeeded();
        }
    }

    @Override
    public final void refreshIfNeeded() {
        // An empty keyword drops the old results and redraws the list, for example after the query
        // is cleared.
        if (StringUtils.isEmpty(this.searchKeyword)) {
            this.locationAdapter.clearItems();
            this.locationAdapter.notifyDataSetChanged();
        } else if (this.dataLoader != null) {
            super.refreshIfNeeded();
        }
    }
}
