/*
 * Applies the koin-balance response that SelfProfileFragment.loadKwaiKoin subscribes to. A null
 * wrapper, null data or payload, or any result other than 1 hides the koin layout. Otherwise the
 * layout is shown, gets a KwaiKoinClickListener and displays the point value. The old profile
 * style puts a resource string before the value; the new style shows the bare value in a resource
 * colour.
 */
package com.velbeno.gifshow.profile;

import android.view.View;
import com.velbeno.gifshow.model.response.KwaiPointResponse;
import com.velbeno.gifshow.util.ExperimentConfigUtil;
import com.velbeno.networking.request.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

final class KwaiPointConsumer implements Consumer {
    final SelfProfileFragment fragment;

    KwaiPointConsumer(SelfProfileFragment selfProfileFragment) {
        this.fragment = selfProfileFragment;
    }

    @Override
    public void accept(Object obj) {
        ResponseWrapper responseWrapper = (ResponseWrapper) obj;
        if (responseWrapper == null || responseWrapper.data == null || ((KwaiPointResponse) responseWrapper.data).getData() == null || ((KwaiPointResponse) responseWrapper.data).getResult() != 1) {
            this.fragment.koinLayout.setVisibility(View.GONE);
            return;
        }
        this.fragment.koinLayout.setVisibility(View.VISIBLE);
        this.fragment.koinTextView.setEnabled(true);
        this.fragment.koinLayout.setOnClickListener(new KwaiKoinClickListener(this));
        // The point is turned into text as is, so 250 becomes "250" with no grouping.
        String koinBalance = String.valueOf(((KwaiPointResponse) responseWrapper.data).getData().point);
        // The old style appends the value straight after the resource string, with nothing between
        // them.
        if (!ExperimentConfigUtil.isProfileNewStyle()) {
            this.fragment.koinTextView.setText(this.fragment.getString(2131166766) + koinBalance);
            return;
        }
        this.fragment.koinTextView.setText(koinBalance);
        this.fragment.koinTextView.setTextColor(this.fragment.getResources().getColor(2131099910));
    }
}
