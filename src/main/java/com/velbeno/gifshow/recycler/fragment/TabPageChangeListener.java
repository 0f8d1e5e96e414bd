/*
 * The page listener the tab strip calls. On a selection it resets the previously selected tab's
 * fragment, tells the new one it is shown and updates the host's selectedPosition. Every event is
 * then passed on to the host's optional pageChangeListener.
 */
package com.velbeno.gifshow.recycler.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velbeno.gifshow.fragment.ViewCallback;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabHostFragment host;
    TabPageChangeListener(TabHostFragment fragment) {
        host = fragment;
    }

    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (host.pageChangeListener != null)
            host.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override public final void onPageSelected(int position) {
        // Example: going from tab 0 to tab 1, tab 0 gets onReset and tab 1 gets onViewShown.
        // Reselecting the same position gives that fragment both calls, reset first.
        Fragment lastFragment = host.pagerAdapter.a(host.selectedPosition);
        if (lastFragment instanceof ViewCallback) {
            ((ViewCallback) lastFragment).onReset();
        }
        Fragment currentFragment = host.pagerAdapter.a(position);
        if (currentFragment instanceof ViewCallback) {
            ((ViewCallback)currentFragment).onViewShown();
        }

        if (host.selectedPosition != position) {
            host.selectedPosition = position;
        }

        if (host.pageChangeListener != null) host.pageChangeListener.onPageSelected(position);
    }

    @Override public final void onPageScrollStateChanged(int state) {
        if (host.pageChangeListener != null) host.pageChangeListener.onPageScrollStateChanged(state);
    }
}
