/*
 * Lists recommended locations and sends the user's pick back to the calling activity. Two header
 * rows can sit above the list. The first always appears and finishes with RESULT_OK and no data.
 * The second appears only when the launching intent carries a "location" extra; it shows that
 * location and finishes without setting a result. Tapping a list row finishes with RESULT_OK and
 * that row's location under "location". Rows come from LocationRecommendLoader, and shouldAutoLoad
 * returns false when the map plugin reports no location.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.velbeno.utility.ViewUtils;

public class LocationRecommendFragment extends PageFragment<LocationResponse.Location> {
    /**
     * Rows are recycled, so a new listener is set on each getView call. It captures the item for
     * the current position, which means a reused convertView never reports its old item.
     */
    LocationAdapter adapter3 = new LocationAdapter() {
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            View itemView = super.getView(position, convertView, parent);
            final LocationResponse.Location item = LocationRecommendFragment.this.adapter3.getItem(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Activity activity = LocationRecommendFragment.this.getActivity();
                    // If the item is null, the activity still finishes but no result is set here.
                    // The caller then gets whatever was set earlier, which is RESULT_CANCELED by
                    // default.
                    if (item != null) {
                        Intent intent = new Intent().putExtra("location", item);
                        // -1 is Activity.RESULT_OK. The item travels as a Serializable extra under
                        // "location", the same key this fragment reads from its own launching
                        // intent.
                        activity.setResult(-1, intent);
                    }
                    activity.finish();
                }
            });
            return itemView;
        }
    };
    LocationResponse.Location location;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ListView) this.listView).setHeaderDividersEnabled(false);
        ((ListView) this.listView).setDividerHeight(0);
        ListView list = (ListView) this.listView;
        // The first header reuses row layout dl with fixed title text and color.
        View currentLocation = ViewUtils.inflate(getContext(), R.layout.dl);
        currentLocation.findViewById(R.id.ne).setVisibility(View.VISIBLE);
        currentLocation.findViewById(R.id.rr).setVisibility(View.GONE);
        TextView titleView = (TextView) currentLocation.findViewById(R.id.rp);
        titleView.setText(R.string.ry);
        titleView.setTextColor(getResources().getColor(R.color.du));
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View v) {
                VdsAgent.onClick(this, v);
                Activity activity = LocationRecommendFragment.this.getActivity();
                // setResult(int) sets no data intent, so the caller receives RESULT_OK with null
                // data.
                activity.setResult(-1);
                activity.finish();
            }
        });
        // ListView counts headers in its own positions, while adapter3.getView receives positions
        // within the adapter only.
        list.addHeaderView(currentLocation);
        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
            // The current location comes from the activity's launching intent. A null intent or a
            // missing extra leaves only the first header.
            this.location = ((LocationResponse.Location) intent.getSerializableExtra("location"));
            if (this.location != null) {
                currentLocation = ViewUtils.inflate(this.getContext(), R.layout.dl);
                currentLocation.findViewById(R.id.ne).setVisibility(View.VISIBLE);
                currentLocation.findViewById(R.id.rr).setVisibility(View.GONE);
                titleView = (TextView) currentLocation.findViewById(R.id.rp);
                TextView addressView = (TextView) currentLocation.findViewById(R.id.rq);
                // Title and address both present: the title goes on the first line and the address
                // below it. Title only: the address view is hidden. Address only: the address is
                // shown in the title view and the address view is hidden. Neither present: both
                // views are hidden.
                if (StringUtils.isEmpty(this.location.getTitle())) {
                    addressView.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(this.location.getAddress())) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setText(this.location.getAddress());
                        titleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleView.setText(this.location.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(this.location.getAddress())) {
                        addressView.setVisibility(View.GONE);
                    } else {
                        addressView.setVisibility(View.VISIBLE);
                        addressView.setText(this.location.getAddress());
                    }
                }
                currentLocation.findViewById(R.id.ro).setVisibility(View.VISIBLE);
                currentLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // finish runs without setResult, so choosing the current location keeps
                        // any earlier result, RESULT_CANCELED if none was set.
                        LocationRecommendFragment.this.getActivity().finish();
                    }
                });
                list.addHeaderView(currentLocation);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected final HolderListAdapter<LocationResponse.Location> createAdapter() {
        return this.adapter3;
    }

    @Override
    protected final PageLoader<?, LocationResponse.Location> createDataLoader() {
        return new LocationRecommendLoader(this);
    }

    @Override
    protected final boolean shouldAutoLoad() {
        // With no location from the map plugin, the method ends the pull-to-refresh indicator,
        // shows toast rz, and returns false.
        if (PluginProvider.getMapPlugin().getLocation() == null) {
            this.pullToRefresh.onRefreshComplete();
            ToastUtil.alert(R.string.rz);
            return false;
        }
        return true;
    }
}
