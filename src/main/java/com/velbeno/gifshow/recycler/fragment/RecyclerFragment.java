package com.velbeno.gifshow.recycler.fragment;

/**
 * Base of the content fragments a screen swaps in and logs by page uri (detail content, preview
 * and editor pages, pickers); the list fragments extend it through BaseRecyclerFragment.
 */
public abstract class RecyclerFragment extends BaseFragment {

    /** The uri the screen logs while this fragment shows; "" when the page names none. */
    public String getPageUri() {
        return "";
    }

    /** Whether the fragment is attached to a live activity, so it may touch its fragment manager. */
    public boolean isPageAdded() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
