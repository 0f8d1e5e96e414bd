/*
 * Lists the user's past tag searches, with a footer that clears them. Rows come from
 * TagHistoryFragment$4, which reads saved history, and pull to refresh is off. The list is hidden
 * when the view is created and shown 300 ms later by TagHistoryFragment$2. After each load the
 * footer is shown only when the adapter has items, and its handler TagHistoryFragment$3 wipes the
 * history. Tapping a row hands its TagItem to itemAdapter and logs a search from history.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.adapter.TagListAdapter;
import com.velbeno.gifshow.adapter.TagSelectListener;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.tag.model.TagItem;
import com.velbeno.networking.page.PageLoader;

public class TagHistoryFragment extends PageFragment<TagItem> implements AdapterView.OnItemClickListener {
    /**
     * May be null; row taps then do nothing, not even logging.
     */
    public TagSelectListener itemAdapter;
    /**
     * Created on the first onLoadFinished and reused afterwards; TagHistoryFragment$3 also removes
     * it from the list.
     */
    View emptyFooter;

    @Override
    protected final PageLoader<?, TagItem> createDataLoader() {
        return new TagHistoryFragment$4(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    protected final HolderListAdapter<TagItem> createAdapter() {
        return new TagListAdapter();
    }

    @Override
    protected final LoadCallback createStatusHelper() {
        // The fragment is passed twice: once as the owner and once as the PageFragment that
        // ListLoadingController works on.
        return new TagHistoryFragment$1(this, this);
    }

    @Override
    public final boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Routes row taps to onItemClick below.
        pullToRefresh.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE keeps the view's space in the layout while it is hidden; the posted runnable
        // sets it back to VISIBLE after 300 ms.
        pullToRefresh.setVisibility(View.INVISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new TagHistoryFragment$2(this), 300L);
    }

    @Override
    public final void onLoadFinished(boolean firstPage, boolean empty) {
        super.onLoadFinished(firstPage, empty);
        ListView refreshableView = (ListView) pullToRefresh.getRefreshableView();
        if (emptyFooter == null) {
            // Inflated with attachToRoot false so that addFooterView can attach it to the list.
            emptyFooter = LayoutInflater.from(getActivity()).inflate(R.layout.f7, refreshableView, false);
            emptyFooter.setOnClickListener(new TagHistoryFragment$3(this));
        }
        if (emptyFooter != null) {
            // Removing before the optional add keeps at most one footer: two loads with items
            // leave one footer, and a load that leaves the adapter empty leaves none.
            refreshableView.removeFooterView(emptyFooter);
            if (!adapter.isEmpty()) {
                refreshableView.addFooterView(emptyFooter);
            }
        }
    }

    @Override
    public final void onLoadError(boolean firstPage, VolleyError error) {
        super.onLoadError(firstPage, error);
        ListView refreshableView = (ListView) pullToRefresh.getRefreshableView();
        // After an error the footer is removed only when the loader holds no data; if items are
        // already loaded it stays.
        if (dataLoader.isEmpty() && emptyFooter != null) {
            refreshableView.removeFooterView(emptyFooter);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        VdsAgent.onItemClick(this, parent, itemView, position, id);
        if (itemAdapter != null) {
            // getItemAtPosition goes through the list's own wrapped adapter, so the position maps
            // to the right item while the footer is attached.
            TagItem tagItem = (TagItem) parent.getItemAtPosition(position);
            itemAdapter.onTagSelected(tagItem);
            // Logged against getUrl with the tapped keyword and a flag marking it as a search from
            // history.
            StatLogger.logEvent(getUrl(), "search", "is_from_history", Boolean.valueOf(true), "keyword", tagItem.mTag);
        }
    }

    @Override
    public final String getUrl() {
        // Fixed URL; TagHistoryFragment$3 logs its clear event under the same literal.
        return "ks://addfriend";
    }
}
