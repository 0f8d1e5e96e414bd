/*
 * Shows a progress footer under the host's recycler list while more items load, and removes it
 * when no more will come.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.utility.EdgeSlopUtils;

/**
 * The footer is inflated once and reused. showNoMore removes it only if showLoadingMore ever created it.
 */
public class ProgressFooterPresenter extends LoadingPresenter {

	private View footerView;

	public ProgressFooterPresenter(BaseRecyclerFragment<?> host) {
		super(host);
	}

	@Override
	public void showLoadingMore() {
		if (footerView == null) {
			footerView = EdgeSlopUtils.inflateView(host.recyclerView, R.layout.list_progress_footer);
		}
		// Removing before adding keeps repeated showLoadingMore calls from adding the footer
		// twice.
		host.wrappedAdapter.removeFooterView(footerView);
		host.wrappedAdapter.addFooterView(footerView);
	}

	@Override
	public void showNoMore() {
		if (footerView != null) {
			host.wrappedAdapter.removeFooterView(footerView);
		}
	}
}
