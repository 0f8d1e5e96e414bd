/*
 * Hosts one search fragment full-screen in the activity's content area with swipe-back attached,
 * passes it the launching intent's "show_what" integer, and lets its search layout handle back
 * presses first.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;

import com.velbeno.gifshow.search.SearchFragment;
import com.velbeno.gifshow.util.SwipeBackHelper;

public class SearchActivity extends GifshowActivity {
    private SearchFragment searchFragment = new SearchFragment();

    @Override
    public final int getPageCategory() {
        return 8;
    }

    @Override
    public final int getPageMode() {
        // The page mode comes from the fragment's page type, so it reflects whatever the fragment
        // reports at the time of the call.
        return this.searchFragment.getPageType();
    }

    @Override
    public final String getPageUri() {
        SearchFragment searchFragment = this.searchFragment;
        return "ks://addfriend";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper.attachSwipeBack(this);
        Bundle args = new Bundle();
        // A missing "show_what" extra is forwarded as 0, so the fragment always gets this key.
        args.putInt("show_what", getIntent().getIntExtra("show_what", 0));
        this.searchFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.searchFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The search layout consumes the back press first (e.g. to leave search mode).
        if (!this.searchFragment.mSearchLayout.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
