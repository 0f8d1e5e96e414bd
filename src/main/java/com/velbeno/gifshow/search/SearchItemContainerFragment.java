/*
 * Shows one child fragment at a time from mFragments inside a single container and forwards
 * keyword calls to the child pages. onActivityCreated shows the page at mPageIndex. selectPage
 * swaps the container's child by detaching the current one and then attaching or replacing the
 * target, and mCurrentFragment tracks which child should be showing. setKeyword goes to the page
 * at index 1, while search first switches to that page and then, after a short delay, calls search
 * on whatever is current. getKeyword and refreshPage act on mCurrentFragment.
 */
package com.velbeno.gifshow.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.PageFragment;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.util.DisplayUtils;

import java.util.Collections;
import java.util.List;

public class SearchItemContainerFragment extends BaseFragment implements PageSwitcher, KeywordSearchable {
    /**
     * Rolled back to the previous page if a switch throws, and stays null while there are no
     * pages.
     */
    Fragment mCurrentFragment;
    /**
     * Package-private and empty by default, so the pages come from outside this class; with no
     * pages, onActivityCreated and selectPage do nothing.
     */
    List<? extends Fragment> mFragments = Collections.emptyList();
    private int mPageIndex = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DisplayUtils.inflate(container, R.layout.bp);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards mPageIndex against the list size, so with the default index 0 and an empty list
        // nothing is shown.
        if (this.mFragments != null && this.mPageIndex < this.mFragments.size()) {
            getChildFragmentManager().beginTransaction().replace(R.id.l7, (Fragment) this.mFragments.get(this.mPageIndex)).commitNow();
            this.mCurrentFragment = (Fragment) this.mFragments.get(this.mPageIndex);
        }
    }

    @Override
    public final void selectPage(int position) {
        // Positions at or past the list size are ignored; for example, selectPage(2) on a two-page
        // list does nothing.
        if (this.mFragments != null && this.mFragments.size() > position) {
            Fragment previousFragment = this.mCurrentFragment;
            this.mCurrentFragment = (Fragment) this.mFragments.get(position);
            Fragment targetFragment = this.mCurrentFragment;
            try {
                Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.l7);
                // If the container already shows the target, no transaction is made, but pending
                // ones are still run below.
                if (currentFragment != targetFragment) {
                    FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                    if (currentFragment != null) {
                        beginTransaction.detach(currentFragment);
                    }
                    // A page detached by an earlier switch keeps its instance and is reattached; a
                    // page never added goes in with replace.
                    if (targetFragment.isDetached()) {
                        beginTransaction.attach(targetFragment);
                    } else {
                        beginTransaction.replace(R.id.l7, targetFragment);
                    }
                    beginTransaction.commit();
                }
                // Runs the just-committed transaction now, so callers such as search find the new
                // child in place.
                getChildFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                // A failure during the switch rolls mCurrentFragment back so it matches the page
                // still on screen.
                this.mCurrentFragment = previousFragment;
            }
        }
    }

    @Override
    public final void setKeyword(String keyword) {
        // Index 1 is the keyword page whichever page is current; with fewer than two pages the
        // call is ignored.
        Fragment sf = (this.mFragments == null || 1 >= this.mFragments.size()) ? null : (Fragment) this.mFragments.get(1);
        if (sf != null && (sf instanceof KeywordSearchable)) {
            ((KeywordSearchable) sf).setKeyword(keyword);
        }
    }

    @Override
    public final void search(final String keyword) {
        selectPage(1);
        // The 100 ms delay lets the switch settle before the current page is asked to search; if
        // the switch failed, the old page gets the call only if it is KeywordSearchable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (SearchItemContainerFragment.this.mCurrentFragment instanceof KeywordSearchable) {
                    ((KeywordSearchable) SearchItemContainerFragment.this.mCurrentFragment).search(keyword);
                }
            }
        }, 100);
    }

    @Override
    public final String getKeyword() {
        if (this.mCurrentFragment instanceof KeywordSearchable) {
            return ((KeywordSearchable) this.mCurrentFragment).getKeyword();
        }
        return null;
    }

    @Override
    public final void refreshPage() {
        // Clearing the adapter before refreshIfNeeded empties the list on screen while the page
        // reloads.
        if (this.mCurrentFragment instanceof PageFragment) {
            if (((PageFragment) this.mCurrentFragment).adapter != null) {
                ((PageFragment) this.mCurrentFragment).adapter.clear();
                ((PageFragment) this.mCurrentFragment).adapter.notifyDataSetChanged();
            }
            ((PageFragment) this.mCurrentFragment).refreshIfNeeded();
        }
    }
}
