package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.page.PageLoader;

/**
 * 黑名单列表
 */
public class BlockUserListFragment extends PageFragment {

    public static BlockUserListFragment newInstance() {
        return new BlockUserListFragment();
    }

    @Override
    public final void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        ((KwaiActionBar) contentView.findViewById(R.id.bm)).setBarResources(R.drawable.pz, -1, R.string.ci);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.f2;
    }

    @Override
    protected final HolderListAdapter createAdapter() {
        // Passes the hosting activity to the adapter.
        return new BlockUserAdapter(getActivity());
    }

    @Override
    protected final PageLoader createDataLoader() {
        return new BlockUserListPager(this);
    }

    @Override
    public final String getUrl() {
        // Fixed link that identifies this blacklist screen.
        return "ks://live/blacklist";
    }

    @Override
    public final void onLoadError(boolean isNetworkError, VolleyError error) {
        super.onLoadError(isNetworkError, error);
        StatLogger.logException("get_live_blacklist", error);
    }
}
