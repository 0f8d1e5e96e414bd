/*
 * Keeps the home tab strip in step with the ViewPager. While a page scrolls, it recolours the tab
 * labels, fades one tab's triangle and sets the strip indicator's alpha. When a page is selected,
 * it may show a backend dialog, then stores the new home type, cancels any visible toast and logs
 * a tab action. It reads the fragment's viewPager and tabStrip on every scroll callback, so those
 * must exist before paging starts.
 */
package com.velbeno.gifshow.homepage;

import android.support.v4.view.ViewPager;

import com.kwai.mercury.R;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BackendDialogUtils;
import com.velbeno.gifshow.util.ColorUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.IconifyRadioButton;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeTabHostFragment fragment;

    TabPageChangeListener(final HomeTabHostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Both colours are resolved again on every scroll callback. Tabs that are not involved in
        // the scroll keep the first colour.
        final int color = this.fragment.viewPager.getResources().getColor(R.color.cd);
        final int color2 = this.fragment.viewPager.getResources().getColor(R.color.ce);
        // Every child of the tabs container is cast to IconifyRadioButton. Null children are
        // skipped.
        for (int i = 0; i < this.fragment.tabStrip.getTabsContainer().getChildCount(); ++i) {
            final IconifyRadioButton iconifyRadioButton = (IconifyRadioButton) this.fragment.tabStrip.getTabsContainer().getChildAt(i);
            if (iconifyRadioButton != null) {
                if (i == position) {
                    // The tab being left and the tab being entered pass the same two colours to
                    // ColorUtils.blend in swapped order, both weighted by positionOffset.
                    iconifyRadioButton.setTextColor(ColorUtils.blend(color2, color, positionOffset));
                } else if (i == position + 1) {
                    iconifyRadioButton.setTextColor(ColorUtils.blend(color, color2, positionOffset));
                } else {
                    iconifyRadioButton.setTextColor(color);
                }
                // The triangle on tab 2 follows positionOffset only while scrolling between pages
                // 1 and 2. In any other scroll its alpha stays unchanged.
                if (i == 2 && position == 1) {
                    iconifyRadioButton.getNavTriangle().setAlpha(positionOffset);
                }
            }
        }
        // Takes the larger of positionOffset and 1 − positionOffset, so the alpha dips to 0.5
        // halfway through a swipe. For example, an offset of 0.3 gives 0.7 and an offset of 0.8
        // gives 0.8.
        this.fragment.tabStrip.setIndicatorAlpha((positionOffset > 0.5f) ? positionOffset : (1.0f - positionOffset));
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageSelected(final int position) {
        // Only pages 0 and 1 show a dialog. Other positions go straight to storing the home type.
        switch (position) {
            case 0: {
                BackendDialogUtils.showDialog(BackendDialogUtils.Source.FOLLOWING);
                break;
            }
            case 1: {
                BackendDialogUtils.showDialog(BackendDialogUtils.Source.HOT);
                break;
            }
        }
        AppPreferences.setHomeType(HomeTabHostFragment.tabTypeForPosition(position));
        // Hides a toast left over from the previous tab.
        if (ToastUtil.getCurrentToast() != null) {
            ToastUtil.getCurrentToast().cancel();
        }
        // Runs after the home type is stored, so getUrl can reflect the new tab.
        StatLogger.logAction(this.fragment.getUrl(), "tab");
    }
}
