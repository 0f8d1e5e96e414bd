package com.velbeno.gifshow.fragment;

/** A page told when it has become the visible page of its host. */
public interface PageVisibility {
    void onFragmentVisible();
}
