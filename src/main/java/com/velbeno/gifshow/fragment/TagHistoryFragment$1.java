/*
 * Loading controller for TagHistoryFragment whose onLoadStart has an empty body, replacing what
 * ListLoadingController does at load start.
 */
package com.velbeno.gifshow.fragment;

final class TagHistoryFragment$1 extends ListLoadingController {
    final TagHistoryFragment fragment;

    TagHistoryFragment$1(TagHistoryFragment tagHistoryFragment, PageFragment pageFragment) {
        super(pageFragment);
        this.fragment = tagHistoryFragment;
    }

    @Override
    public final void onLoadStart() {
    }
}
