/*
 * Shows photos for one location in a two-column staggered grid. The location is read in a from r_2
 * under the key "location". The adapter, the layout manager and the spacing decoration are each
 * built with 2. Paging comes from a LocationAggregationDataSource, which is constructed with the
 * fragment itself.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.HomeFeedAdapter;
import com.velbeno.gifshow.model.response.LocationResponse;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.recycler.RecyclerFragment;
import com.velbeno.gifshow.widget.decoration.GridSpacingItemDecoration;
import com.velbeno.networking.page.PageLoader;

public class LocationAggregationFragment extends RecyclerFragment<Photo> {
    LocationResponse.Location location;

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // A value of another type stored under "location" makes this cast throw
        // ClassCastException.
        location = (LocationResponse.Location) r_2.getSerializable("location");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerAdapter.attachRecyclerView(recyclerView);
        // With no item animator, items added or changed by paging appear in place without
        // animation.
        recyclerView.setItemAnimator(null);
        int dimen = getResources().getDimensionPixelSize(R.dimen.p);
        recyclerView.a(new GridSpacingItemDecoration(2, 0, 0, dimen));
    }

    @Override
    protected final RecyclerAdapter<Photo> createAdapter() {
        // The 2 matches the two spans in createLayoutManager and the first argument of the
        // decoration added in onViewCreated.
        return new HomeFeedAdapter(2, getPageId());
    }

    @Override
    protected final PageLoader<?, Photo> createDataSource() {
        return new LocationAggregationDataSource(this);
    }

    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans to fill gaps,
        // so items keep their columns when the user scrolls back up.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        return staggeredGridLayoutManager;
    }
}
