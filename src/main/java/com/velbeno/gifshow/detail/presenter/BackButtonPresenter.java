/*
 * Turns the bound view into a back button. A click calls the holder's activity onBackPressed, but
 * only while the holder's photo fragment reports its page as active. Any exception from that check
 * or from the back call is swallowed, so the click does nothing instead of crashing.
 */
package com.velbeno.gifshow.detail.presenter;

import android.view.View;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

final class BackButtonPresenter extends Presenter {
    @Override
    protected final void onBind(Object param1, final Object param2) {
        // The first argument must be DetailArgs. Any other type fails with ClassCastException at
        // bind time, before the click listener is set.
        super.onBind((PhotoDetailActivity.DetailArgs)param1, param2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BaseDetailFragment.DetailHolder detailholder = (BaseDetailFragment.DetailHolder)param2;
                try {
                    if (detailholder.photoFragment.isPageActive()) {
                        detailholder.activity.onBackPressed();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }
}
