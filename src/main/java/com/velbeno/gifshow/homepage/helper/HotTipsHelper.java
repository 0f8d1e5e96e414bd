/*
 * Drives the discovery page's empty and error states. An empty result shows a cached
 * hot_empty_layout tip whose button opens the offline video cache tag page. showError either hands
 * the error to ErrorHandler or, when the list is empty, shows a failed-load tip with a retry and
 * the server message. Loading-more and no-more states are left unhandled.
 */
package com.velbeno.gifshow.homepage.helper;

import com.kwai.mercury.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.ProgressFooterPresenter;
import com.velbeno.gifshow.homepage.DiscoveryFragment;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.tag.activity.TagDetailActivity;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.EdgeSlopUtils;

public class HotTipsHelper extends ProgressFooterPresenter {
    private final Activity activity;
    private View tipsView = null;

    public HotTipsHelper(DiscoveryFragment phoneLabFragment) {
        super(phoneLabFragment);
        this.activity = phoneLabFragment.getActivity();
    }

    @Override
    public final void showLoadingMore() {
    }

    @Override
    public final void showNoMore() {
    }

    @Override
    public final void showEmpty() {
        // Hides the loading tip before showing the empty layout in hostView.
        initTipsView();
        TipsUtils.hideTips(this.hostView, new TipsType[]{TipsType.LOADING});
        TipsUtils.showTipsView(this.hostView, this.tipsView);
    }

    @Override
    public final void showContent() {
        initTipsView();
        TipsUtils.hideTipsView(this.hostView, this.tipsView);
    }

    private void initTipsView() {
        if (this.tipsView == null) {
            // Inflated once, against a throwaway FrameLayout, then bound so the generated binding
            // attaches the click handler below.
            this.tipsView = EdgeSlopUtils.inflateView(new FrameLayout(this.activity), R.layout.hot_empty_layout);
            ButterKnife.bind(this, this.tipsView);
        }
    }

    /**
     * The generated binding wires this to recently_view_button. It logs a UI event and opens the
     * tag page for the offline video cache.
     */
    @OnClick(2131494044)
    void onRecentlyViewClick() {
        MercuryUiLogger.logUiEvent("hot_nonet_tip_offline_cash");
        TagDetailActivity.start(this.activity, "offline_video_cache", false, "");
    }

    @Override
    public final void showError(boolean isEmpty, Throwable error) {
        String msg;
        // A KwaiException with error code 13 returns without showing anything. Only a
        // KwaiException supplies a message.
        if (!(error instanceof KwaiException) || ((KwaiException) error).mErrorCode != 13) {
            if (error instanceof KwaiException) {
                msg = ((KwaiException) error).mErrorMessage;
            } else {
                msg = null;
            }
            // If the request wasn't for an empty page, or the adapter already has items, the error
            // goes to ErrorHandler and no tip is shown.
            if (!isEmpty || !this.host.adapter.isEmpty()) {
                ErrorHandler.handleError(GifshowApplication.getInstance(), error);
                return;
            }
            View failedView = TipsUtils.showTips(this.hostView, TipsType.LOADING_FAILED);
            // Retry reloads through the host.
            failedView.findViewById(R.id.retry_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    HotTipsHelper.this.host.loadData();
                }
            });
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) failedView.findViewById(R.id.text)).setText(msg);
            }
            // Lets ErrorHandler attach its relogin prompt to the failed tip.
            ErrorHandler.showReloginPrompt(error, failedView);
        }
    }
}
