/*
 * Finds each view the search screen needs in the given root and stores it on the target fragment;
 * unbind releases them again.
 */
package com.velbeno.gifshow.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.homepage.wiget.BannerViewPager;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.search.SearchLayout;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;
        // Each findRequired call fails when its id has no view of the expected type, so a layout
        // missing any of these five views fails here, at construction.
        target.mSearchLayout = Utils.findRequiredViewAsType(source, 2131495015, "field 'mSearchLayout'", SearchLayout.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, 2131493045, "field 'mActionBar'", KwaiActionBar.class);
        target.mAdvertisementLayout = Utils.findRequiredView(source, 2131495014, "field 'mAdvertisementLayout'");
        target.mBannerViewPager = Utils.findRequiredViewAsType(source, 2131494650, "field 'mBannerViewPager'", BannerViewPager.class);
        target.mFragmentContainer = Utils.findRequiredView(source, 2131494683, "field 'mFragmentContainer'");
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSearchLayout = null;
        target.mActionBar = null;
        target.mAdvertisementLayout = null;
        target.mBannerViewPager = null;
        target.mFragmentContainer = null;
    }
}
