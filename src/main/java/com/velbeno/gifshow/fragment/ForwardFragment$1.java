/*
 * Keeps ForwardFragment's page dots in step with its pager. When a page is selected, the dot at
 * that index gets drawable h7 and every other dot gets h6.
 */
package com.velbeno.gifshow.fragment;

import android.support.v4.view.ViewPager;

import com.kwai.mercury.R;

final class ForwardFragment$1 implements ViewPager.OnPageChangeListener {
    final ForwardFragment fragment;

    ForwardFragment$1(ForwardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // This relies on updateLayout adding one dot per page, so a dot's index is also its page
        // index.
        for (int i = 0; i < fragment.dotContainer.getChildCount(); i++) {
            fragment.dotContainer.getChildAt(i).setBackgroundResource(i == position ? R.drawable.h7 : R.drawable.h6);
        }
    }
}
