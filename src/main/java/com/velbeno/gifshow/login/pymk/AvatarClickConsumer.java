/*
 * On each loaded recommendation response, copies its mAvatarClickable flag into the fragment's
 * PymkAdapter as avatarFlag, reaching the fragment through the page list that created it.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.model.response.RecommendUserResponse;

import io.reactivex.functions.Consumer;

final class AvatarClickConsumer implements Consumer<Object> {

    final PymkPageList pageList;

    AvatarClickConsumer(PymkPageList pageList) {
        this.pageList = pageList;
    }

    @Override
    public final void accept(Object obj) {
        PymkFragment fragment = this.pageList.fragment;
        ((PymkAdapter) fragment.adapter).avatarFlag = ((RecommendUserResponse) obj).mAvatarClickable;
    }
}
