package com.velbeno.gifshow.profile;

import com.android.volley.VolleyError;
import com.velbeno.networking.page.PageListener;

/**
 * Moves each page of the profile feed into the photo adapter, and ends the loading state of the
 * profile page when a load finishes or fails.
 */
final class ProfileFeedListener implements PageListener {
    private final ProfileFragment fragment;
    private final ProfilePhotoAdapter adapter;

    ProfileFeedListener(ProfileFragment fragment, ProfilePhotoAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void setFooterVisible(boolean isReload) {
        if (!isReload && this.fragment.isAdded()) {
            this.fragment.showFooterLoading();
        }
    }

    @Override
    public final void onLoadFinished(boolean isReload, boolean isCache) {
        this.adapter.clear();
        this.adapter.addAll(this.fragment.pageLoader.copyItems());
        this.adapter.notifyDataSetChanged();
        this.fragment.refreshLoadingState();
    }

    @Override
    public final void onLoadError(boolean isReload, VolleyError error) {
        this.fragment.refreshLoadingState();
    }
}
