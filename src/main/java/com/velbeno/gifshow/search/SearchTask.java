/*
 * Saves mKeyword to the stored tag search history when run; the fragment is only handed to the
 * WeakRunnable base, and mKeyword must be set first.
 */
package com.velbeno.gifshow.search;

import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.WeakRunnable;

final class SearchTask extends WeakRunnable<SearchFragment> {
    String mKeyword;

    public SearchTask(SearchFragment fragment) {
        super(fragment);
    }

    @Override
    public final void doWork() {
        AppPreferences.addTagSearchHistory(this.mKeyword);
    }
}
