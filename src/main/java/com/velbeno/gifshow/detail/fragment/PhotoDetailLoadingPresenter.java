/*
 * When useCustomLoading is set, the loading, empty and content states show as list footers instead
 * of the base LoadingPresenter views. A loading footer and a no-more footer are appended to the
 * host's wrapped adapter at construction, and their visibility is toggled. Without the flag,
 * showLoading, hideLoading, showEmpty and showContent defer to LoadingPresenter. showLoadingMore,
 * hideFooter and showError do not depend on the flag for their main effect.
 */
package com.velbeno.gifshow.detail.fragment;

import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.utility.EdgeSlopUtils;

public final class PhotoDetailLoadingPresenter extends LoadingPresenter {
    /**
     * Set by PhotoDetailFragment right after construction. It is read on every call, so later
     * changes take effect at once.
     */
    boolean useCustomLoading;
    private View loadingView2;
    private View emptyView;
    private int pageType;

    public PhotoDetailLoadingPresenter(PhotoDetailFragment host, int pageType) {
        super(host);
        this.loadingView2 = EdgeSlopUtils.inflateView(host.recyclerView, R.layout.slide_play_video_footer);
        this.emptyView = EdgeSlopUtils.inflateView(host.recyclerView, R.layout.slide_play_video_no_more_layout);
        // The loading footer is added before the no-more footer, and both start GONE, so neither
        // shows until showLoadingMore or showEmpty.
        host.wrappedAdapter.addFooterView(this.loadingView2);
        this.loadingView2.setVisibility(View.GONE);
        host.wrappedAdapter.addFooterView(this.emptyView);
        this.emptyView.setVisibility(View.GONE);
        this.pageType = pageType;
    }

    @Override
    public final void showLoading(boolean inListView) {
        if (!this.useCustomLoading) {
            super.showLoading(inListView);
        } else {
            // Calls showContent first to hide the no-more footer, then shows the inherited
            // loadingView.
            showContent();
            this.loadingView.showLoading(true, null);
        }
    }

    @Override
    public final void hideLoading() {
        if (!this.useCustomLoading) {
            super.hideLoading();
        } else {
            this.loadingView.showLoading(false, null);
        }
    }

    @Override
    public final void showEmpty() {
        if (!this.useCustomLoading) {
            super.showEmpty();
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showContent() {
        if (!this.useCustomLoading) {
            super.showContent();
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showLoadingMore() {
        this.loadingView2.setVisibility(View.VISIBLE);
        // In custom mode the "no more" view is hidden while the loading footer is shown.
        if (this.useCustomLoading) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    public final void hideFooter() {
        this.loadingView2.setVisibility(View.GONE);
        if (this.useCustomLoading) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showError(boolean isEmpty, Throwable throwable) {
        // The page type is the fragment's pageIndex; for 29 the error is dropped without reaching
        // ErrorHandler.
        if (this.pageType != 29) {
            ErrorHandler.handleError(GifshowApplication.getInstance(), throwable);
        }
    }

    @Override
    public final void hideFailedTips() {
    }
}
