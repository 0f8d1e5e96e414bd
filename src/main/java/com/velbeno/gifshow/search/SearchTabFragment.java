/*
 * Holds one child container that shows one entry of the fragments list at a time: index 0 for
 * recommendations and index 1 for results, as the owner fills them. onViewCreated places the entry
 * at currentIndex, so a switchTab call made before the view exists decides the first child, and
 * later switchTab calls swap children in place. performSearch always moves to index 1 and forwards
 * the query when that child accepts searches. Resume calls and the page source are forwarded to
 * the shown child.
 */
package com.velbeno.gifshow.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.utility.UiUtils;

import java.util.Collections;
import java.util.List;

public class SearchTabFragment extends BaseRecyclerFragment implements SearchKeywordListener {
    private int currentIndex;
    private Fragment currentFragment;
    /**
     * Stays empty until the owning tab item assigns it. With an empty list no child is shown, and
     * switchTab only records the index.
     */
    List<? extends Fragment> fragments = Collections.EMPTY_LIST;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return UiUtils.inflateView(container, 2131689630);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            if (fragments != null && this.currentIndex < fragments.size()) {
                // commitAllowingStateLoss lets this run even after state has been saved, at the
                // risk of the change being lost on restore. Errors are only printed.
                getChildFragmentManager().beginTransaction().replace(2131494745, fragments.get(this.currentIndex)).commitAllowingStateLoss();
                currentFragment = fragments.get(this.currentIndex);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final boolean shouldSelectOnResume() {
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Forwards resume directly to the shown child when that child is a BaseRecyclerFragment.
        if (this.currentFragment instanceof BaseRecyclerFragment) {
            ((BaseRecyclerFragment) this.currentFragment).onResume();
        }
    }

    /**
     * Records the index even when it is out of range. When the index is valid, it makes that entry
     * the shown child, using what the container actually holds to decide what to hide or remove.
     */
    public final void switchTab(final int index) {
        this.currentIndex = index;
        if (this.fragments != null && this.fragments.size() > index) {
            final Fragment previousFragment = this.currentFragment;
            this.currentFragment = this.fragments.get(index);
            final Fragment fragment = this.currentFragment;
            try {
                // Compares against the container's real child rather than currentFragment, so
                // nothing is done when the target is already shown.
                final Fragment currentFragment = getChildFragmentManager().findFragmentById(2131494745);
                if (currentFragment != fragment) {
                    final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // The transaction takes one of two paths depending on isAdded() of the target
                    // fragment.
                    if (!fragment.isAdded()) {
                        // A target not yet added is added on top while the old child is only
                        // hidden, which keeps its state. An added target is shown and the old
                        // child is removed, so that child will be added afresh the next time it is
                        // chosen.
                        if (currentFragment != null) {
                            ft.hide(currentFragment);
                        }
                        ft.add(2131494745, fragment);
                    } else {
                        if (currentFragment != null) {
                            ft.remove(currentFragment);
                        }
                        ft.show(fragment);
                    }
                    ft.commitAllowingStateLoss();
                }
                // Runs the transaction now, so the next findFragmentById already sees the new
                // child.
                getChildFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                // If the switch fails, the previous child is kept as current.
                this.currentFragment = previousFragment;
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public final void performSearch(String keyword, boolean fromHistory, String historyId) {
        // Moves to the result list before forwarding, so a search started from recommendations
        // lands on results.
        switchTab(1);

        if (currentFragment instanceof SearchKeywordListener) {
            ((SearchKeywordListener) currentFragment).performSearch(keyword, fromHistory, historyId);
        }
    }

    @Override
    public final int getPageSource() {
        // 24 is returned when no child is shown or the child is not a BaseRecyclerFragment.
        int result = 24;
        if (currentFragment != null && currentFragment instanceof BaseRecyclerFragment) {
            result = ((BaseRecyclerFragment) currentFragment).getPageSource();
        }
        return result;
    }
}
