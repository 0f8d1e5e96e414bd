package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.util.ErrorHandler;

/**
 * The load states of a PageFragment's list: tips over the list while the first page loads, when
 * it came back empty and when it failed (with a retry button); later failures are a toast.
 */
public class ListLoadingController implements LoadCallback {
    public final PageFragment<?> fragment;
    public final AbsListView listView;

    public ListLoadingController(PageFragment<?> fragment) {
        this.fragment = fragment;
        this.listView = fragment.listView;
    }

    /** The list came back empty. */
    @Override
    public void onLoadStart() {
        TipsUtils.showTips(listView, TipsType.EMPTY);
    }

    /** A load started; a first one with nothing shown gets the loading tip. */
    @Override
    public void onLoadFinish(boolean firstPage) {
        if (firstPage && fragment.adapter.isEmpty()) {
            TipsUtils.showTips(listView, TipsType.LOADING);
        }
    }

    @Override
    public void onRefresh() {
        TipsUtils.hideTips(listView, new TipsType[]{TipsType.EMPTY, TipsType.LOADING_FAILED});
    }

    @Override
    public void onLoadComplete() {
        TipsUtils.hideTips(listView, new TipsType[]{TipsType.LOADING, TipsType.EMPTY, TipsType.LOADING_FAILED});
    }

    @Override
    public void onLoadError(boolean firstPage, VolleyError error) {
        if (firstPage && fragment.adapter.isEmpty()) {
            View tipsView = TipsUtils.showTips(listView, TipsType.LOADING_FAILED);
            tipsView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.dataLoader.refresh();
                }
            });
        } else {
            ErrorHandler.handleError(GifshowApplication.getInstance(), error);
        }
    }
}
