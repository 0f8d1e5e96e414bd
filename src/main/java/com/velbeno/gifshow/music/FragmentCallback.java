/*
 * Forwards search-panel events to a MusicFragment and its child SearchMusicFragment. Opening and
 * closing the panel show or hide the search fragment. A search either reuses a live fragment's
 * request or creates the fragment and passes the keyword as an argument. Typing clears the current
 * results.
 */
package com.velbeno.gifshow.music;

import android.os.Bundle;
import android.text.TextUtils;

import com.velbeno.gifshow.widget.search.SearchListener;

final class FragmentCallback implements SearchListener {
    final MusicFragment fragment;

    FragmentCallback(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSearchPanelOpen() {
        this.fragment.showSearchFragment();
    }

    @Override
    public final void onSearchPanelClose(boolean byClearText) {
        this.fragment.hideSearchFragment();
    }

    @Override
    public final void onSearch(String keyword, boolean fromHistory, String historyId) {
        // A non-null adapter is the sign that the fragment's view was built, so its request exists
        // and can be re-keyed in place.
        if(this.fragment.searchFragment != null && this.fragment.searchFragment.adapter != null) {
            SearchMusicFragment request = this.fragment.searchFragment;
            request.request.setKeyword(keyword);
            request.refreshIfNeeded();
        } else {
            // The fragment's request is only created with its view, so the keyword goes in the
            // arguments and is applied in SearchMusicFragment.onViewCreated.
            this.fragment.showSearchFragment();
            if(!TextUtils.isEmpty(keyword)) {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", keyword);
                this.fragment.searchFragment.setArguments(bundle);
            }
        }

    }

    @Override
    public final void onKeywordChanged(String query) {
        // Clears the shown list and sets the loader's refreshing flag as soon as the text changes.
        if(this.fragment.searchFragment != null && this.fragment.searchFragment.adapter != null) {
            this.fragment.searchFragment.adapter.clearItems();
            this.fragment.searchFragment.adapter.notifyDataSetChanged();
            this.fragment.searchFragment.dataLoader.refreshing = true;
        }

    }
}
