package com.velbeno.gifshow.fragment;

import android.view.View;

import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;

/**
 * A list's status helper whose empty state is a tip of the subclass's own (show/hide) over the
 * list, tipKey; the other states are LoadingPresenter's.
 */
public abstract class TipsHelperBase extends LoadingPresenter {
    protected final View tipKey;

    public TipsHelperBase(BaseRecyclerFragment<?> host) {
        super(host);
        tipKey = host.recyclerView;
    }

    public abstract void show();

    public abstract void hide();

    /** Clears the standard tips, so the own tip shows alone. */
    protected void prepareTip() {
        TipsUtils.hideTips(tipKey, new TipsType[]{TipsType.LOADING, TipsType.EMPTY, TipsType.LOADING_FAILED});
    }

    @Override
    public void showEmpty() {
        hideLoading();
        show();
    }

    @Override
    public void showContent() {
        super.showContent();
        hide();
    }
}
