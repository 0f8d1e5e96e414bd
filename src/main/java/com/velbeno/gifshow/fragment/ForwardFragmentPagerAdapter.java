/*
 * Serves the forward sheet's pages from a list of fragments, position by position.
 */
package com.velbeno.gifshow.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The forward sheet's pages of platforms, one fragment a page. */
final class ForwardFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages;

    ForwardFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
        super(fragmentManager);
        // The list is kept by reference, so the caller's list decides both the page count and
        // which fragment each position gets.
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
