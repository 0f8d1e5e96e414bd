package com.velbeno.gifshow.profile;

import com.velbeno.gifshow.fragment.RecommendUserAdapter;

final class RecommendUserHideListener implements RecommendUserAdapter.OnEmptyListener {
    final ProfileFragment.RecommendUserManager manager;

    RecommendUserHideListener(ProfileFragment.RecommendUserManager recommendUserManager) {
        this.manager = recommendUserManager;
    }

    @Override
    public final void onEmpty() {
        this.manager.mRecommedUsersLayout.setVisibility(8);
    }
}
