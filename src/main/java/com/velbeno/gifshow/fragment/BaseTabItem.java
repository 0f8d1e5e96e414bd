package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

/**
 * One page of a tab host: its tab, the fragment class the pager creates for it and that fragment's
 * arguments.
 */
public class BaseTabItem<T extends Fragment> {
    public final PagerSlidingTabStrip.Tab tab;
    public final Class<T> fragmentClass;
    public final Bundle args;

    public BaseTabItem(PagerSlidingTabStrip.Tab tab, Class<T> fragmentClass, Bundle args) {
        this.tab = tab;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    /** Called each time the pager hands out this page's fragment. */
    public void bindTabFragment(int position, Fragment fragment) {
    }
}
