/*
 * Shows the hot home feed to a guest as a two-column staggered grid with pull-to-refresh. Pages
 * come from HomeHotPageList into a HomeFeedAdapter. onViewCreated attaches the adapter, adds grid
 * spacing and sets up the action bar. Its left button starts login through LoginClickListener, and
 * the camera button shows only when guest shooting is enabled in preferences. The column count 2
 * appears in getColumnCount, the adapter, the spacing decoration and the layout manager, so these
 * must change together.
 */
package com.velbeno.gifshow.homepage;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.ax;
import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.http.HomeHotPageList;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.recycler.RecyclerFragment;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.CameraClickAction;
import com.velbeno.gifshow.widget.ClickBinder;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.decoration.GridSpacingItemDecoration;
import com.velbeno.networking.page.PageLoader;

public class GuestFragment extends RecyclerFragment<Photo> {
    @Override
    public final int getLayoutResId() {
        return R.layout.c9;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);
        this.recyclerAdapter.attachRecyclerView(this.recyclerView);
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.a(new GridSpacingItemDecoration(2, 0, 0, getResources().getDimensionPixelSize(R.dimen.p)));
        KwaiActionBar kwaiActionBar = (KwaiActionBar) view.findViewById(R.id.bm);
        kwaiActionBar.setBarResources(R.drawable.qj, R.drawable.q2, 0);
        kwaiActionBar.setLeftClickListener(new LoginClickListener(this));
        View findViewById = kwaiActionBar.findViewById(R.id.kh);
        ClickBinder.bindClick(findViewById, new CameraClickAction());
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden camera button takes no space in the
        // bar.
        findViewById.setVisibility(AppPreferences.isGuestShotEnabled() ? 0 : 8);
    }

    @Override
    public final String getPageUrl() {
        return "ks://home/hot";
    }

    @Override
    public final boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public final int getColumnCount() {
        return 2;
    }

    @Override
    public final int getListType() {
        return 1;
    }

    @Override
    public final RecyclerAdapter<Photo> createAdapter() {
        return new HomeFeedAdapter(2, getPageId());
    }

    @Override
    public final PageLoader<?, Photo> createDataSource() {
        return new HomeHotPageList();
    }

    @Override
    public final ax createLayoutManager() {
        // Two spans with orientation 1, which is vertical.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        // Gap strategy 0 is GAP_HANDLING_NONE, so the layout does not move items to fill gaps
        // between columns.
        staggeredGridLayoutManager.setGapStrategy(0);
        return staggeredGridLayoutManager;
    }

    @Override
    protected final boolean isPullToRefreshEnabled() {
        return true;
    }

    @Override
    public int getPageId() {
        // Page id 8 is shared with HomeHotFragment, which shows the same feed, and is passed to
        // the adapter.
        return 8;
    }
}
