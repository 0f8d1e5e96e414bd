/*
 * Walks a view tree from root and scrolls each scrollable it meets back to the top. A
 * ScrollToTopTarget ends its branch after handling itself. A ViewPager backed by fragments is
 * followed only into the current page's fragment view, by looping rather than recursing. Any other
 * ViewGroup, including a pager with another adapter, recurses into every child, so nested
 * scrollers all reset.
 */
package com.velbeno.gifshow.widget;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.etsy.android.grid.ExtendableListView;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.FragmentProvider;
import com.velbeno.utility.UiUtils;

public final class ScrollToTopHelper {
    public static void scrollToTop(View root) {
        View view = root;
        while (true) {
            // Each view is first scrolled by its own type: lists and RecyclerViews use the helpers
            // below, a ScrollView calls fullScroll(33), which is View.FOCUS_UP, and other
            // ScrollingViews jump to 0,0. The walk then goes on into its children.
            if (view instanceof ScrollToTopTarget) {
                ((ScrollToTopTarget) view).scrollToTop();
                break;
            } else if (view instanceof ListView) {
                ScrollToTopHelper.scrollListToTop((ListView) view);
            } else if (view instanceof RecyclerView) {
                ScrollToTopHelper.scrollRecyclerToTop((RecyclerView) view);
            } else if (view instanceof ScrollView) {
                ((ScrollView) view).fullScroll(33);
            } else if (view instanceof android.support.v4.view.ScrollingView) {
                view.scrollTo(0, 0);
            }
            // A leaf view ends its branch.
            if (!(view instanceof ViewGroup)) {
                break;
            }
            // For a fragment-backed pager only the current item's fragment is followed, through
            // the fragment's view; if either is null the walk stops.
            if (view instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) view;
                PagerAdapter adapter = viewPager.getAdapter();
                int currentItem = viewPager.getCurrentItem();
                if (adapter instanceof android.support.v4.app.FragmentPagerAdapter) {
                    // For the current item this returns the existing fragment; instantiateItem may
                    // open a fragment transaction, which finishUpdate commits at once.
                    Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, currentItem);
                    adapter.finishUpdate(viewPager);
                    if (fragment == null || fragment.getView() == null) {
                        break;
                    }
                    view = fragment.getView();
                    continue;
                }
                if (adapter instanceof FragmentProvider) {
                    Fragment fragment2 = ((FragmentProvider) adapter).getFragment(currentItem);
                    if (fragment2 == null || fragment2.getView() == null) {
                        break;
                    }
                    view = fragment2.getView();
                    continue;
                }
            }
            // ViewPager 的其他 adapter 与普通 ViewGroup 一样, 逐个处理子 View
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ScrollToTopHelper.scrollToTop(viewGroup.getChildAt(i));
            }
            // Children were handled by recursion, so this branch is done.
            return;
        }
    }

    public static void scrollListToTop(AbsListView absListView) {
        // ExtendableListView stops any running fling with a zero scroll, then sets the same
        // adapter again instead of scrolling.
        if (absListView instanceof ExtendableListView) {
            absListView.smoothScrollBy(0, 0);
            absListView.setAdapter(absListView.getAdapter());
            return;
        }
        // An empty list is left untouched.
        int childCount = absListView.getChildCount();
        if (childCount != 0) {
            int positionForView = absListView.getPositionForView(absListView.getChildAt(0));
            // Integer division picks the mode. With 5 children, first position 15 gives 3 > 2, so
            // the list stops its fling and jumps to 0. Position 10 gives 2, so it scrolls
            // smoothly.
            if (positionForView / childCount > 2) {
                absListView.requestFocusFromTouch();
                absListView.smoothScrollBy(0, 0);
                absListView.setSelection(0);
            } else {
                absListView.smoothScrollToPosition(0);
            }
        }
    }

    public static void scrollRecyclerToTop(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        if (childCount != 0) {
            int childPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            // Division is done on ints before the cast. With 5 children, first position 14 gives
            // 2, not more than 2.0, so the smooth path is taken; position 15 gives 3 and jumps
            // straight to 0.
            if (((float) (childPosition / childCount)) > 2.0f) {
                recyclerView.scrollToPosition(0);
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    View childAt = linearLayoutManager.getChildAt(0);
                    // A first child taller than the screen jumps to the top instead of a
                    // smooth scroll.
                    if (childAt != null && childAt.getHeight() > UiUtils.getScreenHeight(GifshowApplication.getInstance())) {
                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                        return;
                    }
                }
            }
            // Reached for lists near the top, including a first visible child no taller than the
            // screen.
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
