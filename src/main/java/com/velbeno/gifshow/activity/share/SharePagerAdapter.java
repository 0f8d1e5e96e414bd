/*
 * Splits a list of share options into pages of eight (two rows by four columns), with one grid
 * fragment per page, and keeps a row of page indicator views in the activity in step with those
 * pages. The constructor builds every fragment and indicator up front. a(position) and c() hand
 * out those fragments and their count. b(...) recolors the indicators so that only the one at the
 * given position uses the selected drawable. The activity's indicator layout is shared state that
 * each construction empties and rebuilds.
 */
package com.velbeno.gifshow.activity.share;

import android.support.v4.app.Fragment;
import android.support.v4.app.t;
import android.support.v4.app.x;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.SharePlatformsGridFragment;
import com.velbeno.gifshow.share.ShareOption;
import com.velbeno.gifshow.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

final class SharePagerAdapter extends x {
    private final List<SharePlatformsGridFragment> fragments;
    private final int columnCount;
    final ShareActivity activity;
    private final int rowCount;

    public SharePagerAdapter(ShareActivity activity, t fm, List list) {
        super(fm);
        this.activity = activity;
        this.rowCount = 2;
        this.columnCount = 4;
        this.fragments = new ArrayList<>();

        // The indicators are cleared and hidden before any pages exist, so a previous adapter's
        // dots never stay behind.
        activity.mPageIndicatorLayout.removeAllViews();
        activity.mPageIndicatorLayout.setVisibility(View.GONE);

        // An empty list leaves no fragments and a hidden, empty indicator row; without this guard,
        // getChildAt(0) below would return null.
        if (!list.isEmpty()) {
            // create fragment and indicator for each page
            for (int i = 0; i < list.size(); i += this.rowCount * this.columnCount) {
                SharePlatformsGridFragment fragment = new SharePlatformsGridFragment();
                // The end index is clamped to the list size; for example, 19 options give pages
                // [0,8), [8,16) and [16,19).
                List<ShareOption> items = list.subList(i, i + this.rowCount * this.columnCount > list.size() ? list.size()
                        : i + this.rowCount * this.columnCount);

                fragment.adapter.clearItems();
                fragment.adapter.addAll(items);
                // The grid is invalidated only when the fragment already has a grid view.
                if (fragment.gridView != null) {
                    fragment.adapter.notifyDataSetInvalidated();
                }

                fragment.shareHelper = activity;
                this.fragments.add(fragment);

                // Each page gets one indicator view, so the child index of an indicator equals its
                // page position, which b relies on.
                View indicator = DisplayUtils.inflate(activity.mPageIndicatorLayout, R.layout.ct);
                activity.mPageIndicatorLayout.addView(indicator);
            }

            // update indicator for first page
            activity.mPageIndicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.h7);
            // The indicator row is shown only when there are two or more pages.
            activity.mPageIndicatorLayout.setVisibility(this.fragments.size() <= 1 ?
                    View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final Fragment a(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final void b(ViewGroup container, int position, Object object) {
        // The superclass call runs first, and then every indicator is recolored, not only the ones
        // that changed.
        super.b(container, position, object);
        // select current page indicator
        for (int index = 0; index < this.activity.mPageIndicatorLayout.getChildCount(); index++) {
            this.activity.mPageIndicatorLayout.getChildAt(index)
                .setBackgroundResource(index == position ? R.drawable.h7 : R.drawable.h6);
        }
    }

    public final void refreshAdapters() {
        // Fragments whose adapter is null are skipped.
        for (SharePlatformsGridFragment fragment : this.fragments) {
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetInvalidated();
            }
        }
    }
}
