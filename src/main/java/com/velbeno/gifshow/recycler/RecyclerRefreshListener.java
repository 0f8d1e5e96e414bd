/*
 * Pull-to-refresh handler for RecyclerFragment. It reloads through the fragment's loader; when
 * there is no network, it shows a toast and stops the spinner at once, since no load will end it.
 */
package com.velbeno.gifshow.recycler;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.widget.refresh.RefreshLayout;

public final class RecyclerRefreshListener implements RefreshLayout.OnRefreshListener {
    final RecyclerFragment fragment;

    public RecyclerRefreshListener(RecyclerFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override public final void onRefresh() {
        if (fragment.isAutoRefreshEnabled()) {
            if (!NetworkUtil.isNetworkConnected(App.getInstance())) {
                ToastUtil.alert(R.string.mc);
                fragment.refreshLayout.setRefreshing(false);
            } else fragment.dataSource.refresh();
        }
    }
}
