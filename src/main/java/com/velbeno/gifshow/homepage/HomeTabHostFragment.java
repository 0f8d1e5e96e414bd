/*
 * Hosts the home screen's pager of up to three feeds (following, hot, local) with a tab strip and
 * action bar. The chosen feed is kept in AppPreferences as a home type: 6 for following, 7 for hot
 * and 10 for local. Tabs are built once by createTab and reused, while getTabs picks which ones
 * appear from the login token and the hidden-nearby setting. refreshPages applies that list, shows
 * either the logo or the tab strip, and reselects the stored type. EventBus events rebuild the
 * pages, reset the action bar or update the first tab's badge, while PageChangeListener fades tab
 * colours during swipes and stores the type of each selected page.
 */
package com.velbeno.gifshow.homepage;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.performance.PerformanceMonitor;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.SearchActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.NewEvent;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.notify.NotifyEvent;
import com.velbeno.gifshow.notify.NotifyManager;
import com.velbeno.gifshow.notify.NotifyType;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ChangeEvent;
import com.velbeno.gifshow.util.ScrollableFragment;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.gifshow.widget.IconifyRadioButton;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.ListDialog;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;
import com.velbeno.gifshow.util.ColorUtils;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabHostFragment extends BaseTabFragment {
    private GifshowActivity hostActivity;
    @BindView(2131494397)
    KwaiActionBar mActionBar;
    @BindView(2131494219)
    View mSlidingShadow;
    @BindView(2131493695)
    View mLogoView;
    /**
     * Created lazily by getTabs and kept for the fragment's life, so each refreshPages reuses the
     * same tab buttons.
     */
    private PagerSlidingTabStrip.Tab followingTab;
    /**
     * Set by createTab when the button for the "local" tab is made.
     */
    IconifyRadioButton localButton;
    private PagerSlidingTabStrip.Tab hotTab;
    private PagerSlidingTabStrip.Tab localTab;
    private HomeTabHostFragment.PageChangeListener pageListener;
    private boolean tabSwitched;
    public int currentTab;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "show_tab_type" argument overrides the stored home type before any views exist, so
        // onViewCreated opens on that tab.
        if (getArguments() != null && getArguments().containsKey("show_tab_type")) {
            AppPreferences.setHomeType(getArguments().getInt("show_tab_type"));
        }
        // Registered here and unregistered in onDestroy, so events keep arriving for the whole
        // fragment lifetime, paused states included.
        EventBus.getDefault().register(this);
        this.hostActivity = (GifshowActivity)this.getActivity();
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (NetworkUtils.isAtLeast(15)) {
            PerformanceMonitor.getInstance().stop();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.home_tab_host;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // When the nearby tab is hidden, getTabs builds no local page, so a stored local type (10)
        // is turned into hot (7) before its index is used.
        if (AppPreferences.isHiddenNearbyTab() && AppPreferences.getHomeType() == 10) {
            AppPreferences.setHomeType(7);
        }

        // Stored type to pager index, e.g. 10 gives 2, 6 gives 0 and anything else 1.
        this.setDefaultPosition(tabTypeToPageIndex(AppPreferences.getHomeType()));
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A limit of 2 keeps all three pages alive whichever one is on screen.
        this.setOffscreenPageLimit(2);
        this.pageListener = new HomeTabHostFragment.PageChangeListener();
        this.pageChangeListener = this.pageListener;
        this.viewPager.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.home_page_margin));
        this.tabStrip.setTabGravity(17);
        // Runs after ButterKnife.bind because refreshPages uses mLogoView, which is null until
        // bound; updateNotifyBadge then needs the tab buttons that refreshPages just set up.
        this.refreshPages();
        this.updateNotifyBadge();
    }

    @Override
    public final String getPageName() {
        String pageName;
        if (isAdded()) {
            pageName = "ks://home/" + this.getTitle(this.getCurrentPosition());
        } else {
            switch (AppPreferences.getHomeType()) {
                case 6:
                    pageName = "ks://home/following";
                    break;
                case 10:
                    pageName = "ks://home/local";
                    break;
                default:
                    pageName = "ks://home/hot";
                    break;
            }
        }

        return pageName;
    }

    /**
     * The list order fixes the pager indices that tabTypeToPageIndex assumes: following 0, hot 1,
     * local 2. Without a token only the hot tab is listed, and with the nearby tab hidden the
     * local tab is dropped.
     */
    @Override
    public final List<BaseTabItem> getTabs() {
        List<BaseTabItem> tabs = new ArrayList();
        if (this.followingTab == null) {
            this.followingTab = this.createTab("following", R.string.home_tab_following);
        }

        if (this.hotTab == null) {
            this.hotTab = this.createTab("hot", R.string.home_tab_hot);
        }

        if (this.localTab == null) {
            this.localTab = this.createTab("local", R.string.home_tab_local);
        }

        if (!GifshowApplication.entityInfo.hasToken()) {
            tabs.add(new BaseTabItem(this.hotTab, DiscoveryFragment.class, (Bundle)null));
        } else if (AppPreferences.isHiddenNearbyTab()) {
            tabs.add(new BaseTabItem(this.followingTab, FollowFragment.class, (Bundle)null));
            tabs.add(new BaseTabItem(this.hotTab, DiscoveryFragment.class, (Bundle)null));
        } else {
            tabs.add(new BaseTabItem(this.followingTab, FollowFragment.class, (Bundle)null));
            tabs.add(new BaseTabItem(this.hotTab, DiscoveryFragment.class, (Bundle)null));
            tabs.add(new BaseTabItem(this.localTab, NearbyHomeFragment.class, (Bundle)null));
        }

        return tabs;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reapplied on each resume because the second bar resource depends on whether a token is
        // present.
        this.setupActionBar();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(NewEvent event) {
        this.setupActionBar();
        this.refreshPages();
        new StringBuilder("Receive Event:").append(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(RefreshEvent event) {
        this.setupActionBar();
        this.refreshPages();
        new StringBuilder("Receive Event:").append(event);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(NotifyEvent event) {
        // Page 0 is a FollowFragment only when a token is present; otherwise only the badge is
        // refreshed.
        Fragment fragment = this.getFragment(0);
        if (fragment instanceof FollowFragment) {
            List<Photo> items = ((FollowFragment)fragment).pageList.getModels();
            // Read once into a local, so clearing the field inside the loop does not stop later
            // photos from being compared with the old id.
            String updatePhoto = GifshowApplication.statsCollector.updatePhotoId;
            Iterator iterator = items.iterator();

            while(true) {
                Photo photo;
                // The inner do-while skips every photo while updatePhoto is empty, so with no
                // pending id the loop just runs to the end and refreshes the badge.
                do {
                    if (!iterator.hasNext()) {
                        this.updateNotifyBadge();
                        return;
                    }

                    photo = (Photo)iterator.next();
                } while(TextUtils.isEmpty(updatePhoto));

                // A loaded photo whose title equals the pending id removes the NEW_UPDATE
                // notification and clears the stored id.
                if (photo.getTitle().equals(updatePhoto)) {
                    NotifyManager.getInstance().remove(NotifyType.NEW_UPDATE);
                    GifshowApplication.statsCollector.updatePhotoId = "";
                }
            }
        } else {
            this.updateNotifyBadge();
        }
    }

    /**
     * Touches only the first tab button, and does nothing until the tab strip has buttons. With a
     * live message, the live icon is used and the count is raised to at least 1: a NEW_UPDATE
     * count of 0 shows 1 and a count of 3 stays 3. Without one, the raw count is shown.
     */
    private void updateNotifyBadge() {
        if (this.tabStrip != null && this.tabStrip.getTabsContainer() != null) {
            if (this.tabStrip.getTabsContainer().getChildCount() > 0) {
                NotifyManager notifyManager = NotifyManager.getInstance();
                IconifyRadioButton currentBtn = (IconifyRadioButton)this.tabStrip.getTabsContainer().getChildAt(0);
                boolean hasLiveMessage = notifyManager.hasMessage(NotifyType.NEW_LIVE_MESSAGE);
                currentBtn.setUseLiveIcon(hasLiveMessage);
                int num;
                if (hasLiveMessage) {
                    num = Math.max(notifyManager.getCount(NotifyType.NEW_UPDATE), 1);
                } else {
                    num = notifyManager.getCount(NotifyType.NEW_UPDATE);
                }

                currentBtn.setNumber(num);
            }

        }
    }

    /**
     * Each button gets a third of the screen width left after removing 70dp twice; on a 1080px
     * screen at 3 pixels per dp that is (1080 - 2 * 210) / 3 = 220px. The title string is the tab
     * id and also the key the click listener uses to log and find the page.
     */
    private PagerSlidingTabStrip.Tab createTab(String title, int name) {
        IconifyRadioButton currentBtn = (IconifyRadioButton)EdgeSlopUtils.inflateView(new LinearLayout(this.getActivity()), R.layout.home_tab_item);
        int width = (UiUtils.getScreenWidth(this.getActivity()) - UiUtils.dpToPx(this.getActivity(), 70.0F) * 2) / 3;
        LayoutParams layoutParams = currentBtn.getLayoutParams();
        layoutParams.width = width;
        currentBtn.setText(this.getActivity().getText(name));
        if ("local".equals(title)) {
            this.localButton = currentBtn;
        }

        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(title, currentBtn);
        tab.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if ("following".equals(title)) {
                    MercuryUiLogger.logUiEvent("home_tab_follow");
                } else if ("hot".equals(title)) {
                    MercuryUiLogger.logUiEvent("home_tab_hot");
                } else if ("local".equals(title)) {
                    MercuryUiLogger.logUiEvent("home_tab_local");
                }

                String currentTitle = HomeTabHostFragment.this.getTitle(HomeTabHostFragment.this.getCurrentPosition());
                // indexOfTitle looks the page up by tab id, so the click reaches the right page
                // whichever tab set is showing.
                HomeTabHostFragment.this.viewPager.setCurrentItem(HomeTabHostFragment.this.indexOfTitle(title));
                // The tab is compared with the page shown before the switch. If the titles match,
                // the click is passed on to the action bar instead of being logged as a switch.
                if (!title.equals(currentTitle)) {
                    HomeTabHostFragment.this.tabSwitched = true;
                    HomeStatLogger.logStatEventWithType(title, 1, 803);
                } else {
                    HomeTabHostFragment.this.mActionBar.performClick();
                }

            }
        };
        return tab;
    }

    /**
     * With a token a second bar resource is set, without one it is 0. The left button always opens
     * SearchActivity with show_what 1, and the ListDialog painter option is reapplied to that
     * button on every call.
     */
    private void setupActionBar() {
        if (GifshowApplication.entityInfo.hasToken()) {
            this.mActionBar.setBarResources(2131296536, 2131297416, 0);
        } else {
            this.mActionBar.setBarResources(2131296536, 0, 0);
        }

        this.mActionBar.setLeftClickListener(new ActionBarClickListener() {
            @Override
            public final void doClick(View btn) {
                MercuryUiLogger.logUiEvent("home_search");
                Intent intent = new Intent(HomeTabHostFragment.this.hostActivity, SearchActivity.class);
                intent.putExtra("show_what", 1);
                HomeTabHostFragment.this.hostActivity.startActivity(intent);
            }
        });
        ListDialog.PainterOption painterOption = new ListDialog.PainterOption(false);
        ListDialog.apply(this.mActionBar.getLeftButton(), painterOption);
    }

    /**
     * Rebuilds the pager from getTabs, shows the logo instead of the tab strip when there is no
     * token, then moves to the stored home type.
     */
    private void refreshPages() {
        this.setTabs(this.getTabs());
        if (GifshowApplication.entityInfo.hasToken()) {
            this.mLogoView.setVisibility(View.GONE);
            this.tabStrip.setVisibility(View.VISIBLE);
        } else {
            this.mLogoView.setVisibility(View.VISIBLE);
            this.tabStrip.setVisibility(View.GONE);
        }

        this.selectTab(AppPreferences.getHomeType());
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ChangeEvent.Event event) {
        this.setupActionBar();
        new StringBuilder("Receive Event:").append(event);
    }

    /**
     * If the page changes, ViewPager calls onPageSelected during setCurrentItem, and that call
     * stores a type derived from the tab id. The write that follows then stores tabType itself.
     */
    public final void selectTab(int tabType) {
        int tabIndex = tabTypeToPageIndex(tabType);
        this.viewPager.setCurrentItem(tabIndex);
        AppPreferences.setHomeType(tabType);
    }

    /**
     * Types 6 and 10 map to pages 0 and 2; every other value, 7 included, maps to page 1.
     */
    private static int tabTypeToPageIndex(int type) {
        byte index;
        switch (type) {
            case 6:
                index = 0;
                break;
            case 10:
                index = 2;
                break;
            default:
                index = 1;
        }

        return index;
    }

    /**
     * Returns 0 before the fragment is attached or when the current page does not implement
     * ScrollableFragment.
     */
    public final int getCurrentScrollOffset() {
        int offset;
        if (!this.isAdded()) {
            offset = 0;
        } else {
            Fragment fragment = this.getCurrentFragment();
            offset = fragment instanceof ScrollableFragment ?
                    ((ScrollableFragment)fragment).getScrollOffset()  : 0;
        }

        return offset;
    }

    /**
     * Maps the URI's last path segment to a type, e.g. a path ending in "local" gives 10; a null
     * URI, an empty segment or an unknown segment falls back to the stored home type.
     */
    public static int tabTypeFromUri(Uri uri) {
        int result;
        if (uri != null && !TextUtils.isEmpty(uri.getLastPathSegment())) {
            switch(uri.getLastPathSegment()) {
                case "following":
                    result = 6;
                    break;
                case "hot":
                    result = 7;
                    break;
                case "local":
                    result = 10;
                    break;
                default:
                    result = AppPreferences.getHomeType();
            }
        } else {
            result = AppPreferences.getHomeType();
        }

        return result;
    }

    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageScrollStateChanged(int state) {
        }

        @Override
        public final void onPageScrolled(int position, float scrollRate, int distance) {
            // Recolours every tab on each scroll step. The tab at position and the next one get
            // blends of the two colours, passed in opposite order so the pair moves in opposite
            // directions as scrollRate goes from 0 to 1. All other tabs get backgroundColor.
            Resources resources = HomeTabHostFragment.this.viewPager.getResources();
            int backgroundColor = resources.getColor(2131100073);
            int unSelectColor = resources.getColor(2131100019);
            int i = 0;

            while (true) {
                if (i >= HomeTabHostFragment.this.tabStrip.getTabsContainer().getChildCount()) {
                    return;
                }

                //get the ItemView
                IconifyRadioButton itemView = (IconifyRadioButton)HomeTabHostFragment.this.tabStrip.getTabsContainer().getChildAt(i);
                // Tabs that are neither position nor position + 1 break out of label38 and get the
                // plain colour; null children are skipped.
                label38: {
                    if (itemView != null) {
                        if (i == position) {
                            itemView.setTextColor(ColorUtils.blend(unSelectColor, backgroundColor, scrollRate));
                        } else {
                            if (i != position + 1) {
                                break label38;
                            }

                            itemView.setTextColor(ColorUtils.blend(backgroundColor, unSelectColor, scrollRate));
                        }

                        // The third tab's nav triangle takes scrollRate as its alpha only while
                        // swiping between pages 1 and 2; e.g. position 1 at scrollRate 0.25 gives
                        // alpha 0.25.
                        if (i == 2 && position == 1) {
                            itemView.getNavTriangle().setAlpha(scrollRate);
                        }
                    }

                    ++i;
                    continue;
                }

                itemView.setTextColor(backgroundColor);
                if (i == 2 && position == 1) {
                    itemView.getNavTriangle().setAlpha(scrollRate);
                }

                ++i;
            }
        }

        @Override
        public final void onPageSelected(int position) {
            // The adapter has to implement PagerSlidingTabStrip.Tab.TabProvider; any tab id other
            // than "following" or "local" is stored as hot (7).
            String tabId = ((PagerSlidingTabStrip.Tab.TabProvider)HomeTabHostFragment.this.viewPager.getAdapter()).getTabId(position);
            byte homeType;
            switch(tabId) {
                case "following":
                    homeType = 6;
                    break;
                case "local":
                    homeType = 10;
                    break;
                default:
                    homeType = 7;
            }


            AppPreferences.setHomeType(homeType);
            HomeTabHostFragment.this.logEvent("tab");
        }
    }
}
