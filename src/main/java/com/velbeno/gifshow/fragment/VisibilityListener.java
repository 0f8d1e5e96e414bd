package com.velbeno.gifshow.fragment;

/**
 * A page in a tab pager that is told when it becomes the shown page and when it stops being it.
 */
public interface VisibilityListener {
    void onFragmentVisible();

    void onFragmentInvisible();
}
