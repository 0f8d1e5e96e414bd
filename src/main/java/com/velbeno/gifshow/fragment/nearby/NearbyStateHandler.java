/*
 * Turns a recycler fragment's paging states into tip views shown over its recycler view: loading,
 * loading-failed and empty tips are shown or hidden through TipsUtils. The container is fixed when
 * the handler is built. An error either shows an inline failed tip with a retry button or goes to
 * the general error handler.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kwai.mercury.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.networking.request.model.KwaiException;

public final class NearbyStateHandler implements PageStatusHelper {
    protected final View container;
    protected BaseRecyclerFragment<?> fragment;

    public NearbyStateHandler(BaseRecyclerFragment<?> fragment) {
        this.fragment = fragment;
        // The recycler view is read only once, here, so it must already be set on the fragment
        // when this handler is created.
        this.container = fragment.recyclerView;
    }

    @Override
    public final void showLoading(boolean isReload) {
        // Showing loading first clears the empty and failure tips. The loading tip itself appears
        // only on a reload when pull-to-refresh is disabled.
        showContent();
        TipsUtils.hideTips(this.container, new TipsType[]{TipsType.LOADING_FAILED});
        if (isReload && !this.fragment.isRefreshEnabled()) {
            TipsUtils.showTips(this.container, TipsType.LOADING);
        }
    }

    @Override
    public final void showError(boolean isReload, Throwable throwable) {
        // A KwaiException with error code 13 is dropped entirely: no tip is changed and no handler
        // is called.
        if (!(throwable instanceof KwaiException) || ((KwaiException) throwable).mErrorCode != 13) {
            showContent();
            String errorMessage = null;
            if (throwable instanceof KwaiException) {
                errorMessage = ((KwaiException) throwable).mErrorMessage;
            }
            // The inline failed tip is used only for a reload that left the adapter empty. Any
            // other error, such as one while rows are already shown, goes to
            // ErrorHandler.handleError instead.
            if (isReload && this.fragment.adapter.isEmpty()) {
                View tips = TipsUtils.showTips(this.container, TipsType.LOADING_FAILED);
                tips.findViewById(R.id.loading_failed_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        NearbyStateHandler.this.fragment.loadData();
                    }
                });
                // The server's message replaces the tip's default text only when it is non-empty.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ((TextView) tips.findViewById(R.id.tips)).setText(errorMessage);
                }
                ErrorHandler.showReloginPrompt(throwable, tips);
                // Returning here keeps the inline case from also reaching the general error
                // handler.
                return;
            }
            ErrorHandler.handleError(GifshowApplication.getInstance(), throwable);
        }
    }

    @Override
    public final void showNoMore() {
    }

    @Override
    public final void showLoadingMore() {
    }

    @Override
    public final void showContent() {
        TipsUtils.hideTips(this.container, new TipsType[]{TipsType.EMPTY});
    }

    /**
     * The loading tip is hidden before the empty tip is shown, so the two never appear together.
     */
    @Override
    public final void showEmpty() {
        hideLoading();
        TipsUtils.showTips(this.container, TipsType.EMPTY);
    }

    @Override
    public final void hideLoading() {
        TipsUtils.hideTips(this.container, new TipsType[]{TipsType.LOADING});
    }
}
