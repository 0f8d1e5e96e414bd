/*
 * Backs a RecyclerView of trusted-device rows; each row view is bound by a TrustDevicePresenter
 * that holds the owning AccountSecurityActivity. The adapter also listens for slide gestures on
 * HorizontalSlideView rows, so that at most one tracked row stays slid open at a time.
 */
package com.velbeno.gifshow.activity.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.TrustDeviceInfo;
import com.velbeno.gifshow.recycler.HolderPresenter;
import com.velbeno.gifshow.recycler.RecyclerAdapter;
import com.velbeno.gifshow.recycler.RecyclerViewHolder;
import com.velbeno.gifshow.activity.AccountSecurityActivity;
import com.velbeno.gifshow.widget.HorizontalSlideView;
import com.velbeno.utility.ViewUtils;

final class TrustDeviceAdapter extends RecyclerAdapter implements HorizontalSlideView.OnSlideListener {
    final AccountSecurityActivity activity;
    HorizontalSlideView slideView;

    TrustDeviceAdapter(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public final RecyclerViewHolder<TrustDeviceInfo> createViewHolder(ViewGroup parent) {
        View v = ViewUtils.inflate(parent, (int) R.layout.ef);
        HolderPresenter<TrustDeviceInfo> presenter = new HolderPresenter();
        presenter.add(0, new TrustDevicePresenter(this.activity));
        return new RecyclerViewHolder(v, presenter);
    }

    @Override
    public final void onSlideStart(HorizontalSlideView view) {
        // When a different row starts sliding while the previously tracked row is open, that row
        // is reset (passing true) before the new row becomes tracked. A null previous row, the
        // same row, or a closed row is left alone.
        if (!(this.slideView == null || this.slideView == view || !this.slideView.opened)) {
            this.slideView.reset(true);
        }
        this.slideView = view;
    }
}
