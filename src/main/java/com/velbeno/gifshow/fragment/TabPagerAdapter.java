/*
 * Feeds a ViewPager from a list of BaseTabItem. getItem builds each page fragment by class name,
 * instantiateItem records the fragment the pager really uses and binds it to its tab item, and
 * destroyItem forgets it. The tab strip reads ids and tabs from the same list, so items,
 * tabArguments and positions must stay in step.
 */
package com.velbeno.gifshow.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a BaseTabFragment: one fragment a BaseTabItem, created from its class with its
 * arguments merged with those BaseTabFragment.selectPage stores in tabArguments.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.Tab.TabProvider {
    private final Context context;
    public final List<BaseTabItem> items = new ArrayList<>();
    public final SparseArray<Bundle> tabArguments = new SparseArray<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Replaces the tabs wholesale; fragments already recorded stay keyed by their old positions.
     */
    public final void setItems(List<BaseTabItem> tabs) {
        items.clear();
        items.addAll(tabs);
    }

    @Override
    public Fragment getItem(int position) {
        BaseTabItem item = items.get(position);
        Bundle args = new Bundle();
        if (item.args != null) {
            args.putAll(item.args);
        }
        // Per-position arguments go in after the item's own, so on a shared key they win: item
        // args {a:1} plus tabArguments {a:2} give the page a=2.
        if (tabArguments.get(position) != null) {
            args.putAll(tabArguments.get(position));
        }
        // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for the
        // position, so arguments stored later don't reach a page already created.
        return Fragment.instantiate(context, item.fragmentClass.getName(), args);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super call may return a restored fragment rather than one from getItem, so the map
        // is filled here, where both kinds pass.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        items.get(position).bindTabFragment(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page's fragment, or null while the pager has not created it. */
    public final Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getPageTitle(int position) {
        return getTabId(position);
    }

    @Override
    public String getTabId(int position) {
        // A position past the tabs shown (the logged-out host has only "hot") has no id.
        return position >= 0 && position < items.size() ? items.get(position).tab.id : "";
    }

    @Override
    public final PagerSlidingTabStrip.Tab getTab(int position) {
        return items.get(position).tab;
    }
}
