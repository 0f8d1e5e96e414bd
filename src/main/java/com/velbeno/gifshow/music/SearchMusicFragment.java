/*
 * Shows music search results as a paged list backed by a SearchMusicRequest. The "enter_type"
 * argument chooses the adapter and status helper: type 2 uses the live plugin's variants when that
 * plugin is available. The "keyword" argument is copied into the request when the view is created,
 * and nothing loads while the keyword is empty. While resumed, the fragment listens for collection
 * changes and redraws its list.
 */
package com.velbeno.gifshow.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.fragment.LoadCallback;
import com.velbeno.gifshow.fragment.PageFragment;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.collection.MusicCollectionListener;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.gifshow.music.category.CategoryMusicAdapter;
import com.velbeno.gifshow.music.history.HistoryMusic;
import com.velbeno.gifshow.music.history.HistoryMusicTipsListener;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.gifshow.music.request.PagedListLoader;
import com.velbeno.gifshow.music.request.SearchMusicRequest;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.networking.page.PageLoader;

public class SearchMusicFragment extends PageFragment<Music> implements MusicCollectionListener {
    /**
     * Read once in onCreate; 0 when absent, and 2 selects the live variants.
     */
    private int enterType;
    /**
     * Null until onCreateView has run; callers such as FragmentCallback check the adapter first.
     */
    SearchMusicRequest request;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation.
        this.enterType = getArguments().getInt("enter_type", 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // dataLoader is built by createDataLoader during super.onCreateView, so this cast holds only
        // while that method loads a SearchMusicRequest.
        this.request = (SearchMusicRequest) ((PagedListLoader<?, Music>) this.dataLoader).list;
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with unregister in onPause.
        MusicCollectionManager.register(this);
    }

    @Override
    public final void onPause() {
        MusicCollectionManager.unregister(this);
        super.onPause();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Applied before super.onViewCreated, so whatever the base class starts from there already
        // sees the keyword.
        if (getArguments() != null && getArguments().getString("keyword") != null) {
            this.request.setKeyword(getArguments().getString("keyword"));
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final boolean shouldAutoLoad() {
        boolean result = true;
        // A null or empty keyword stops the pull-to-refresh indicator and skips loading.
        if(TextUtils.isEmpty(this.request.keyword)) {
            this.pullToRefresh.onRefreshComplete();
            result = false;
        }

        return result;
    }

    @Override
    public final int getLayoutId() {
        // The live and default search layouts were 2130968702 and 2130968697 in a numbering whose
        // layouts were type 0x04 (here the interpolators'); both are the plain list page here.
        return R.layout.b1;
    }

    @Override
    public final HolderListAdapter<Music> createAdapter() {
        // The default branch casts the parent, so it must be a MusicFragment.
        return this.enterType == 2 && PluginProvider.getLivePlugin().isAvailable()?(HolderListAdapter<Music>) (Object) PluginProvider.getLivePlugin().createLiveSearchMusicAdapter(getParentFragment()):new CategoryMusicAdapter((MusicFragment) getParentFragment());
    }

    @Override
    public final PageLoader<?, Music> createDataLoader() {
        // Each loader gets its own request carrying enterType; onCreateView later reads it back as
        // the request field.
        return new PagedListLoader<MusicsResponse, Music>(new SearchMusicRequest(this.enterType));
    }

    @Override
    public final LoadCallback createStatusHelper() {
        return this.enterType == 2 && PluginProvider.getLivePlugin().isAvailable()?new HistoryMusicTipsListener(this):super.createStatusHelper();
    }

    @Override
    public final void onMusicAdded(HistoryMusic historyMusic) {
        // Both callbacks ignore the changed item and redraw every row.
        this.wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onMusicRemoved(HistoryMusic historyMusic) {
        this.wrapperAdapter.notifyDataSetChanged();
    }
}
