/*
 * Click handler for TagHistoryFragment's footer: it wipes the stored tag search history, removes
 * the footer, empties the adapter so the list matches storage, and logs the action.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;

final class TagHistoryFragment$3 implements View.OnClickListener {
    final TagHistoryFragment fragment;

    TagHistoryFragment$3(TagHistoryFragment tagHistoryFragment) {
        this.fragment = tagHistoryFragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        TagHistoryFragment tagHistoryFragment = fragment;
        // Storage is cleared first, so a later load through TagHistoryFragment$4 builds an empty
        // list.
        AppPreferences.clearTagSearchHistory();
        ListView refreshableView = (ListView) tagHistoryFragment.pullToRefresh.getRefreshableView();
        // The footer is removed only when one has been created.
        if (tagHistoryFragment.emptyFooter != null) {
            refreshableView.removeFooterView(tagHistoryFragment.emptyFooter);
        }
        tagHistoryFragment.adapter.clearItems();
        // Without this notify the list would keep drawing the old rows from the cleared adapter.
        tagHistoryFragment.adapter.notifyDataSetChanged();
        // Logged against the same literal URL that the fragment's getUrl returns.
        StatLogger.logEvent("ks://addfriend", "clear_search_history");
    }
}
