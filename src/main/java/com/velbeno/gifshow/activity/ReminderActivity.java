/*
 * Places a ReminderTabHostFragment over the whole content view, with swipe-back. Tab selection,
 * the page id and the URL all come from that host and its current tab.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.fragment.ReminderTabHostFragment;
import com.velbeno.gifshow.util.PageIdentifiable;
import com.velbeno.gifshow.util.SwipeBackHelper;

public class ReminderActivity extends GifshowActivity {
    /**
     * Created along with the activity, so selectTab can reach it as soon as the activity object
     * exists.
     */
    private ReminderTabHostFragment tabHostFragment = new ReminderTabHostFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attachSwipeBack(this);
        // replace puts the new host in place of anything in android.R.id.content, including a host
        // restored after recreation.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.tabHostFragment).commitAllowingStateLoss();
    }

    @Override
    public final int getPageId() {
        // The open tab names the page; 0 before the tabs exist.
        Fragment tab = this.tabHostFragment == null ? null : this.tabHostFragment.getCurrentFragment();
        return tab instanceof PageIdentifiable ? ((PageIdentifiable) tab).getPageId() : 0;
    }

    @Override
    public final void selectTab(int index) {
        // The index is passed to the host without a range check.
        this.tabHostFragment.setCurrentPage(index);
    }

    @Override
    public final String getUrl() {
        return this.tabHostFragment == null ? "ks://reminder" : this.tabHostFragment.getPageUrl();
    }
}
