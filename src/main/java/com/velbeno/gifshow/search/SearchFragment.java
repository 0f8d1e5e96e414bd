/*
 * Hosts a search screen for either user search or tag search, chosen once from the "show_what"
 * argument, as a single tab whose SearchTabFragment switches between a recommendation list and a
 * result list. SearchLayout reports panel open, panel close, keyword edits and submitted searches
 * to searchListener. That listener toggles the searching flag, moves every tab child to its result
 * list or back, and forwards queries through performSearch to the current tab. The result fragment
 * set up in bindTabFragment calls advertisementListener when ads arrive, which sizes and animates
 * the banner area; panel and keyword events collapse it again. Page changes are mirrored in both
 * directions between this pager and the search history pager, and most user actions are reported
 * to the log manager.
 */
package com.velbeno.gifshow.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.content.packages.nano.ClientContent.AdPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.SearchPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.homepage.wiget.BannerViewPager;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.model.AdType;
import com.velbeno.gifshow.model.Advertisement;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.search.history.SearchHistoryTabFragment;
import com.velbeno.gifshow.search.tag.SearchRecommendTagFragment;
import com.velbeno.gifshow.search.tag.SearchTagFragment;
import com.velbeno.gifshow.search.user.SearchRecommendUserFragment;
import com.velbeno.gifshow.search.user.SearchUserFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;
import com.velbeno.gifshow.widget.SearchHistory;
import com.velbeno.gifshow.widget.search.BaseSearchResultFragment;
import com.velbeno.gifshow.widget.search.SearchLayout;
import com.velbeno.gifshow.widget.search.SearchListener;
import com.velbeno.gifshow.widget.search.SearchListenerAdapter;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFragment extends BaseTabFragment {

    @BindView(2131494123)
    public SearchLayout mSearchLayout;
    @BindView(2131494397)
    KwaiActionBar mActionBar;
    @BindView(2131492994)
    View mAdvertisementLayout;
    @BindView(2131492993)
    BannerViewPager mBannerViewPager;
    @BindView(2131494306)
    View mFragmentContainer;

    /**
     * Read from the "show_what" argument in onCreate. 0 selects user search with its inflated tab
     * title, 1 selects tag search, and any other value leaves the tab with no child fragments.
     */
    private int showWhat;
    /**
     * True between onSearchPanelOpen and onSearchPanelClose. bindTabFragment reads it so that a
     * tab bound while searching starts on its result list.
     */
    private boolean searching;
    /**
     * Latest text from onSearch or onKeywordChanged. performSearch sends this field, and ads and
     * history entries are tagged with it, so it stays null until the first input arrives.
     */
    private String keyword;
    /**
     * Created on the first bind and reused afterwards, so every rebind of the tab gets the same
     * result fragment with the same adListener.
     */
    private SearchUserFragment userSearchFragment;
    /**
     * Height animation of the banner area. It is kept so that a newer ad load can stop it before
     * starting another.
     */
    private ValueAnimator advertisementAnimator;
    private SearchTagFragment tagSearchFragment;
    /**
     * Runs when the search pager selects a page and keeps hints, logging and the history pager in
     * line with that page.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public final void onPageSelected(int i) {
            // Page 0 gets the user-search tips and one of two hint strings picked by a preference
            // flag; every other page gets the tag-search hint and tips.
            if (i == 0) {
                if (AppPreferences.isEnableKwaiId()) {
                    mSearchLayout.setSearchHint(2131166568);
                } else {
                    mSearchLayout.setSearchHint(2131166567);
                }
                mSearchLayout.setSearchTipsFormatRes(2131166565);
                reportSearchEvent(24, "user", 803, 5);
            } else {
                mSearchLayout.setSearchHint(2131166566);
                mSearchLayout.setSearchTipsFormatRes(2131166564);
                reportSearchEvent(25, "tab", 803, 5);
            }
            // Moves the history pager to the same page as this one. Any exception, such as a
            // failed cast, is printed and ignored.
            try {
                ((BaseTabFragment) mSearchLayout.getSearchHistoryFragment()).setCurrentPage(getCurrentPosition());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // While the panel is in search mode with text entered, the new page reruns the stored
            // keyword at once with an empty history id, and the keyword is added to that page's
            // history. The history fragment's page i must be a BaseSearchResultFragment, because
            // this cast is not guarded.
            if (mSearchLayout.isSearchMode() && !TextUtils.isEmpty(keyword)) {
                performSearch("");
                SearchHistory
                        .addHistory(((BaseSearchResultFragment) ((SearchHistoryTabFragment) mSearchLayout.getSearchHistoryFragment()).getFragment(i)).getHistoryKey(), keyword);
            }
        }
    };
    private SearchListener searchListener = new SearchListenerAdapter() {
        @Override
        public final void onSearch(String keyword, boolean fromHistory, String historyId) {
            // Stored before performSearch runs, because performSearch reads this field rather than
            // taking the keyword as an argument.
            SearchFragment.this.keyword = keyword;
            // A search picked from history is logged against a freshly inflated view; a typed
            // search is logged against the input view found in the layout. Each is logged only
            // when its view is non-null.
            if (fromHistory) {
                ClientEventStat clientEvent = new ClientEventStat();
                clientEvent.type = 12;
                clientEvent.name = "search_history";
                View v = UiUtils.inflateView(SearchFragment.this.getActivity(), 2131689987);
                if (v != null) {
                    GifshowApplication.getLogManager()
                            .setViewElement(v, clientEvent).logViewAction(v, 1);
                }
            } else {
                ClientEventStat clientEvent = new ClientEventStat();
                clientEvent.type = 8;
                clientEvent.name = "search_input_keyword";
                View v = mSearchLayout.findViewById(2131494837);
                if (v != null) {
                    GifshowApplication.getLogManager()
                            .setViewElement(v, clientEvent).logViewAction(v, 1);
                }
            }
            // Runs the search on the current tab with the stored keyword and forwards historyId
            // unchanged.
            performSearch(historyId);
        }

        @Override
        public final void onSearchPanelOpen() {
            // Height 0 plus View.GONE is the collapsed state, and the ad callback
            // tests for it when deciding whether to animate.
            mAdvertisementLayout.getLayoutParams().height = 0;
            mAdvertisementLayout.setVisibility(View.GONE);
            // Set before the children switch, so tabs bound later also open on their result list.
            searching = true;
            // Every child fragment is cast to SearchTabFragment without a check, so this
            // fragment's child manager must hold only those. Index 1 is the result list.
            List<Fragment> fragments = SearchFragment.this.getChildFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment f : fragments) {
                    ((SearchTabFragment) f).switchTab(1);
                }
            }
            // Pushes this pager's page to the history pager when the panel opens;
            // onSearchPanelClose copies the page in the opposite direction.
            try {
                ((BaseTabFragment) mSearchLayout.getSearchHistoryFragment())
                        .setCurrentPage(getCurrentPosition());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public final void onKeywordChanged(String keyword) {
            // Every edit hides the banner from the previous search. Because the height is left at
            // 0, the next ad load animates the banner open again.
            mAdvertisementLayout.getLayoutParams().height = 0;
            mAdvertisementLayout.setVisibility(View.GONE);
            SearchFragment.this.keyword = keyword;
        }

        @Override
        public final void onSearchPanelClose(boolean fromClearText) {
            mAdvertisementLayout.getLayoutParams().height = 0;
            mAdvertisementLayout.setVisibility(View.GONE);
            // Cleared before the children switch, so tabs bound afterwards stay on the
            // recommendation list.
            searching = false;
            // Returns every tab child to index 0, the recommendation list, with the same unchecked
            // cast as on open.
            List<Fragment> fragments = SearchFragment.this.getChildFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment f : fragments) {
                    ((SearchTabFragment) f).switchTab(0);
                }
            }
            try {
                // This pager adopts the history pager's position, which may have changed while the
                // panel was open.
                setCurrentPage(((BaseTabFragment) mSearchLayout.getSearchHistoryFragment())
                        .getCurrentPosition());
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            // A close caused by clearing the text is not logged as a cancel.
            if (!fromClearText) {
                ClientEventStat clientEvent = new ClientEventStat();
                clientEvent.type = 1;
                clientEvent.name = "search_cancel";
                View v = mSearchLayout.findViewById(2131494638);
                if (v != null) {
                    GifshowApplication.getLogManager()
                            .setViewElement(v, clientEvent).logViewAction(v, 1);
                }
            }
        }
    };
    private AdvertisementListener advertisementListener = new AdvertisementListener() {
        @Override
        public final void onAdvertisementsLoaded(final List<Advertisement> advertisements) {
            int expandHeight;
            // An empty result collapses the banner to the height-0, GONE state and logs nothing.
            if (CollectionUtils.isEmpty(advertisements)) {
                mAdvertisementLayout.getLayoutParams().height = 0;
                mAdvertisementLayout.setVisibility(View.GONE);
                return;
            }
            // Each ad is marked as a search ad carrying the current keyword. It is then logged as
            // a search banner event that carries its id as a string and the keyword.
            for (Advertisement ad : advertisements) {
                ad.mType = AdType.SEARCH;
                ad.mKeyword = keyword;
                ContentPackage contentPackage = new ContentPackage();
                AdPackage adPackage = new AdPackage();
                adPackage.id = String.valueOf(ad.mId);
                contentPackage.adPackage = adPackage;
                SearchPackage searchPackage = new SearchPackage();
                searchPackage.id = String.valueOf(ad.mId);
                searchPackage.type = 1;
                searchPackage.keyword = StringUtils.nullToEmpty(keyword);
                contentPackage.searchPackage = searchPackage;
                ClientEventStat clientEvent = new ClientEventStat();
                clientEvent.name = "search_banner";
                clientEvent.type = 16;
                clientEvent.code = 851;
                LogSession.ClientLogEvent clientLog = new LogSession.ClientLogEvent(1, 5);
                clientLog.contentPackage = contentPackage;
                clientLog.clientEvent = clientEvent;
                clientLog.statusPackage = 1;
                GifshowApplication.getLogManager().log(clientLog);
            }
            // Drops the old page views before the new ads are handed to the pager together with
            // the layout they expand.
            if (mBannerViewPager.pageViews != null) {
                mBannerViewPager.pageViews.clear();
            }
            mBannerViewPager.setAdvertisements(advertisements, mAdvertisementLayout);
            // Stops an earlier animation first. cancel still delivers onAnimationEnd to that
            // animation's listener, which writes its old full height, so the layout may no longer
            // be at 0 and the check below can then take the direct path.
            if (advertisementAnimator != null) {
                advertisementAnimator.removeAllUpdateListeners();
                advertisementAnimator.cancel();
                advertisementAnimator = null;
            }
            // Only the first ad's size sets the height. On a 1080 px wide screen a 640 x 200 ad
            // gives the pager 1080 * 200 / 640 = 337 px after integer division, and the whole area
            // grows to 337 px plus a second dimension resource. An ad without a positive width and
            // height leaves the pager height alone and uses one fixed dimension for the area.
            int width = advertisements.get(0).mWidth;
            int height = advertisements.get(0).mHeight;
            if (width <= 0 || height <= 0) {
                expandHeight = getResources().getDimensionPixelSize(2131231170);
            } else {
                mBannerViewPager.getLayoutParams().height = (UiUtils
                        .getScreenWidth(GifshowApplication.getInstance()) * height) / width;
                expandHeight = (UiUtils.getScreenWidth(GifshowApplication.getInstance()) * height)
                        / width + getResources().getDimensionPixelSize(2131231171);
            }
            // Animate the banner area open when it is currently collapsed or hidden
            if (mAdvertisementLayout.getLayoutParams().height == 0
                    || mAdvertisementLayout.getVisibility() != 0) {
                // Grows the height linearly from 0 to expandHeight over 200 ms. Each value is
                // written back through setLayoutParams so that a new layout pass is requested.
                advertisementAnimator = ValueAnimator.ofInt(0, expandHeight);
                advertisementAnimator.setDuration(200);
                advertisementAnimator.setInterpolator(new LinearInterpolator());
                advertisementAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ViewGroup.LayoutParams lp = mAdvertisementLayout.getLayoutParams();
                        lp.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        mAdvertisementLayout.setLayoutParams(lp);
                    }
                });
                final int finalExpandHeight = expandHeight;
                advertisementAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationStart(Animator animator) {
                        ViewGroup.LayoutParams lp = mAdvertisementLayout.getLayoutParams();
                        lp.height = 0;
                        mAdvertisementLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        // Pins the final height. This also runs when the animation is cancelled.
                        mAdvertisementLayout.getLayoutParams().height = finalExpandHeight;
                    }
                });
                advertisementAnimator.start();
                return;
            }
            // The area is already open and visible, so only the target height is replaced, without
            // animation.
            mAdvertisementLayout.getLayoutParams().height = expandHeight;
        }
    };

    @Override
    public final void onPause() {
        super.onPause();
        // Takes focus away from the search layout whenever the screen pauses.
        this.mSearchLayout.clearFocus();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only once. getArguments() must be non-null, and a bundle without "show_what" yields
        // 0, which is user-search mode.
        this.showWhat = getArguments().getInt("show_what");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before any of them is used below.
        ButterKnife.bind(this, view);
        if (this.showWhat == 0) {
            mActionBar.setBarResources(2131297312, -1, 2131166812);
        } else {
            mActionBar.setBarResources(2131297312, -1, 2131166728);
        }
        if (AppPreferences.isEnableKwaiId()) {
            this.mSearchLayout.setSearchHint(2131166568);
        } else {
            this.mSearchLayout.setSearchHint(2131166567);
        }
        this.mSearchLayout.setSearchTipsFormatRes(2131166565);
        this.mSearchLayout.setSearchListener(this.searchListener);
        this.mSearchLayout.setShowSearchTips(true);
        // SearchLayout creates the history pager on demand. It starts on this pager's current page
        // and pushes its own page changes back through setCurrentPage, the reverse direction of
        // onPageSelected.
        this.mSearchLayout.setSearchHistoryFragmentCreator(new SearchLayout.SearchHistoryFragmentCreator() {
            @Override
            public final BaseRecyclerFragment createFragment(final SearchLayout searchLayout) {
                SearchHistoryTabFragment searchTabFragment = new SearchHistoryTabFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("show_what", SearchFragment.this.showWhat);
                searchTabFragment.setArguments(bundle);
                searchTabFragment.setSearchLayout(searchLayout);
                searchTabFragment.setDefaultPosition(SearchFragment.this.getCurrentPosition());
                searchTabFragment.pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public final void onPageSelected(int position) {
                        SearchFragment.this.setCurrentPage(position);
                    }
                };
                return searchTabFragment;
            }
        });
        this.pageChangeListener = this.onPageChangeListener;
        CurrentUser.syncUserInfoAsync();
        // The hint is set again by mode: user mode repeats the settings above, any other mode
        // replaces them with the tag-search strings, and then the first page view is reported.
        if (this.showWhat == 0) {
            if (AppPreferences.isEnableKwaiId()) {
                this.mSearchLayout.setSearchHint(2131166568);
            } else {
                this.mSearchLayout.setSearchHint(2131166567);
            }
            this.mSearchLayout.setSearchTipsFormatRes(2131166565);
            reportSearchEvent(24, "user", 803, 5);
            return;
        }
        this.mSearchLayout.setSearchHint(2131166566);
        this.mSearchLayout.setSearchTipsFormatRes(2131166564);
        reportSearchEvent(24, "tab", 803, 5);
    }

    /**
     * Does nothing once the fragment is detached. Otherwise the current tab, which must implement
     * SearchKeywordListener, receives the stored keyword with fromHistory false.
     */
    final void performSearch(String id) {
        if (isAdded()) {
            ((SearchKeywordListener) getCurrentFragment()).performSearch(this.keyword, false, id);
        }
    }

    @Override
    public final List<BaseTabItem> getTabs() {
        // Returns exactly one tab backed by SearchTabFragment. User mode gets the inflated title
        // view with its text set; other modes get a plain title string, although the view is
        // inflated in every mode.
        List<BaseTabItem> tabs = new ArrayList<>();
        View titleView = UiUtils.inflateView(getActivity(), 2131689688);
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(getString(2131166812), titleView);
        ((TextView) titleView.findViewById(2131495012)).setText(2131166812);
        if (this.showWhat == 0) {
            tabs.add(new SearchTabItem(tab, SearchTabFragment.class));
        } else {
            tabs.add(new SearchTabItem(new PagerSlidingTabStrip.Tab(getString(2131166728), getString(2131166728)), SearchTabFragment.class));
        }
        return tabs;
    }

    @Override
    public final int getPageType() {
        // Looks inside the current tab's child container: the recommendation list gives 1, the
        // user result list gives 2, and anything else, tag lists included, falls back to the
        // inherited type. getCurrentFragment() must be non-null here.
        Fragment currentFragment = getCurrentFragment().getChildFragmentManager().findFragmentById(2131494745);
        return currentFragment instanceof SearchRecommendUserFragment ? 1 : currentFragment instanceof SearchUserFragment ? 2 : super.getPageType();
    }

    @Override
    public final int getPageEnterType() {
        return 8;
    }

    @Override
    public final int getPageSource() {
        BaseRecyclerFragment currentFragment = (BaseRecyclerFragment) getCurrentFragment();
        // Delegates to the current tab, or returns 24 when there is none.
        return currentFragment != null ? currentFragment.getPageSource() : 24;
    }

    @Override
    public final String getPageName() {
        return "ks://addfriend";
    }

    @Override
    public final int getLayoutId() {
        return 2131689689;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the leak watcher, which reports it if it is still
        // referenced afterwards.
        GifshowApplication.getLeakCanary().watch(this);
    }

    /**
     * Logs a page view with action 5 on the fragment container. The page info carries this page's
     * URL, enter type 8, packageName and the uuid; the element is a type-7 event named statusName
     * with code 803.
     */
    private void reportSearchEvent(int packageName, String statusName, int godViewPage, int packageAction) {
        ClientEventStat clientEvent = new ClientEventStat();
        clientEvent.type = 7;
        clientEvent.name = statusName;
        clientEvent.code = 803;
        GifshowApplication.getLogManager().setViewPageInfo(this.mFragmentContainer, getPageUrl(), "", 8, packageName, getUuid())
                .setViewElement(this.mFragmentContainer, clientEvent).logViewAction(this.mFragmentContainer, 5);
    }

    /**
     * Tab entry that, when bound, fills its SearchTabFragment with a recommendation list and a
     * result list for the current mode.
     */
    private final class SearchTabItem extends BaseTabItem {
        public SearchTabItem(PagerSlidingTabStrip.Tab tab, Class fragmentClass) {
            super(tab, fragmentClass, null);
        }

        @Override
        public final void bindTabFragment(int position, Fragment fragment) {
            // Index 0 always gets a new recommendation fragment and index 1 the shared result
            // fragment, which matches the switchTab(0) and switchTab(1) calls elsewhere.
            switch (SearchFragment.this.showWhat) {
                case 0:
                    if (SearchFragment.this.userSearchFragment == null) {
                        SearchFragment.this.userSearchFragment = new SearchUserFragment();
                    }
                    ((SearchTabFragment) fragment).fragments = Arrays
                            .asList(new RecyclerFragment[]{
                                    new SearchRecommendUserFragment(),
                                    SearchFragment.this.userSearchFragment});
                    // Ad loads from the result fragment are routed to advertisementListener.
                    SearchFragment.this.userSearchFragment.adListener = SearchFragment.this.advertisementListener;
                    // A tab bound while the search panel is open starts on its result list.
                    if (SearchFragment.this.searching) {
                        ((SearchTabFragment) fragment).switchTab(1);
                        return;
                    }
                    return;
                case 1:
                    if (SearchFragment.this.tagSearchFragment == null) {
                        SearchFragment.this.tagSearchFragment = new SearchTagFragment();
                    }
                    ((SearchTabFragment) fragment).fragments = Arrays
                            .asList(new RecyclerFragment[]{
                                    new SearchRecommendTagFragment(),
                                    SearchFragment.this.tagSearchFragment});
                    SearchFragment.this.tagSearchFragment.adListener = SearchFragment.this.advertisementListener;
                    if (SearchFragment.this.searching) {
                        ((SearchTabFragment) fragment).switchTab(1);
                        return;
                    }
                    return;
                // Any other mode leaves the tab's fragment list empty.
                default:
                    return;
            }
        }
    }
}
