/*
 * Shows the subclass's tabs in a ViewPager with a sliding tab strip. onViewCreated picks the
 * starting tab: a saved position, or else a default found from selectedTabId or initialPosition.
 * The strip routes page changes through TabPageChangeListener, which keeps selectedPosition
 * current. The current position is saved with the state, and in onViewStateRestored it is merged,
 * together with the saved bundle, into that tab's arguments. The host logs no page views itself;
 * on resume it passes state 1 to the current tab.
 */
package com.velbeno.gifshow.recycler.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.FragmentTab;
import com.velbeno.gifshow.fragment.FragmentTabAdapter;
import com.velbeno.gifshow.log.ProgressListener;
import com.velbeno.gifshow.widget.FragmentManagerHolder;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

import java.util.List;

public abstract class TabHostFragment extends BaseFragment {
    /** subclass initialized position */
    protected int      initialPosition = -1;
    /**
     * The page last seen as selected; TabPageChangeListener resets the fragment at this index when
     * another page is selected.
     */
    int      selectedPosition;
    public  PagerSlidingTabStrip tabStrip;
    public  ViewPager            viewPager;
    public FragmentTabAdapter pagerAdapter;
    public  ViewPager.OnPageChangeListener pageChangeListener;
    public  View                 rootView;
    /**
     * Holds a tab title, not an id, because getTabPosition compares it against tab titles.
     */
    public String              selectedTabId   = null;
    private ViewPager.OnPageChangeListener innerPageListener = new TabPageChangeListener(this);

    public abstract int getLayoutResId();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override public void onResume() {
        super.onResume();
        if (getCurrentFragment() != null && getCurrentFragment() instanceof ProgressListener) {
            ((ProgressListener) getCurrentFragment()).onProgress(1);
        }
    }

    @Override public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(getLayoutResId(), container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.no);
        viewPager = (ViewPager) rootView.findViewById(R.id.k1);
        pagerAdapter = new FragmentTabAdapter(getActivity(), getChildFragmentManager());
        List<FragmentTab> tabs = createTabs();
        // The adapter is set before any tabs are added, so with no tabs the pager stays empty and
        // no page is chosen.
        viewPager.setAdapter(pagerAdapter);
        if (tabs != null && !tabs.isEmpty()) {
            pagerAdapter.setFragments2(tabs);
            pagerAdapter.a.notifyChanged();
            // Example: with selectedTabId null and initialPosition 2, the title of tab 2 is looked
            // up and the first tab with that title is chosen; with no match, tab 0 is used.
            selectedPosition = getDefaultPosition();
            // A saved "last_selected_item_pos" wins over the default and is applied without
            // animation.
            if (savedInstanceState != null && savedInstanceState.containsKey("last_selected_item_pos")) {
                selectedPosition = savedInstanceState.getInt("last_selected_item_pos");
                viewPager.setCurrentItem(selectedPosition, false);
            } else viewPager.setCurrentItem(selectedPosition);
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(innerPageListener);
    }

    public abstract List<FragmentTab> createTabs();

    private int getDefaultPosition() {
        int position = 0;
        if (pagerAdapter != null && getSelectedTabId() != null) {
            int index = getTabPosition(getSelectedTabId());
            if (index >= 0)
                position = index;
        }
        return position;
    }

    public final String getTabTitle(int index) {
        FragmentManagerHolder manager = pagerAdapter.getTab(index);
        return manager == null ? "" : manager.title == null ? "" : manager.title;
    }

    /**
     * Returns the index of the first tab whose title equals tabTitle, or -1 for an empty title, a
     * null tab list or no match.
     */
    public final int getTabPosition(String tabTitle) {
        FragmentTabAdapter adapter = pagerAdapter;
        if (adapter.tabs != null && !TextUtils.isEmpty(tabTitle)) {
            for (int i = 0; i < adapter.tabs.size(); i++) {
                FragmentTab tab = adapter.tabs.get(i);
                if (tab != null && tab.holder != null && tabTitle.equals(tab.holder.title)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    private String getSelectedTabId() {
        String selectedId = "";
        if (!TextUtils.isEmpty(selectedTabId)) {
            selectedId = selectedTabId;
        } else if (initialPosition >= 0) {
            selectedId = getTabTitle(initialPosition);
        }
        return selectedId;
    }

    /**
     * Read the next time the default tab is computed.
     */
    public final void setSelectedPosition(int position) {initialPosition = position;}

    /**
     * Adds extras to the tab's existing arguments, with later keys overwriting, or uses extras as
     * the arguments if the tab had none. It then shows the tab without animation. With null
     * extras, only the tab switch happens.
     */
    public final void restoreTabState(int index, Bundle extras) {
        FragmentTabAdapter adapter = pagerAdapter;
        if (extras != null) {
            Bundle arguments = adapter.tabArguments.get(index);
            if (arguments != null) {
                arguments.putAll(extras);
                extras = arguments;
            }
            adapter.tabArguments.put(index, extras);
            adapter.a(index);
        }
        viewPager.setCurrentItem(index, false);
    }

    public final int getCurrentPosition() {
        // Before onViewCreated, this falls back to the default tab.
        return viewPager != null ? viewPager.getCurrentItem() : getDefaultPosition();
    }

    public final Fragment getTabFragment(int tabPosition) {return pagerAdapter.a(tabPosition);}

    public final Fragment getCurrentFragment() {return getTabFragment(getCurrentPosition());}

    @Override public final void onSaveInstanceState(Bundle outState) {
        // Read back in onViewStateRestored and in onViewCreated.
        outState.putInt("last_selected_item_pos", getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override public final void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onViewCreated, so the tabs already exist. The whole saved bundle is
            // merged into that tab's arguments.
            int index = savedInstanceState.getInt("last_selected_item_pos", -1);
            if (index != -1) restoreTabState(index, savedInstanceState);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Final and empty, so BaseFragment.onResume queues no idle handler for the host itself.
     */
    @Override public final void onProgress(int state) {}
    @Override public final boolean isPageStatEnabled() {
        return true;
    }
}
