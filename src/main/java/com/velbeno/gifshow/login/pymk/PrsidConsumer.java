/*
 * Side step on each recommendation response: binds the response's mPrsid to the fragment's
 * BindablePrsidProvider, the same instance the fragment passed to its StatusReporter.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.model.response.RecommendUserResponse;

import io.reactivex.functions.Consumer;

final class PrsidConsumer implements Consumer<Object> {

    final PymkPageList pageList;

    PrsidConsumer(PymkPageList pageList) {
        this.pageList = pageList;
    }

    @Override
    public final void accept(Object obj) {
        PymkFragment fragment = this.pageList.fragment;
        RecommendUserResponse recommendUserResponse = (RecommendUserResponse) obj;
        fragment.prsidProvider.bindPrsid(recommendUserResponse.mPrsid);
    }
}
