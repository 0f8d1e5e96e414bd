/*
 * Holds the email and phone login tabs in a ViewPager and passes activity results to the child
 * that asked for them. getTabs builds two tabs, email at index 0 and phone at index 1, and
 * getPageName reports a name from the current index. A child that launches the hint picker sets
 * resultFragment and calls startIntentSenderForResult on this fragment. onActivityResult then
 * forwards the result to that child once and clears the field. onPageScrolled blends the tab title
 * colours as the pager moves.
 */
package com.velbeno.gifshow.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.BaseTabItem;
import com.velbeno.gifshow.recycler.fragment.BaseTabFragment;
import com.velbeno.gifshow.widget.IconifyRadioButton;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;
import com.velbeno.gifshow.util.ColorUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.UiUtils;

import java.util.ArrayList;
import java.util.List;

public final class LoginTabsFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener {
    /**
     * Found under title_root once the view is created. Tab clicks can trigger it through
     * performClick.
     */
    KwaiActionBar actionBar;

    // the child fragment that receives the next onActivityResult
    Fragment resultFragment = null;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionBar = (KwaiActionBar) getView().findViewById(R.id.title_root);
        actionBar.setBarResources(2131297312, 0, 0);

        setOffscreenPageLimit(2);
        // Stores this fragment as the base class's page-change listener, so page events reach the
        // methods below.
        this.pageChangeListener = this;
        viewPager.setPageMargin(getResources().getDimensionPixelSize(2131230756));
        tabStrip.setTabGravity(Gravity.CENTER);
    }

    @Override
    public final String getPageName() {
        // A null pager gives -1. Like every index other than 0, it reports the phone page name.
        switch (viewPager == null ? -1 : viewPager.getCurrentItem()) {
            case 0:
                return "ks://login_email_other";

            default:
                return "ks://login_phone_other";
        }
    }

    @Override
    public final List<BaseTabItem> getTabs() {
        List<BaseTabItem> baseTabItems = new ArrayList<>();
        // The order sets the indices: email must stay at 0 to match getPageName.
        baseTabItems.add(new BaseTabItem(createTab("email", 2131165541), LoginEmailFragment.class, null));
        baseTabItems.add(new BaseTabItem(createTab("phone", 2131166283), LoginPhoneFragment.class, null));
        return baseTabItems;
    }

    private PagerSlidingTabStrip.Tab createTab(final String title, int titleResId) {
        LinearLayout parent = new LinearLayout(getActivity());
        // for lay_width will use parent layout params
        IconifyRadioButton btnTabTitle = (IconifyRadioButton) ViewUtils.inflate(parent, R.layout.login_tab_item);
        // Each tab gets half of the screen width after an offset is removed from each side. For
        // example, a 1080 px screen with a 30 px offset gives (1080 - 60) / 2 = 510 px.
        btnTabTitle.getLayoutParams().width = (UiUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelOffset(2131231229) * 2) / 2;
        btnTabTitle.setText(getActivity().getText(titleResId));

        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(title, btnTabTitle);
        tab.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Switches to this tab's page. If the current position's title then equals this
                // title, the action bar is clicked as well.
                viewPager.setCurrentItem(LoginTabsFragment.this.indexOfTitle(title));
                if (title.equals(LoginTabsFragment.this.getTitle(LoginTabsFragment.this.getCurrentPosition()))) {
                    actionBar.performClick();
                }
            }
        };
        return tab;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int leftcolorBegin = viewPager.getResources().getColor(R.color.login_tab_begin);
        int leftColorEnd = viewPager.getResources().getColor(R.color.login_tab_end);
        for (int i = 0; i < tabStrip.getTabsContainer().getChildCount(); i++) {
            IconifyRadioButton tv = (IconifyRadioButton) tabStrip.getTabsContainer().getChildAt(i);
            if (tv != null) {
                // The tab at position and the tab after it get the two colours blended by
                // positionOffset in opposite order, so one shifts toward each colour while the
                // other shifts back. All other tabs keep the begin colour.
                if (i == position) {
                    tv.setTextColor(ColorUtils.blend(leftColorEnd, leftcolorBegin, positionOffset));

                } else if (i == position + 1) {
                    tv.setTextColor(ColorUtils.blend(leftcolorBegin, leftColorEnd, positionOffset));

                } else {
                    tv.setTextColor(leftcolorBegin);
                }

                // animate the nav triangle
                if (i == 2 && position == 1) {
                    tv.getNavTriangle().setAlpha(positionOffset);
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.login_tabs_fragment;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. Then it goes to the child, if one was set.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the child that set resultFragment receives the result. Clearing the field means a
        // second result is not forwarded to it.
        if (resultFragment != null) {
            resultFragment.onActivityResult(requestCode, resultCode, data);
            resultFragment = null;
        }
    }
}
