/*
 * Loading presenter for the tag detail fragment that never shows a loading indicator and turns
 * every error into the empty state.
 */
package com.velbeno.gifshow.tag;

import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.tag.detail.TagDetailFragment;

public final class TagDetailLoadingPresenter extends LoadingPresenter {

    public TagDetailLoadingPresenter(TagDetailFragment fragment) {
        super(fragment);
    }

    /**
     * Left empty, so neither the first page nor later pages show a spinner.
     */
    @Override
    public final void showLoading(boolean firstPage) {
    }

    @Override
    public final void hideLoading() {
    }

    @Override
    public final void showError(boolean isEmpty, Throwable error) {
        showEmpty();
    }

}
