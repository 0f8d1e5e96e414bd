/*
 * Shows or hides the follow page's empty-state tip and a loading header in the follow list.
 * showEmpty looks up the container in the activity, hides the bottom tab tip and puts one of two
 * tip fragments into the container, chosen by a preference. showContent hides the container and
 * shows the tab tip again. showLoadingMore and showNoMore add and remove one cached header view.
 */
package com.velbeno.gifshow.homepage.helper;

import com.kwai.mercury.R;

import android.app.Activity;
import android.view.View;

import com.velbeno.gifshow.fragment.ProgressFooterPresenter;
import com.velbeno.gifshow.homepage.FollowFragment;
import com.velbeno.gifshow.homepage.helper.followtip.FollowTipContainerFragment;
import com.velbeno.gifshow.homepage.helper.followtip.ServerRecommendFollowFragment;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.EdgeSlopUtils;

public final class FollowTipHelper extends ProgressFooterPresenter {
    /**
     * Looked up again on each show call, and null when the activity has no such container.
     */
    public View followTipView = null;
    private final Activity activity;
    private FollowFragment homeFragment;
    /**
     * Both tip fragments are created lazily and reused on later showEmpty calls.
     */
    private ServerRecommendFollowFragment newFollowTip;
    private FollowTipContainerFragment oldFollowTip;
    private View tipsView = null;

    public FollowTipHelper(FollowFragment followFragment) {
        super(followFragment);
        this.homeFragment = followFragment;
        this.activity = followFragment.getActivity();
    }

    @Override
    public final void showEmpty() {
        bindFollowTipView();
        TipsUtils.hideTips(this.hostView, new TipsType[]{TipsType.LOADING});
        // While the follow tip shows, the bottom tab tip is hidden. hideEmpty
        // (showContent) shows it again.
        if (this.host.getView() != null) {
            this.host.getView().findViewById(R.id.home_bottom_tabs).findViewById(R.id.tip_layout).setVisibility(View.GONE);
        }
        if (this.followTipView != null) {
            this.followTipView.setVisibility(View.VISIBLE);
            // The preference picks the server recommend fragment over the container fragment.
            // Either one replaces whatever is in followTipView's container.
            // commitAllowingStateLoss lets the commit run after the host's state is saved without
            // throwing.
            if (AppPreferences.isShowFollowServerRecommend()) {
                if (this.newFollowTip == null) {
                    this.newFollowTip = new ServerRecommendFollowFragment();
                }
                // Reassigned on every show, so the fragment always calls back into this helper's
                // fragment.
                this.newFollowTip.homeCallback = this.homeFragment;
                this.host.getChildFragmentManager().beginTransaction().replace(this.followTipView.getId(), this.newFollowTip).commitAllowingStateLoss();
                return;
            }
            if (this.oldFollowTip == null) {
                this.oldFollowTip = new FollowTipContainerFragment();
            }
            this.host.getChildFragmentManager().beginTransaction().replace(this.followTipView.getId(), this.oldFollowTip).commitAllowingStateLoss();
        }
    }

    @Override
    public final void showContent() {
        bindFollowTipView();
        if (this.followTipView != null) {
            this.followTipView.setVisibility(View.GONE);
        }
        if (this.host.getView() != null) {
            this.host.getView().findViewById(R.id.home_bottom_tabs).findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches the whole activity, not the host fragment's view.
     */
    private void bindFollowTipView() {
        this.followTipView = this.activity.findViewById(R.id.tip_layout_container);
    }

    @Override
    public final void showLoadingMore() {
        // Inflated once against the recycler view and reused on later calls.
        if (this.tipsView == null) {
            this.tipsView = EdgeSlopUtils.inflateView(this.host.recyclerView, R.layout.follow_tip_header);
        }
        this.host.wrappedAdapter.addHeaderView(this.tipsView);
    }

    @Override
    public final void showNoMore() {
        // Nothing to remove if loading-more never inflated the header.
        if (this.tipsView != null) {
            this.host.wrappedAdapter.removeHeaderView(this.tipsView);
        }
    }
}
