package com.velbeno.gifshow.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.RecyclerFragment;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.widget.LoadingView;

/**
 * The load states of a RecyclerFragment: tips over its list (empty, failed with a retry button)
 * and a spinner in the list's footer while a further page loads.
 */
public class LoadingStateHelper implements LoadCallback {
    public final RecyclerFragment<?> fragment;
    public final LoadingView footerView;

    public LoadingStateHelper(RecyclerFragment<?> fragment) {
        this.fragment = fragment;
        footerView = new LoadingView(fragment.recyclerView.getContext());
        footerView.setLoadingSize(LoadingView.LoadingSize.SMALL);
        footerView.showLoading(true, null);
        footerView.setVisibility(View.INVISIBLE);
        fragment.recyclerAdapter.addFooterView(footerView);
    }

    /** The list came back empty. */
    @Override
    public void onLoadStart() {
        TipsUtils.showTips(fragment.recyclerView, TipsType.EMPTY);
    }

    /** Whether a further page is loading: the footer spinner shows. */
    @Override
    public void onLoadFinish(boolean loading) {
        footerView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /** The list has items. */
    @Override
    public void onRefresh() {
        TipsUtils.hideTips(fragment.recyclerView, new TipsType[]{TipsType.EMPTY, TipsType.LOADING_FAILED});
    }

    @Override
    public void onLoadComplete() {
        TipsUtils.hideTips(fragment.recyclerView, new TipsType[]{TipsType.LOADING});
        footerView.setVisibility(View.INVISIBLE);
    }

    /** A failed first page with nothing shown gets the failure tip; otherwise a toast. */
    @Override
    public void onLoadError(boolean refresh, VolleyError error) {
        if (refresh && fragment.listAdapter.isEmpty()) {
            View tipsView = TipsUtils.showTips(fragment.recyclerView, TipsType.LOADING_FAILED);
            tipsView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.refreshData();
                }
            });
        } else {
            ErrorHandler.handleError(GifshowApplication.getInstance(), error);
        }
    }
}
