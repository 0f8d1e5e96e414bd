package com.velbeno.gifshow.recycler.fragment;

import com.velbeno.gifshow.fragment.VisibilityListener;

/**
 * Base of the content fragments a screen swaps in and logs by page uri (detail content, preview
 * and editor pages, pickers); the list fragments extend it through BaseRecyclerFragment.
 */
public abstract class RecyclerFragment extends BaseFragment implements VisibilityListener {

    /** The uri the screen logs while this fragment shows; "" when the page names none. */
    public String getPageUri() {
        return "";
    }

    /** Whether the fragment is attached to a live activity, so it may touch its fragment manager. */
    public boolean isPageAdded() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /** Whether a resume makes the page visible; a page in a tab host returns false and is told by the host. */
    public boolean shouldSelectOnResume() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldSelectOnResume()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
